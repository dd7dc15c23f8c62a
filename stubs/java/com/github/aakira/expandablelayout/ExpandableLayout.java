// Replacement for the expandable-layout library (not served by any registry here): a layout that
// opens and closes.
package com.github.aakira.expandablelayout;

public interface ExpandableLayout {

    void toggle();
}
