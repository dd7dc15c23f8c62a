/*
 * Callback for ingredient deletion, reporting whether an item was removed.
 */
package com.lanrolin.interfaces;

public interface OnIngredientDeleteClick {
    void OnItemClick(boolean isItemRemoved);
}
