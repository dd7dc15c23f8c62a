/*
 * Robolectric tests of the recipe list reached from the first month card of the main screen.
 * openMonthSix builds a DrawerActivity, clicks row 0 of the months list and returns the
 * RecyclerView of the first tab. It also sets the screen and activity fields that tab() and the
 * later lifecycle steps rely on, so every test calls it before anything else. The tests then check
 * the two tabs (cards and grid), the search box, the hearts stored through db().daoAccess(),
 * sharing, and the intent that opens a recipe.
 */
package com.lanrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.activity.DrawerActivity;
import com.lanrolin.ui.activity.RecipeDetailActivity;
import com.lanrolin.ui.fragment.CardViewFragment;
import com.lanrolin.ui.fragment.GridViewFragment;
import com.lanrolin.ui.fragment.RecipesListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RecipeListTest extends AppTestCase {

    /**
     * Kept so that a test can pause, stop and later restart this same activity around a visit to
     * another screen.
     */
    private ActivityController<DrawerActivity> screen;
    private DrawerActivity activity;

    /**
     * Opens "6 +" from the months screen and returns the shown tab's list.
     */
    private RecyclerView openMonthSix() {
        screen = Robolectric.buildActivity(DrawerActivity.class).setup();
        activity = screen.get();
        // idle() runs before the months list is read, because the DatabaseReference stub hands
        // values over through a post to the main looper rather than inside addValueEventListener.
        idle();
        row(list(shown(activity)), 0).performClick();
        idle();
        return list(tab(0));
    }

    /**
     * Indexes the child fragment manager's list, so position depends on the order the tabs were
     * added: 0 is the card tab and 1 is the grid tab. activity must already be set by
     * openMonthSix.
     */
    private Fragment tab(int position) {
        return shown(activity).getChildFragmentManager().getFragments().get(position);
    }

    @Test
    public void monthCardOpensItsRecipesInTwoTabsWithFavouritesMarked() {
        // A recipe stored before the list opens is matched by name, so "Каша од ориз" (index 1)
        // comes up as a favourite and index 0 does not.
        Recipe stored = new Recipe();
        stored.setName("Каша од ориз");
        db().daoAccess().insertSingleRecipe(stored);

        RecyclerView cards = openMonthSix();
        Fragment recipes = shown(activity);
        assertTrue(recipes instanceof RecipesListFragment);
        // The title is the app title followed by " 6 +", the label of the clicked month.
        assertEquals(activity.getString(R.string.title_baby_cook) + " 6 +", activity.getSupportActionBar().getTitle());
        assertEquals(2, ((TabLayout) recipes.getView().findViewById(R.id.tabs)).getTabCount());

        assertEquals(2, cards.getAdapter().getItemCount());
        // adapterList is static on CardViewFragment, so it is read without going through the
        // adapter.
        assertEquals("Пире од морков", CardViewFragment.adapterList.get(0).getName());
        assertFalse(CardViewFragment.adapterList.get(0).isFav());
        assertTrue(CardViewFragment.adapterList.get(1).isFav());

        Fragment grid = tab(1);
        assertTrue(grid instanceof GridViewFragment);
        assertTrue(list(grid).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(2, list(grid).getAdapter().getItemCount());
    }

    @Test
    public void offlineOnTheFirstRunTheListShowsOnlyTheEmptyText() {
        FavouritesTest.goOffline();
        RecyclerView cards = openMonthSix();

        // With no network on the first run, no adapter is ever set and only the no-planer text is
        // visible.
        assertNull(cards.getAdapter());
        assertEquals(View.VISIBLE, tab(0).getView().findViewById(R.id.text_view_no_planer).getVisibility());
        // No assertion follows, so this step passes as long as searching with no adapter throws
        // nothing.
        searchView(activity).setQuery("пире", false);
    }

    @Test
    public void searchNarrowsByNameIgnoringCaseAndEmptyTextShowsAll() {
        RecyclerView cards = openMonthSix();
        SearchView searchView = searchView(activity);

        // "ПИРЕ" matches "Пире од морков" although the case differs, leaving 1 of the 2 recipes.
        searchView.setQuery("ПИРЕ", false);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("Пире од морков", CardViewFragment.adapterList.get(0).getName());

        searchView.setQuery("", false);
        assertEquals(2, cards.getAdapter().getItemCount());
    }

    @Test
    public void heartStoresAndRemovesTheFavouriteAndChangesItsIcon() {
        RecyclerView cards = openMonthSix();
        ImageView heart = row(cards, 0).findViewById(R.id.item_fav);
        // getCreatedFromResId shows which resource the heart was drawn from: the outline means not
        // a favourite.
        assertEquals(R.mipmap.ic_fav_outline, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // The first tap stores the recipe under its name and the second tap deletes it again. The
        // icon follows each change.
        heart.performClick();
        assertNotNull(db().daoAccess().readSingleRecipe("Пире од морков"));
        assertEquals(R.mipmap.ic_fav, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        assertNull(db().daoAccess().readSingleRecipe("Пире од морков"));
        assertEquals(R.mipmap.ic_fav_outline, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aHeartTappedInTheGridShowsInTheCardTab() {
        RecyclerView cards = openMonthSix();
        row(cards, 0);
        TabLayout tabs = shown(activity).getView().findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        idle();
        // The heart is tapped in the grid tab. Switching back must redraw the card tab's row 0 as
        // a favourite.
        click(row(list(tab(1)), 0), R.id.item_fav);
        tabs.getTabAt(0).select();
        idle();

        assertEquals(R.mipmap.ic_fav, heart(cards, 0));
    }

    /**
     * Returns the resource id the heart at that row was drawn from, for comparing with R.mipmap
     * values.
     */
    private static int heart(RecyclerView recyclerView, int position) {
        return shadowOf(((ImageView) row(recyclerView, position).findViewById(R.id.item_fav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aSearchShowsTheHeartTappedBeforeIt() {
        RecyclerView cards = openMonthSix();
        click(row(cards, 0), R.id.item_fav);

        // The search rebuilds the rows, so row 0 must still show the heart tapped before the
        // query.
        searchView(activity).setQuery("морков", false);
        assertEquals(R.mipmap.ic_fav, heart(cards, 0));
    }

    @Test
    public void aFavouriteMarkedOnTheRecipeScreenShowsInBothTabsWhenTheListComesBack() {
        RecyclerView cards = openMonthSix();
        // Tapping the thumbnail starts RecipeDetailActivity. The list is paused and stopped as if
        // the user had left it.
        click(row(cards, 0), R.id.card_thumbnail_image);
        screen.pause().stop();
        // The detail screen is built from the intent that was just started, and its fab is clicked
        // there.
        Robolectric.buildActivity(RecipeDetailActivity.class, nextStarted()).setup().get().findViewById(R.id.fab).performClick();
        // Restarting and resuming the list, then idling, must refresh both tabs with the favourite
        // set on the other screen.
        screen.restart().start().resume();
        idle();

        assertEquals(R.mipmap.ic_fav, heart(cards, 0));
        assertEquals(R.mipmap.ic_fav, heart(list(tab(1)), 0));
    }

    @Test
    public void shareSendsNameTimePreparationAndOneIngredientPerLine() {
        RecyclerView cards = openMonthSix();
        click(row(cards, 0), R.id.item_share);

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String nl = System.getProperty("line.separator");
        // The fixed parts are joined with "\n", but each ingredient is preceded by the platform
        // line separator, so the expected text mixes both.
        assertEquals("Baby Cook:\n\nПире од морков\n\nВреме на подготовка: 10 минути\n\nПодготовка:\n\n"
                + "Се вари и се пасира.\n\nСостојки:\n" + nl + "морков" + nl + "вода", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingARecipeOpensItsDetails() {
        RecyclerView cards = openMonthSix();
        // Row 1 is "Каша од ориз". Its recipe travels as JSON under "RECIPE_ITEM" and is decoded
        // here with Gson to check its name and 2 ingredients.
        click(row(cards, 1), R.id.card_thumbnail_image);

        Intent intent = nextStarted();
        assertEquals(RecipeDetailActivity.class.getName(), intent.getComponent().getClassName());
        Recipe recipe = new Gson().fromJson(intent.getStringExtra("RECIPE_ITEM"), Recipe.class);
        assertEquals("Каша од ориз", recipe.getName());
        assertEquals(2, recipe.getIngredients().size());
    }
}
