// Replacement for the expandable-layout library: hears an ExpandableLinearLayout open and close.
package com.github.aakira.expandablelayout;

public abstract class ExpandableLayoutListenerAdapter {

    public void onPreOpen() {
    }

    public void onPreClose() {
    }
}
