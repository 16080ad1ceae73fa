/*
 * Reads the member details that the login stored in the private "UserDetails" SharedPreferences
 * file. getUserDetails returns a map holding just the member ID type, under the key it is stored
 * with.
 */
package com.ElnoLin.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/** The logged-in member's details, as the login stores them. */
public class PrefManager {
    public static final String PREF_NAME = "UserDetails";
    public static final String KEY_MEMBER_ID_TYPE = "memberIDtype";
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // Holds null when the key was never written, so callers must handle a missing role.
        user.put(KEY_MEMBER_ID_TYPE, pref.getString(KEY_MEMBER_ID_TYPE, null));
        return user;
    }
}
