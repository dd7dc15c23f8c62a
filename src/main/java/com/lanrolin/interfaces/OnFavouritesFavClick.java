package com.lanrolin.interfaces;

/**
 * Called when the favourite toggle is tapped on the item at position.
 */
public interface OnFavouritesFavClick {
    void OnItemClick(int position);
}
