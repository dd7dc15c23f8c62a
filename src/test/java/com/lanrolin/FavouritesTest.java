/*
 * Exercises the favourites screen of the drawer activity: listing stored favourites, opening and
 * sharing them, unfavouriting, searching and the offline first-run case. storeFavourite saves a
 * Recipe that carries only a name, so any ingredients seen later must come from a lookup the
 * screen makes by that name. The planer and recipe tests reuse storeFavourite and goOffline.
 * goOffline clears the active network on Robolectric's connectivity shadow.
 */
package com.lanrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanrolin.data.preferences.FirstRunPref;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.activity.DrawerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FavouritesTest extends AppTestCase {

    private DrawerActivity activity;

    /**
     * Only the name is set; ingredients and every other field keep the Recipe defaults.
     */
    static void storeFavourite(String name) {
        Recipe recipe = new Recipe();
        recipe.setName(name);
        db().daoAccess().insertSingleRecipe(recipe);
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection for the rest of the test.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private Fragment openFavourites() {
        activity = startDrawer();
        navigate(activity, R.id.nav_favourites);
        return shown(activity);
    }

    private static int visibility(Fragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility();
    }

    @Test
    public void favouritesGetTheirIngredientsFromFirebaseAndOpenTheirDetails() {
        storeFavourite("Каша од ориз");
        Fragment favourites = openFavourites();
        RecyclerView rows = list(favourites);
        assertEquals(1, rows.getAdapter().getItemCount());

        click(row(rows, 0), R.id.image_view_favourites);
        Intent intent = nextStarted();
        // The detail screen receives the recipe as Gson JSON under "RECIPE_ITEM", so the test
        // parses it back to compare fields.
        Recipe recipe = new Gson().fromJson(intent.getStringExtra("RECIPE_ITEM"), Recipe.class);
        assertEquals("Каша од ориз", recipe.getName());
        // The stored favourite had no ingredients, so this one must have been filled in from the
        // fetched recipe of the same name.
        assertEquals("млеко", recipe.getIngredients().get(1).getIngredient());
    }

    @Test
    public void aFavouriteWithoutItsFirebaseRecipeSharesWithoutIngredients() {
        storeFavourite("Супа од тиква");
        click(row(list(openFavourites()), 0), R.id.item_share);

        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // This name has no fetched recipe, so the shared text must end right after the ingredients
        // header with nothing listed.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("Состојки:\n"));
    }

    @Test
    public void unfavouritingTheLastOneRemovesItsRowAndShowsTheEmptyText() {
        storeFavourite("Каша од ориз");
        Fragment favourites = openFavourites();

        click(row(list(favourites), 0), R.id.item_fav);

        // The row must leave both the adapter and the table, and the empty text must return once
        // the list is empty.
        assertEquals(0, list(favourites).getAdapter().getItemCount());
        assertTrue(db().daoAccess().readAllFavourites().isEmpty());
        assertEquals(View.VISIBLE, visibility(favourites, R.id.text_view_no_planer));
    }

    @Test
    public void searchNarrowsTheFavourites() {
        storeFavourite("Каша од ориз");
        storeFavourite("Пире од морков");
        Fragment favourites = openFavourites();
        SearchView searchView = searchView(activity);

        // The lowercase query still matches the capitalised name, so matching ignores case; an
        // empty query brings both rows back.
        searchView.setQuery("каша", false);
        assertEquals(1, list(favourites).getAdapter().getItemCount());
        searchView.setQuery("", false);
        assertEquals(2, list(favourites).getAdapter().getItemCount());
    }

    @Test
    public void unfavouritingInASearchRemovesThatRecipeAndKeepsTheOther() {
        storeFavourite("Каша од ориз");
        storeFavourite("Пире од морков");
        Fragment favourites = openFavourites();
        SearchView searchView = searchView(activity);

        searchView.setQuery("пире", false);
        // Row 0 of the filtered list is the matched recipe, so removing it during a search must
        // drop that recipe from the full list and keep the other.
        click(row(list(favourites), 0), R.id.item_fav);
        searchView.setQuery("", false);

        assertEquals(1, list(favourites).getAdapter().getItemCount());
        assertEquals("Каша од ориз", ((TextView) row(list(favourites), 0).findViewById(R.id.text_view_recipe)).getText().toString());
    }

    @Test
    public void offlineOnTheFirstRunShowsOnlyTheEmptyTextAndLaterTheCachedCopy() {
        storeFavourite("Каша од ориз");
        goOffline();
        Fragment favourites = openFavourites();
        assertEquals(View.VISIBLE, visibility(favourites, R.id.text_view_no_planer));
        assertEquals(View.GONE, visibility(favourites, R.id.progressBar));
        // On a first run without a connection nothing is loaded, and no adapter is set at all.
        assertNull(list(favourites).getAdapter());
        // Searching with no adapter set must not throw; this step has no assertion beyond reaching
        // the next line.
        searchView(activity).setQuery("каша", false);

        // Once the first run is over, reopening offline falls back to the rows stored in the
        // database.
        FirstRunPref.with(activity).setIsFirstRun(false);
        favourites = openFavourites();
        assertEquals(1, list(favourites).getAdapter().getItemCount());
        assertEquals(View.GONE, visibility(favourites, R.id.text_view_no_planer));
    }
}
