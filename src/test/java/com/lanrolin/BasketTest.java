/*
 * Drives the basket screen of the drawer activity through its UI and checks the results both on
 * screen and in the basket table, read straight from the database. Each test seeds rows through
 * the basket DAO where it needs them and opens the basket with openBasket, which also keeps the
 * activity for toolbar lookups. It then taps rows, dialogs and menu items through the helpers of
 * AppTestCase. stored reads the table back as plain names, so assertions compare lists of strings.
 */
package com.lanrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolin.rest.model.Ingredients;
import com.lanrolin.ui.activity.DrawerActivity;
import com.lanrolin.ui.activity.RecipeDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

public class BasketTest extends AppTestCase {

    /**
     * Set by openBasket; the toolbar and share checks read the menu from it, so openBasket has to
     * run first.
     */
    private DrawerActivity activity;

    private Fragment openBasket() {
        activity = startDrawer();
        navigate(activity, R.id.nav_basket);
        return shown(activity);
    }

    /**
     * Names come back in the DAO's order, and the share test relies on that when it indexes the
     * list.
     */
    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        for (Ingredients ingredient : db().daoBasket().getAllIngredients()) {
            names.add(ingredient.getIngredient());
        }
        return names;
    }

    /**
     * Looks the field up in the latest dialog, so it works only while the add or rename dialog is
     * showing.
     */
    private static void type(int id, String text) {
        ((EditText) latestDialog().findViewById(id)).setText(text);
    }

    @Test
    public void theRecipeScreensTintStaysOffTheBasketsShareIcon() {
        // The recipe screen stays open below, as it does when the basket is opened from it.
        RecipeDetailActivity recipeScreen = RecipeDetailTest.open(RecipeDetailTest.carrotPuree());
        openBasket();
        // Drawables loaded from one resource can share state, so a tint set while the recipe
        // screen built its menu could reach this icon; the basket's share icon must carry no color
        // filter.
        assertNull(toolbarMenu(activity).findItem(R.id.action_share).getIcon().getColorFilter());
        // Keeps the recipe activity strongly reachable up to this point, so it cannot be collected
        // while the basket's icon is checked.
        Reference.reachabilityFence(recipeScreen);
    }

    @Test
    public void fabAddsAnIngredient() {
        Fragment basket = openBasket();
        // Before any row exists the empty text is shown; after one add it must be gone.
        assertEquals(View.VISIBLE, basket.getView().findViewById(R.id.text_view_no_planer).getVisibility());

        basket.getView().findViewById(R.id.fab).performClick();
        type(R.id.input_planer, "морков");
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(List.of("морков"), stored());
        assertEquals(1, list(basket).getAdapter().getItemCount());
        assertEquals(View.GONE, basket.getView().findViewById(R.id.text_view_no_planer).getVisibility());
    }

    @Test
    public void aRenamePersistsAcrossReopeningAndAnEmptyNameOnlyToasts() {
        db().daoBasket().insertSingleIngredient(new Ingredients("морков"));
        Fragment basket = openBasket();

        click(row(list(basket), 0), R.id.item_edit);
        // An empty name must only raise the toast and leave the stored name as it was.
        type(R.id.input_ingredient, "");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.basket_toast_no_ingredients), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("морков"), stored());

        click(row(list(basket), 0), R.id.item_edit);
        type(R.id.input_ingredient, "тиква");
        press(DialogInterface.BUTTON_POSITIVE);

        // Reopening builds a fresh basket from the database, so the rename must have been stored
        // and not just shown, and it must not add a second row.
        basket = openBasket();
        assertEquals(1, list(basket).getAdapter().getItemCount());
        assertEquals(List.of("тиква"), stored());
    }

    @Test
    public void deleteAfterTheConfirmSheetRemovesTheIngredient() {
        db().daoBasket().insertSingleIngredient(new Ingredients("морков"));
        Fragment basket = openBasket();

        click(row(list(basket), 0), R.id.item_delete);
        // The delete tap opens a confirm sheet first; only its positive button removes the row.
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, basket.getView().findViewById(R.id.text_view_no_planer).getVisibility());
    }

    @Test
    public void shareSendsTheCheckedIngredientsAndNothingWhenNoneIsChecked() {
        db().daoBasket().insertSingleIngredient(new Ingredients("морков"));
        db().daoBasket().insertSingleIngredient(new Ingredients("тиква"));
        Fragment basket = openBasket();
        RecyclerView rows = list(basket);

        // With nothing checked, sharing must start no activity at all.
        toolbarMenu(activity).performIdentifierAction(R.id.action_share, 0);
        assertNull(nextStarted());

        // Tapping the row body checks it; only row 1 is checked, so only that ingredient is sent.
        click(row(rows, 1), R.id.layout_ingredient);
        toolbarMenu(activity).performIdentifierAction(R.id.action_share, 0);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        String nl = System.getProperty("line.separator");
        // The header uses "\n", while the ingredient line follows the platform line separator, so
        // both appear in the expected text.
        assertEquals("Baby Cook:\n\nСостојки:\n" + nl + stored().get(1), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
