/*
 * Callback that hands the tapped meal's Recipe to its listener.
 */
package com.lanrolin.interfaces;

import com.lanrolin.rest.model.Recipe;

public interface OnMealRecipeClick {
   void OnItemClick(Recipe item);
}
