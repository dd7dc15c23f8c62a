/*
 * Callback after a recipe is added to a planer, passing its position.
 */
package com.lanrolin.interfaces;

public interface OnRecipePlanerAdd {
    void OnItemPlanerAdded(int position);
}
