/*
 * Checks helpers under Robolectric's simulated Android. It covers launching another installed app
 * by package name, with fixed extras or a toast when the package is absent. It also covers saving
 * a bitmap into the private ticket folder and listing it, building an update URL from a route key,
 * path parts and parameters, and the network check's toast when no active network is reported.
 */
package com.talmetec.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.talmetec.ui.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void gotoAppStartsAnInstalledAppElseToasts() {
        // The returned component is the one the launch intent must target.
        ComponentName component = TestSupport.installLauncher("mo.stations.fuel");

        AppUtil.gotoApp(application, "mo.stations.fuel");
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(component, started.getComponent());
        // gotoApp is expected to put these exact name and birthday extras on the launch intent.
        assertEquals("Alex Sample", started.getStringExtra("name"));
        assertEquals("1983-7-13", started.getStringExtra("birthday"));

        AppUtil.gotoApp(application, "mo.stations.missing");
        // getNextStartedActivity removes each intent it returns, so the earlier launch is already
        // consumed and null here means the missing package started nothing.
        assertNull(shadowOf(application).getNextStartedActivity());
        assertEquals("This app is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedImagesAreListedFromTheTicketFolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        String folder = MediaHelper.saveToInternalStorage(
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "ticket1.png", activity);

        // The returned folder must be the activity's private directory from getDir, so a later
        // listing reads the same place.
        assertEquals(activity.getDir("ticket", Context.MODE_PRIVATE).getAbsolutePath(), folder);
        // A length above zero shows the image bytes were written, not just an empty file created.
        assertTrue(new File(folder, "ticket1.png").length() > 0);
        assertEquals(Arrays.asList("ticket1.png"), Arrays.asList(MediaHelper.getFileList(activity, "")));
    }

    @Test
    public void updateUrlHasThePathTheSidAndTheEncodedParameters() {
        HashMap<String, String> params = new HashMap<>();
        params.put("q", "rice & oil");

        String url = DataManager.getInstance().getUpdateURLByKey("market-getCat", Arrays.asList("5", "2"), params);

        // The key becomes the marketcategory route with 5 and 2 appended as path parts. The sid
        // comes first in the query. "rice & oil" is form-encoded as rice+%26+oil, so the ampersand
        // cannot split off a new parameter.
        assertEquals("https://api02.appservice.example/marketcategory/5/2?sid=YOUR_SHOP_SID&q=rice+%26+oil", url);
        // With no path parts and no parameters, only the sid query remains.
        assertEquals("https://api02.appservice.example/api/itanalytics/track?sid=YOUR_SHOP_SID",
                DataManager.getInstance().getUpdateURLByKey("ITA-", Arrays.asList(), new HashMap<>()));
    }

    @Test
    public void checkNetworkToastsAndAnswersFalseWithoutANetwork() {
        // The simulated device starts with a connected network, so the check passes and shows no
        // toast.
        assertTrue(DataManager.getInstance().checkNetwork(application));
        assertNull(ShadowToast.getLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline to checkNetwork.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertFalse(DataManager.getInstance().checkNetwork(application));
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }
}
