/*
 * Checks the Parcelable form of Recipe, and the two preference wrappers against their defaults.
 * roundTrip writes a recipe through its Parcelable wrapper and reads it back from the same parcel,
 * so each test can compare the copy with what it set.
 */
package com.lanrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.lanrolin.data.preferences.FirstRunPref;
import com.lanrolin.data.preferences.WelcomePref;
import com.lanrolin.rest.model.Ingredients;
import com.lanrolin.rest.model.Recipe;
import com.lanrolin.rest.model.Recipe$$Parcelable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ModelRulesTest extends AppTestCase {

    private static Recipe roundTrip(Recipe recipe) {
        Parcel parcel = Parcel.obtain();
        new Recipe$$Parcelable(recipe).writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding to 0 is needed, or the read would
        // start past the data.
        parcel.setDataPosition(0);
        Recipe read = Recipe$$Parcelable.CREATOR.createFromParcel(parcel).getParcel();
        // Reading is done, so the parcel goes back to the pool; the returned recipe no longer
        // depends on it.
        parcel.recycle();
        return read;
    }

    @Test
    public void aRecipeParcelKeepsEveryFieldAndOneSharedIngredientStaysOneInstance() {
        Recipe recipe = RecipeDetailTest.carrotPuree();
        recipe.setFav(true);
        recipe.setFreez(true);
        recipe.getIngredients().get(0).setChecked(true);
        // The list now holds the same object at 0 and 2, giving size 3 with one shared instance.
        recipe.getIngredients().add(recipe.getIngredients().get(0));

        Recipe read = roundTrip(recipe);

        assertEquals("Пире од морков", read.getName());
        assertEquals(6, read.getMonth());
        assertEquals(20, read.getTimeOfCook());
        assertEquals(10, read.getTimeOfPreparation());
        assertEquals("Се вари и се пасира.", read.getPreparation());
        assertEquals(recipe.getImageUrl(), read.getImageUrl());
        assertTrue(read.isFav());
        assertTrue(read.isFreez());
        List<Ingredients> ingredients = read.getIngredients();
        assertEquals(3, ingredients.size());
        assertEquals("вода", ingredients.get(1).getIngredient());
        assertTrue(ingredients.get(0).isChecked());
        assertFalse(ingredients.get(1).isChecked());
        // The copy must keep that sharing: index 2 is the same object as index 0, not an equal
        // duplicate.
        assertSame(ingredients.get(0), ingredients.get(2));
    }

    @Test
    public void aNullIngredientListStaysNullAndAnEmptyOneEmpty() {
        Recipe recipe = RecipeDetailTest.carrotPuree();
        recipe.setIngredients(null);
        // A null list must come back null, not empty, and an empty list must come back empty, not
        // null.
        assertNull(roundTrip(recipe).getIngredients());

        recipe.setIngredients(new ArrayList<>());
        assertTrue(roundTrip(recipe).getIngredients().isEmpty());
    }

    @Test
    public void preferencesStartAsAFreshInstallAndClearAllGoesBackToIt() {
        FirstRunPref firstRun = FirstRunPref.with(RuntimeEnvironment.getApplication());
        WelcomePref welcome = WelcomePref.with(RuntimeEnvironment.getApplication());
        // A fresh install reads first run as true and welcome shown as false.
        assertTrue(firstRun.getIsFirstRun());
        assertFalse(welcome.getIsWelcomeShown());

        firstRun.setIsFirstRun(false);
        welcome.setIsWelcomeShown(true);
        assertFalse(firstRun.getIsFirstRun());
        assertTrue(welcome.getIsWelcomeShown());

        // clearAll returns both to those defaults, not to the last written values.
        firstRun.clearAll();
        welcome.clearAll();
        assertTrue(firstRun.getIsFirstRun());
        assertFalse(welcome.getIsWelcomeShown());
    }
}
