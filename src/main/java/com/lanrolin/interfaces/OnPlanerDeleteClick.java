/*
 * Callback for planer deletion, reporting whether an item was removed.
 */
package com.lanrolin.interfaces;

public interface OnPlanerDeleteClick {
    void OnItemClick(boolean isItemRemoved);
}
