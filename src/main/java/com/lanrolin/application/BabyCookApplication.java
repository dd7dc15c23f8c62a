package com.lanrolin.application;

import android.app.Application;

/**
 * Counts the recipe screens opened in this run.
 */
public class BabyCookApplication extends Application {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
