/*
 * Callback for a recipe card tap, passing its position and Recipe.
 */
package com.lanrolin.interfaces;

import com.lanrolin.rest.model.Recipe;

public interface OnRecipeCardClick {
    void OnItemClick(int position, Recipe recipe);
}
