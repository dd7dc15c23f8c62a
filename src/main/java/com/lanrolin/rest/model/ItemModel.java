/*
 * Holder of display data: a description, two color ids, an animation interpolator and a list of
 * meals, all set once in the constructor. The meal list reference is final, but the list itself
 * can still change.
 */
package com.lanrolin.rest.model;

import android.animation.TimeInterpolator;

import java.util.List;

public class ItemModel {

    public final String description;
    public final TimeInterpolator interpolator;
    public final int colorId1;
    public final int colorId2;
    public final List<Meal> mealList;

    public ItemModel(String description, int colorId1, int colorId2, TimeInterpolator interpolator, List<Meal> mealList) {
        this.description = description;
        this.colorId1 = colorId1;
        this.colorId2 = colorId2;
        this.interpolator = interpolator;
        this.mealList = mealList;
    }
}
