/*
 * Callback for a month card tap, passing the tapped position.
 */
package com.lanrolin.interfaces;

public interface OnMonthCardClick {
    void OnItemClick(int position);
}
