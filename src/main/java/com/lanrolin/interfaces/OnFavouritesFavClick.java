package com.lanrolin.interfaces;

/**
 * Called when the favourite toggle is tapped, with the number of favourites left.
 */
public interface OnFavouritesFavClick {
    void OnItemClick(int size);
}
