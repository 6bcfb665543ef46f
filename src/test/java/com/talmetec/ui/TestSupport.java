package com.talmetec.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import backend.BackendServer;

import com.talmetec.ui.fcm.PushClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

public class TestSupport {

    /**
     * Starts StartPage, with its station and version client and the push client pointed at
     * backend.
     */
    public static ActivityController<StartPage> startPage(BackendServer backend) {
        PushClient.use(backend.client());
        ActivityController<StartPage> controller = Robolectric.buildActivity(StartPage.class);
        controller.get().client = backend.client();
        return controller.setup();
    }

    /**
     * Runs the main looper until condition holds, while other threads (OkHttp, AsyncTask, the
     * backend) do their part; fails after five seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Installs an app whose launcher activity is packageName + ".Main", and returns that. */
    public static ComponentName installLauncher(String packageName) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).addActivityIfNotPresent(component);
        shadowOf(packageManager).addIntentFilterForActivity(component, filter);
        return component;
    }
}
