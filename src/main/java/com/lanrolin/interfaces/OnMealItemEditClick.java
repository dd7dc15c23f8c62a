package com.lanrolin.interfaces;

import com.lanrolin.rest.model.Meal;

/**
 * Called on a meal's edit tap, with its planer's id and the meal.
 */
public interface OnMealItemEditClick {
    void OnItemClick(int planerId, Meal meal);
}
