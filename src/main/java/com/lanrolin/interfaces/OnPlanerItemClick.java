package com.lanrolin.interfaces;

/**
 * Called when a planer item is tapped, with that planer's id.
 */
public interface OnPlanerItemClick {
    void OnItemClick(int planerId);
}
