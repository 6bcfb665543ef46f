/*
 * Keeps favorites as id-to-name string pairs in one private shared preferences file, named by a
 * string resource. Each method reopens that file through the given activity, so all of them read
 * and write the same entries.
 */
package com.tech.IT;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.talmetec.ui.R;

import java.util.Map;

public class ITSettingHelper {

    public static Map<String, String> getFavorite(Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences(
                activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Every entry in the file is returned, so any key stored there is treated as a favorite
        // id.
        Map<String, ?> keys = sharedPref.getAll();
        return (Map<String, String>) keys;
    }

    public static boolean isInFavoriteList(Activity activity, String uid) {
        Map<String, String> favoriteList = getFavorite(activity);

        String name = favoriteList.get(uid);
        // An id mapped to an empty name counts as not a favorite, the same as an absent id.
        return name != null && !(name.isEmpty());
    }

    public static void addFavorite(Activity activity, String uid, String dname) {
        SharedPreferences sharedPref = activity.getSharedPreferences(
                activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        String defaultValue = "-1";

        String name = sharedPref.getString(uid, defaultValue);

        // An id already stored keeps its first name, so a second add with a different name changes
        // nothing.
        if (name.equals(defaultValue)) { // check if the id is not saved
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(uid, dname);
            // commit writes before returning, while removeFavorite uses apply, which writes in the
            // background.
            editor.commit();
        }

    }

    public static void removeFavorite(Activity activity, String uid) {
        SharedPreferences sharedPref = activity.getSharedPreferences(
                activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        String defaultValue = "-1";

        String name = sharedPref.getString(uid, defaultValue);

        // Removing an id that was never stored opens no editor and changes nothing.
        if (!(name.equals(defaultValue))) { // check if the id is  saved
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.remove(uid);
            editor.apply();
        }

    }

}
