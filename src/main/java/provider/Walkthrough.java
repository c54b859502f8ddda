/*
 * Stores one boolean per tour key in a private SharedPreferences file named by PREFERENCES. An
 * unknown key reads as false, so a tour counts as unshown until setWalkthrough records it.
 */
package provider;

import android.content.Context;

/**
 * Remembers in the shared preferences which walkthrough tours were shown.
 */
public class Walkthrough {
    private static final String PREFERENCES = "walkthrough";

    public static boolean getWalkthrough(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setWalkthrough(Context context, boolean shown, String key) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, shown).apply();
    }
}
