/*
 * Opens the recipe detail activity on a recipe passed as Gson JSON and checks what it shows and
 * what its fab and menu actions store, share or start. carrotPuree is the shared fixture, also
 * used by the basket and model tests. open builds the activity through Robolectric's full setup
 * and idles so posted work finishes. clickMenu taps a menu item and returns the dialog it raised,
 * and tests then read the database or the next started intent to see the outcome.
 */
package com.lanrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanrolin.application.BabyCookApplication;
import com.lanrolin.rest.model.Ingredients;
import com.lanrolin.rest.model.Planer;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.activity.DrawerActivity;
import com.lanrolin.ui.activity.RecipeDetailActivity;
import com.lanrolin.ui.fragment.AddMealFragment;
import com.lanrolin.ui.fragment.AddPlanerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecipeDetailTest extends AppTestCase {

    /**
     * Each call builds new objects, so a test may change the result freely without affecting
     * others.
     */
    static Recipe carrotPuree() {
        List<Ingredients> ingredients = new ArrayList<>();
        for (String name : Arrays.asList("морков", "вода")) {
            ingredients.add(new Ingredients(name));
        }
        // ModelRulesTest reads these values back as month 6, cooking time 20 and preparation time
        // 10.
        return new Recipe("android.resource://com.lanrolin/drawable/no_image_placeholder", ingredients, false,
                6, "Пире од морков", null, "Се вари и се пасира.", 20, 10);
    }

    static RecipeDetailActivity open(Recipe recipe) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailActivity.class);
        intent.putExtra("RECIPE_ITEM", new Gson().toJson(recipe));
        // setup brings the activity to its resumed, visible state, so its views are ready to
        // query.
        RecipeDetailActivity activity = Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static AlertDialog clickMenu(RecipeDetailActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
        // Expects the menu item to raise an AlertDialog; any other latest dialog would fail the
        // cast.
        return (AlertDialog) latestDialog();
    }

    @Test
    public void showsTheRecipeAndTheFabTogglesTheFavourite() {
        RecipeDetailActivity activity = open(carrotPuree());

        assertEquals("Пире од морков", ((TextView) activity.findViewById(R.id.text_view_recipe_title)).getText().toString());
        assertEquals("Се вари и се пасира.", ((TextView) activity.findViewById(R.id.textViewDescription)).getText().toString());
        // Cooking time is shown with its label and unit around the number 20.
        assertEquals("Време на готвење: 20 минути", ((TextView) activity.findViewById(R.id.text_view_cooking_time)).getText().toString());
        RecyclerView ingredients = activity.findViewById(R.id.recycler_view);
        assertEquals("вода", ((TextView) row(ingredients, 1)).getText().toString());

        // The fab toggles: the first click stores the recipe under its name, and the second
        // removes it.
        activity.findViewById(R.id.fab).performClick();
        assertNotNull(db().daoAccess().readSingleRecipe("Пире од морков"));
        activity.findViewById(R.id.fab).performClick();
        assertNull(db().daoAccess().readSingleRecipe("Пире од морков"));
    }

    @Test
    public void shareSendsTheRecipeWithOneIngredientPerLine() {
        RecipeDetailActivity activity = open(carrotPuree());
        shadowOf(activity).clickMenuItem(R.id.action_share);

        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Section breaks in the text use "\n", while ingredients are joined with the platform line
        // separator.
        String nl = System.getProperty("line.separator");
        assertTrue(text.startsWith("Baby Cook:\n\nПире од морков\n\nВреме на подготовка:"));
        assertTrue(text.contains(" 10 минути\n\nПодготовка:\n\nСе вари и се пасира.\n\n"));
        assertTrue(text.endsWith("Состојки:\n" + nl + "морков" + nl + "вода"));

        Recipe withoutIngredients = carrotPuree();
        withoutIngredients.setIngredients(null);
        // With a null ingredient list, the text ends right after the ingredients header.
        shadowOf(open(withoutIngredients)).clickMenuItem(R.id.action_share);
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("Состојки:\n"));
    }

    @Test
    public void offlineARecipeWithoutImageShowsThePlaceholder() throws InterruptedException {
        FavouritesTest.goOffline();
        Recipe recipe = carrotPuree();
        recipe.setImageUrl(null);
        RecipeDetailActivity activity = open(recipe);
        ImageView image = activity.findViewById(R.id.image_view_recipe);
        // Right after opening there is no drawable yet, so the placeholder arrives later.
        assertNull(image.getDrawable());

        // The main looper runs queued work only when idled here; the real sleeps let work on other
        // threads finish, and each idle runs what they posted, for up to 100 rounds.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void basketDialogStoresTheCheckedIngredientsReplacingStoredOnesOfTheSameName() {
        db().daoBasket().insertSingleIngredient(new Ingredients("вода"));
        db().daoBasket().insertSingleIngredient(new Ingredients("сол"));
        RecipeDetailActivity activity = open(carrotPuree());

        AlertDialog dialog = clickMenu(activity, R.id.action_add_to_basket);
        RecyclerView choices = dialog.findViewById(R.id.recycler_view);
        // Row 0 is морков, the first recipe ingredient, and tapping it checks it.
        click(row(choices, 0), R.id.layout_ingredient);
        press(DialogInterface.BUTTON_POSITIVE);

        List<String> basket = new ArrayList<>();
        for (Ingredients ingredient : db().daoBasket().getAllIngredients()) {
            basket.add(ingredient.getIngredient());
        }
        basket.sort(null);
        // Stored names that appear in the recipe are replaced by the checked choice: вода was
        // stored but left unchecked, so it is gone, while сол is not in the recipe and stays.
        // Sorting first keeps the check free of storage order.
        assertEquals(Arrays.asList("морков", "сол"), basket);
    }

    @Test
    public void planerDialogOpensAddMealForTheChosenPlanerWithTheRecipeNameLocked() {
        db().daoPlaner().insertSinglePlaner(new Planer(0, "Недела 1", null));
        int planerId = db().daoPlaner().getAllPlaners().get(0).getId();
        RecipeDetailActivity activity = open(carrotPuree());

        AlertDialog dialog = clickMenu(activity, R.id.action_add_to_planer);
        click(row(dialog.findViewById(R.id.recycler_view), 0), R.id.layout_planer);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent intent = nextStarted();
        // The intent carries the chosen planer's id; 0 is returned if the extra is missing.
        assertEquals(planerId, intent.getIntExtra("PLANER_ID", 0));

        DrawerActivity drawer = start(intent);
        AddMealFragment addMeal = (AddMealFragment) shown(drawer);
        TextView name = addMeal.getView().findViewById(R.id.edit_text_meal);
        assertEquals("Пире од морков", name.getText().toString());
        // The name comes from the recipe, and the field cannot take focus, so it cannot be edited.
        assertFalse(name.isFocusable());
    }

    @Test
    public void aPlanerChosenAfterTheFirstChoiceScrolledAwayIsTheOnlyOneOpened() {
        for (int i = 0; i < 30; i++) {
            db().daoPlaner().insertSinglePlaner(new Planer(0, "Недела " + i, null));
        }
        RecipeDetailActivity activity = open(carrotPuree());
        RecyclerView planers = clickMenu(activity, R.id.action_add_to_planer).findViewById(R.id.recycler_view);
        click(row(planers, 0), R.id.layout_planer);

        // A list 300 pixels tall cannot hold 30 rows, so after scrolling to 29 and laying out, row
        // 0 is off screen and its view may be reused.
        planers.scrollToPosition(29);
        planers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        planers.layout(0, 0, 1080, 300);
        // Row 29 has a view holder only after the explicit measure and layout.
        click(planers.findViewHolderForAdapterPosition(29).itemView, R.id.layout_planer);
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(db().daoPlaner().getAllPlaners().get(29).getId(), nextStarted().getIntExtra("PLANER_ID", 0));
        // Only one planer stays chosen: the second choice replaces the first, so exactly one
        // intent is started.
        assertNull(nextStarted());
    }

    @Test
    public void withoutPlanersTheDialogOpensThePlanersSection() {
        RecipeDetailActivity activity = open(carrotPuree());

        AlertDialog dialog = clickMenu(activity, R.id.action_add_to_planer);
        // With no planers stored, the positive button leads to adding a planer instead.
        press(DialogInterface.BUTTON_POSITIVE);

        DrawerActivity drawer = start(nextStarted());
        assertTrue(shown(drawer) instanceof AddPlanerFragment);
    }

    @Test
    public void everyFourthRecipeScreenLeftRunsTheAdCallsAndStillCloses() {
        BabyCookApplication application = (BabyCookApplication) RuntimeEnvironment.getApplication();
        // The count is 3 before opening, and opening raises it to 4, so this is a fourth screen.
        application.setCount(3);
        RecipeDetailActivity activity = open(carrotPuree());
        assertEquals(4, application.getCount());

        activity.onBackPressed();
        // Leaving must still finish the activity after the ad calls.
        assertTrue(activity.isFinishing());
    }
}
