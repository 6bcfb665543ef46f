/*
 * Delivers push intents to GCMIntentService and checks what follows. The tests cover the custom
 * notification it posts, the push status it keeps in SysConstant and the settings file, and the
 * registrations the backend receives. Before each test a new BackendServer is built, PushClient is
 * pointed at its client and push_status is reset, because static fields outlive a test. Each
 * intent is handled on the test thread, so its effects can be read as soon as deliver returns.
 */
package com.talmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.talmetec.ui.fcm.PushClient;
import com.talmetec.ui.util.DateUtil;
import com.talmetec.ui.util.SysConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    /**
     * The Robolectric application, so the settings file read here is the one the service writes
     * to.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer("7.0.0");
        PushClient.use(backend.client());
        SysConstant.push_status = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * handleIntent runs the service's intent handling at once on the test thread, rather than on a
     * worker thread.
     */
    private static void deliver(Intent intent) {
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    /**
     * The same file name PreferencesUtils uses, read directly because PreferencesUtils offers no
     * boolean getter.
     */
    private SharedPreferences settings() {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void messagePostsTheCustomNotificationThatOpensStartPage() {
        // The clock is read before and after delivery, so a minute boundary crossed during the
        // call still passes: the shown time must equal one of the two readings.
        String before = DateUtil.getCurTime();
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "Rice is cheaper today"));
        String after = DateUtil.getCurTime();

        // The notification is looked up by the id 200 it is posted under. Its channel must carry
        // the id price_news and must also be registered with the manager.
        Notification notification = shadowOf(notifications).getNotification(200);
        assertEquals("price_news", notification.getChannelId());
        assertEquals("price_news", notifications.getNotificationChannel("price_news").getId());
        assertEquals(R.layout.push_notification, notification.contentView.getLayoutId());
        // Inflating the RemoteViews into a throwaway parent makes the texts set on the custom
        // layout readable.
        View shown = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals("Price Info", text(shown, R.id.tv_custom_title));
        String time = text(shown, R.id.tv_custom_time);
        assertTrue(time.equals(before) || time.equals(after));
        assertEquals("Rice is cheaper today", text(shown, R.id.tv_custom_content));
        // The intent wrapped in the PendingIntent, that is, what a tap on the notification opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartPage.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void messageWithoutExtrasPostsNothingAndDeletedMessagesPostTheFixedText() {
        // A receive intent without extras must leave id 200 empty.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        assertNull(shadowOf(notifications).getNotification(200));

        // For deleted_messages the shown text is fixed, and the count in total_deleted does not
        // appear.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "deleted_messages").putExtra("total_deleted", "4"));
        View shown = shadowOf(notifications).getNotification(200).contentView.apply(context, new FrameLayout(context));
        assertEquals("Received deleted messages notification", text(shown, R.id.tv_custom_content));
    }

    @Test
    public void registrationReachesThePushServerAndSetsTheStatus() {
        // registration_id carries the token. The backend call may finish after handleIntent
        // returns, so the check on it polls.
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));

        assertTrue(SysConstant.push_status);
        // The default of false means only a stored true passes.
        assertTrue(settings().getBoolean("PUSH_ON", false));
        TestSupport.waitFor(() -> backend.registered.containsKey("reg-1"));
    }

    @Test
    public void unregistrationOfADeviceTheServerDoesNotHoldMakesNoCall() {
        // The status is set to true first, so the test shows that unregistering clears it.
        SysConstant.push_status = true;
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "reg-1"));

        assertFalse(SysConstant.push_status);
        // The default of true means only a stored false passes.
        assertFalse(settings().getBoolean("PUSH_ON", true));
        // ServerUtilities.unregister logs each call under PUSH before it posts.
        assertTrue(ShadowLog.getLogsForTag("PUSH").isEmpty());
    }
}
