package com.lanrolin.interfaces;

/**
 * Called when a planer item is tapped, with its adapter position.
 */
public interface OnPlanerItemClick {
    void OnItemClick(int position);
}
