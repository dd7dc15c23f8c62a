/*
 * Tests the planers list, the seven-day week of one planer and the add-meal screen, reaching each
 * through the drawer UI and checking the meal list stored in the first planer. storePlaner seeds
 * one planer with two meals. openWeek goes through openPlaners and taps the first card, so the
 * week always belongs to the first stored planer. A slot is a day from 0 for the first row to 6,
 * plus a meal period; the tests use 0 for breakfast, 2 for lunch and 4 for dinner. Several flows
 * ask before they replace a taken slot, and the tests press a dialog button to pick a branch.
 */
package com.lanrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.lanrolin.rest.model.Meal;
import com.lanrolin.rest.model.Planer;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.ui.activity.DrawerActivity;
import com.lanrolin.ui.activity.RecipeDetailActivity;
import com.lanrolin.ui.fragment.AddMealFragment;
import com.lanrolin.ui.fragment.FavouritesFragment;
import com.lanrolin.ui.fragment.MonthsFragment;
import com.lanrolin.ui.fragment.PlanerDetailsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PlanerTest extends AppTestCase {

    private DrawerActivity activity;

    /**
     * Builds an unsaved meal with id 0; a custom meal gets no recipe id, while a recipe meal uses
     * its own name as the recipe id.
     */
    static Meal meal(String name, int day, int period, boolean custom) {
        Meal meal = new Meal(0);
        meal.setName(name);
        meal.setDay(day);
        meal.setMealPeriod(period);
        meal.setCustom(custom);
        meal.setRecipeId(custom ? null : name);
        return meal;
    }

    /**
     * A planer with a custom breakfast on Monday and a recipe dinner on Wednesday.
     */
    static int storePlaner() {
        List<Meal> meals = new ArrayList<>();
        meals.add(meal("Каша", 0, 0, true));
        meals.add(meal("Пире од морков", 2, 4, false));
        db().daoPlaner().insertSinglePlaner(new Planer(0, "Прва недела", meals));
        // Returns the id read back from the stored row, since the planer is built with id 0 before
        // insertion.
        return db().daoPlaner().getAllPlaners().get(0).getId();
    }

    private Fragment openPlaners() {
        activity = startDrawer();
        navigate(activity, R.id.nav_planers);
        return shown(activity);
    }

    /**
     * Taps row 0, so at least one planer must already exist, either stored or added.
     */
    private Fragment openWeek() {
        Fragment planers = openPlaners();
        click(row(list(planers), 0), R.id.card_view);
        return shown(activity);
    }

    /**
     * Reads the meals of the first planer fresh from the database on each call, so assertions see
     * what was saved rather than what is on screen.
     */
    private static List<Meal> storedMeals() {
        return db().daoPlaner().getAllPlaners().get(0).getMealList();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void fabAddsAPlanerByNameAndItsRowOpensTheWeek() {
        Fragment planers = openPlaners();
        assertEquals(View.VISIBLE, planers.getView().findViewById(R.id.text_view_no_planer).getVisibility());

        planers.getView().findViewById(R.id.fab).performClick();
        type(latestDialog().getWindow().getDecorView(), R.id.input_planer, "Прва недела");
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Прва недела", db().daoPlaner().getAllPlaners().get(0).getName());
        assertEquals(View.GONE, planers.getView().findViewById(R.id.text_view_no_planer).getVisibility());
        click(row(list(planers), 0), R.id.card_view);
        // The row tap must replace the list with the week and put the planer's name in the action
        // bar.
        assertTrue(shown(activity) instanceof PlanerDetailsFragment);
        assertEquals("Прва недела", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void renameStoresTheNewNameAndAnEmptyNameOnlyToasts() {
        storePlaner();
        Fragment planers = openPlaners();

        click(row(list(planers), 0), R.id.item_edit);
        // A name made of one space counts as empty: the toast shows and the stored name stays.
        type(latestDialog().getWindow().getDecorView(), R.id.input_planer, " ");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.planer_toast_no_name), ShadowToast.getTextOfLatestToast());
        assertEquals("Прва недела", db().daoPlaner().getAllPlaners().get(0).getName());

        click(row(list(planers), 0), R.id.item_edit);
        type(latestDialog().getWindow().getDecorView(), R.id.input_planer, "Втора недела");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Втора недела", db().daoPlaner().getAllPlaners().get(0).getName());
    }

    @Test
    public void deleteAfterTheConfirmSheetEmptiesTheListAndShowsTheEmptyText() {
        storePlaner();
        Fragment planers = openPlaners();

        click(row(list(planers), 0), R.id.item_delete);
        // The negative button on the confirm sheet must leave the planer stored.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db().daoPlaner().getAllPlaners().size());

        click(row(list(planers), 0), R.id.item_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db().daoPlaner().getAllPlaners().isEmpty());
        assertEquals(View.VISIBLE, planers.getView().findViewById(R.id.text_view_no_planer).getVisibility());
    }

    @Test
    public void aDeletedPlanerStaysOutOfTheSearch() {
        storePlaner();
        Fragment planers = openPlaners();
        click(row(list(planers), 0), R.id.item_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        SearchView searchView = searchView(activity);

        // The search must run over the current rows, so the deleted planer stays out even though
        // it was listed when the screen opened.
        searchView.setQuery("недела", false);
        assertEquals(0, list(planers).getAdapter().getItemCount());
    }

    @Test
    public void searchNarrowsThePlanersByName() {
        storePlaner();
        db().daoPlaner().insertSinglePlaner(new Planer(0, "Викенд", null));
        Fragment planers = openPlaners();
        SearchView searchView = searchView(activity);

        // The uppercase query still matches the stored name, so the search ignores case; the
        // planer stored with a null meal list must still be listed once the query is cleared.
        searchView.setQuery("НЕДЕЛА", false);
        assertEquals(1, list(planers).getAdapter().getItemCount());
        searchView.setQuery("", false);
        assertEquals(2, list(planers).getAdapter().getItemCount());
    }

    @Test
    public void weekShowsSevenDaysWithTheirMealsAndAHeaderTapExpandsADay() {
        storePlaner();
        RecyclerView days = list(openWeek());
        // There are always seven rows, whatever meals are stored.
        assertEquals(7, days.getAdapter().getItemCount());

        View monday = row(days, 0);
        assertEquals("Понеделник", ((TextView) monday.findViewById(R.id.textView)).getText().toString());
        assertEquals("Каша", ((TextView) monday.findViewById(R.id.text_view_breakfast)).getText().toString());
        // An empty slot shows only its label, ending in a colon, instead of a meal name.
        assertEquals("Прва ужина:", ((TextView) monday.findViewById(R.id.text_view_snack_one)).getText().toString());
        assertEquals("Пире од морков", ((TextView) row(days, 2).findViewById(R.id.text_view_dinner)).getText().toString());
        assertEquals("Недела", ((TextView) row(days, 6).findViewById(R.id.textView)).getText().toString());

        // The day's body starts collapsed, and each tap on the header toggles it.
        View body = monday.findViewById(R.id.expandableLayout);
        assertEquals(View.GONE, body.getVisibility());
        click(monday, R.id.item_click_holder);
        assertEquals(View.VISIBLE, body.getVisibility());
        click(monday, R.id.item_click_holder);
        assertEquals(View.GONE, body.getVisibility());
    }

    @Test
    public void addMealStoresACustomMealAndGoesBackToTheWeek() {
        storePlaner();
        Fragment week = openWeek();
        week.getView().findViewById(R.id.fab).performClick();
        // Idling lets the pending switch to the add-meal screen finish before the shown fragment
        // is read.
        idle();
        View addMeal = shown(activity).getView();

        // Wednesday is day 2 and lunch is period 2; the typed name makes this a custom meal.
        click(addMeal, R.id.button_wednesday);
        click(addMeal, R.id.layout_lunch);
        type(addMeal, R.id.edit_text_meal, "Супа");
        click(addMeal, R.id.button_add);

        // New meals are appended, so the third entry is the one just added.
        Meal added = storedMeals().get(2);
        assertEquals("Супа", added.getName());
        assertEquals(2, added.getDay());
        assertEquals(2, added.getMealPeriod());
        assertTrue(added.isCustom());
        assertTrue(shown(activity) instanceof PlanerDetailsFragment);
        // Row 2 is Wednesday, where the new lunch must now show.
        assertEquals("Супа", ((TextView) row(list(shown(activity)), 2).findViewById(R.id.text_view_lunch)).getText().toString());
    }

    @Test
    public void editingAMealStartsFromItsOwnSlotAndATakenSlotIsReplacedAfterAsking() {
        storePlaner();
        View monday = row(list(openWeek()), 0);
        click(monday, R.id.item_edit_breakfast);
        View addMeal = shown(activity).getView();
        // Opening from a slot's edit icon prefills the day, the meal period and the current name.
        assertEquals("Понеделник", ((TextView) addMeal.findViewById(R.id.text_day)).getText().toString());
        assertEquals("Појадок", ((TextView) addMeal.findViewById(R.id.text_meal)).getText().toString());
        assertEquals("Каша", ((TextView) addMeal.findViewById(R.id.edit_text_meal)).getText().toString());

        type(addMeal, R.id.edit_text_meal, "Овесна каша");
        click(addMeal, R.id.button_add);
        // The meal's own slot counts as taken, so saving asks first; after yes the meal is
        // replaced in place and the count stays at two.
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(2, storedMeals().size());
        assertEquals("Овесна каша", storedMeals().get(0).getName());
        assertTrue(shown(activity) instanceof PlanerDetailsFragment);
    }

    @Test
    public void anEditedMealPutIntoAnotherSlotLeavesItsOwn() {
        storePlaner();
        click(row(list(openWeek()), 0), R.id.item_edit_breakfast);
        View addMeal = shown(activity).getView();
        click(addMeal, R.id.button_tuesday);
        click(addMeal, R.id.button_add);

        assertEquals(2, storedMeals().size());
        // Moving the meal to Tuesday removes it from Monday and appends it: the count stays 2, the
        // dinner is now first and Каша is second, on day 1.
        assertEquals("Каша", storedMeals().get(1).getName());
        assertEquals(1, storedMeals().get(1).getDay());

        click(row(list(shown(activity)), 1), R.id.item_edit_breakfast);
        addMeal = shown(activity).getView();
        click(addMeal, R.id.button_wednesday);
        click(addMeal, R.id.layout_dinner);
        click(addMeal, R.id.button_add);
        // Wednesday's dinner is taken by the recipe meal; after yes the moved meal replaces it and
        // leaves Tuesday, so one meal is left, with period 4.
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, storedMeals().size());
        assertEquals("Каша", storedMeals().get(0).getName());
        assertEquals(4, storedMeals().get(0).getMealPeriod());
    }

    @Test
    public void anEmptyMealNameSetsAnErrorOnTheInput() {
        storePlaner();
        openWeek().getView().findViewById(R.id.fab).performClick();
        idle();
        View addMeal = shown(activity).getView();

        click(addMeal, R.id.button_add);

        // The error text is set on the TextInputLayout, and nothing is stored: there are still 2
        // meals.
        assertEquals(activity.getString(R.string.dialog_erron_no_meal),
                ((TextInputLayout) addMeal.findViewById(R.id.input_layout_meal)).getError().toString());
        assertEquals(2, storedMeals().size());
    }

    @Test
    public void aRecipeChosenFromTheMonthsGoesIntoTheChosenSlotAndTheWeekShowsAgain() {
        storePlaner();
        openWeek().getView().findViewById(R.id.fab).performClick();
        idle();
        View addMeal = shown(activity).getView();
        click(addMeal, R.id.button_tuesday);
        click(addMeal, R.id.layout_dinner);
        // Choosing from recipes keeps the slot picked on this screen, Tuesday dinner, while the
        // months are browsed.
        click(addMeal, R.id.button_add_from_recipe);
        assertTrue(shown(activity) instanceof MonthsFragment);

        row(list(shown(activity)), 0).performClick();
        idle();
        // The month screen holds its card lists as child fragments; index 0 is the list whose
        // first card is tapped.
        Fragment cards = shown(activity).getChildFragmentManager().getFragments().get(0);
        click(row(list(cards), 0), R.id.card_thumbnail_image);

        Meal added = storedMeals().get(2);
        assertEquals("Пире од морков", added.getName());
        assertEquals(1, added.getDay());
        assertEquals(4, added.getMealPeriod());
        // A meal picked from recipes is not custom, lands on day 1 at period 4, toasts that it was
        // added and returns to the week.
        assertFalse(added.isCustom());
        assertEquals(activity.getString(R.string.action_meal_added), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof PlanerDetailsFragment);
    }

    @Test
    public void aFavouriteChosenForATakenSlotReplacesTheMealThere() {
        storePlaner();
        FavouritesTest.storeFavourite("Каша од ориз");
        View monday = row(list(openWeek()), 0);
        click(monday, R.id.item_edit_breakfast);
        click(shown(activity).getView(), R.id.button_add_from_fav);
        // Monday's breakfast is taken, so the app asks before it opens the favourites; yes goes on
        // to that list.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(activity) instanceof FavouritesFragment);

        click(row(list(shown(activity)), 0), R.id.image_view_favourites);

        assertEquals(2, storedMeals().size());
        assertEquals("Каша од ориз", storedMeals().get(0).getName());
        // Replacing a taken slot toasts a changed meal rather than an added one, and the count
        // stays at two.
        assertEquals(activity.getString(R.string.action_meal_changed), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof PlanerDetailsFragment);
    }

    @Test
    public void aRecipeChosenInTheGridForATakenSlotReplacesTheMealThere() {
        storePlaner();
        click(row(list(openWeek()), 0), R.id.item_edit_breakfast);
        click(shown(activity).getView(), R.id.button_add_from_recipe);
        press(DialogInterface.BUTTON_POSITIVE);
        row(list(shown(activity)), 0).performClick();
        idle();
        ((TabLayout) shown(activity).getView().findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        Fragment grid = shown(activity).getChildFragmentManager().getFragments().get(1);
        click(row(list(grid), 1), R.id.card_thumbnail_image);

        assertEquals(2, storedMeals().size());
        assertEquals("Каша од ориз", storedMeals().get(0).getName());
        // The chosen recipe takes over the breakfast slot the screen was opened from, keeping
        // period 0.
        assertEquals(0, storedMeals().get(0).getMealPeriod());
        assertTrue(shown(activity) instanceof PlanerDetailsFragment);
    }

    @Test
    public void deletingAMealAfterTheConfirmSheetEmptiesItsSlot() {
        storePlaner();
        RecyclerView days = list(openWeek());

        click(row(days, 0), R.id.item_delete_breakfast);
        // Negative keeps the meal; the next positive press removes it.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, storedMeals().size());

        click(row(days, 0), R.id.item_delete_breakfast);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, storedMeals().size());
        assertEquals("Пире од морков", storedMeals().get(0).getName());
        // The emptied slot falls back to its bare label.
        assertEquals("Појадок:", ((TextView) row(days, 0).findViewById(R.id.text_view_breakfast)).getText().toString());
    }

    @Test
    public void deleteEditAndOpenReachTheMealOfTheirOwnDayWhenNamesRepeat() {
        List<Meal> meals = new ArrayList<>();
        // Каша repeats as the breakfast of days 0, 3 and 4, and Пире од морков is day 0's recipe
        // dinner and day 3's custom dinner, so matching by name alone would reach the wrong day.
        for (int day : new int[]{0, 3, 4}) {
            meals.add(meal("Каша", day, 0, true));
        }
        meals.add(meal("Пире од морков", 0, 4, false));
        meals.add(meal("Пире од морков", 3, 4, true));
        db().daoPlaner().insertSinglePlaner(new Planer(0, "Прва недела", meals));
        RecyclerView days = list(openWeek());

        click(row(days, 0), R.id.layout_dinner);
        // Day 0's dinner is the recipe meal, so it must open the detail screen rather than act
        // like day 3's custom meal.
        assertEquals(RecipeDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(row(days, 0), R.id.item_delete_breakfast);
        press(DialogInterface.BUTTON_POSITIVE);
        // Only day 0's breakfast is gone; the ones on days 3 and 4 remain, in order.
        assertEquals(3, storedMeals().get(0).getDay());
        assertEquals(4, storedMeals().get(1).getDay());

        click(row(days, 3), R.id.item_edit_breakfast);
        // The edit icon in row 3 must open the add-meal screen on that row's own day.
        assertEquals("Четврток", ((TextView) shown(activity).getView().findViewById(R.id.text_day)).getText().toString());
    }

    @Test
    public void aCustomMealShowsItsNameAndARecipeMealOpensItsDetails() {
        storePlaner();
        RecyclerView days = list(openWeek());

        click(row(days, 0), R.id.layout_breakfast);
        // A custom meal opens a dialog titled with its name instead of a detail screen.
        assertEquals("Каша", ((TextView) latestDialog().findViewById(R.id.title_custom_recipe)).getText().toString());

        click(row(days, 2), R.id.layout_dinner);
        Intent intent = nextStarted();
        Recipe recipe = new Gson().fromJson(intent.getStringExtra("RECIPE_ITEM"), Recipe.class);
        assertEquals("Пире од морков", recipe.getName());
        // The stored meal carries no cooking time, yet the intent holds the full recipe, with its
        // cooking time of 20.
        assertEquals(20, recipe.getTimeOfCook());
    }
}
