package com.lanrolin.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds one flag, whether the welcome screen was shown, in its own private preferences file.
 */
public class WelcomePref {
    private static final String PREFS_NAME = "welcome_prefs";
    private static final String WELCOME_SHOWN_KEY = "welcome_first_run";
    private static WelcomePref instance;
    private final SharedPreferences preferences;

    private WelcomePref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Uses the given preferences directly. This instance is separate from the one cached by
     * with().
     */
    public WelcomePref(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * @param context - current context of the app
     * @return instance of the WelcomePref
     */
    public static WelcomePref with(Context context) {
        // Created once. Later calls ignore their context argument.
        if (instance == null) {
            instance = new WelcomePref(context);
        }
        return instance;
    }

    /**
     * Deletes all the entries in shared preference file
     */
    public void clearAll() {
        // After clearing, getIsWelcomeShown reads false again.
        preferences.edit().clear().apply();
    }

    /**
     * @return get if app's welcome is already shown
     */
    public Boolean getIsWelcomeShown() {
        // Defaults to false, so a fresh install reads as welcome not shown.
        return preferences.getBoolean(WELCOME_SHOWN_KEY, false);
    }

    /**
     * @param IsWelcomeShown - saves if app's welcome is already shown
     */
    public void setIsWelcomeShown(boolean IsWelcomeShown) {
        preferences.edit().putBoolean(WELCOME_SHOWN_KEY, IsWelcomeShown).apply();
    }
}
