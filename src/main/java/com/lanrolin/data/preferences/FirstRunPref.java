package com.lanrolin.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds one flag, whether the app is on its first run, in its own private preferences file.
 */
public class FirstRunPref {
    private static final String PREFS_NAME = "first_run_prefs";
    private static final String FIRST_RUN_KEY = "first_run";
    private static FirstRunPref instance;
    private final SharedPreferences preferences;

    /**
     * Keeps the application context, so the cached instance does not hold on to an activity.
     */
    private FirstRunPref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Uses the given preferences directly. This instance is separate from the one cached by
     * with().
     */
    public FirstRunPref(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * @param context - current context of the app
     * @return instance of the FirstRunPref
     */
    public static FirstRunPref with(Context context) {
        // Created once. Later calls ignore their context argument.
        if (instance == null) {
            instance = new FirstRunPref(context);
        }
        return instance;
    }

    /**
     * Deletes all the entries in shared preference file
     */
    public void clearAll() {
        preferences.edit().clear().apply();
    }

    /**
     * @return gets if app's launched from this phone  from shared preference
     */
    public Boolean getIsFirstRun() {
        // Defaults to true, so a fresh install or a cleared file reads as a first run.
        return preferences.getBoolean(FIRST_RUN_KEY, true);
    }

    /**
     * @param IsfirstRun - saves if app was launched from this phone
     */
    public void setIsFirstRun(boolean IsfirstRun) {
        preferences.edit().putBoolean(FIRST_RUN_KEY, IsfirstRun).apply();
    }
}
