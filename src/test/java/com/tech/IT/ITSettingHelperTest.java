/*
 * Checks the favourites store on a live Robolectric activity. A second add for an id that is
 * already present keeps the first name, getFavorite maps ids to names, and after removal
 * isInFavoriteList answers false.
 */
package com.tech.IT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ITSettingHelperTest {

    @Test
    public void favouritesKeepTheFirstNameUntilRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ITSettingHelper.addFavorite(activity, "42", "Rice 5kg");
        // Same id with a new name; the assertion below requires the earlier name to survive.
        ITSettingHelper.addFavorite(activity, "42", "Other name");
        assertEquals("Rice 5kg", ITSettingHelper.getFavorite(activity).get("42"));
        assertTrue(ITSettingHelper.isInFavoriteList(activity, "42"));

        ITSettingHelper.removeFavorite(activity, "42");
        assertFalse(ITSettingHelper.isInFavoriteList(activity, "42"));
    }
}
