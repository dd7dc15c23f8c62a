// Replacement for the expandable-layout library: a LinearLayout that starts closed (its children
// hidden) and opens or closes on toggle(), telling its listener first.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    private ExpandableLayoutListenerAdapter listener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setInRecyclerView(boolean inRecyclerView) {
    }

    /**
     * Opening and closing are immediate here, so there is no animation to interpolate.
     */
    public void setInterpolator(TimeInterpolator interpolator) {
    }

    public void setListener(ExpandableLayoutListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void toggle() {
        boolean open = getVisibility() != VISIBLE;
        if (listener != null) {
            if (open) {
                listener.onPreOpen();
            } else {
                listener.onPreClose();
            }
        }
        setVisibility(open ? VISIBLE : GONE);
    }
}
