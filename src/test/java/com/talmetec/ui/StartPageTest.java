package com.talmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import backend.BackendServer;

import com.google.firebase.messaging.FirebaseMessaging;
import com.talmetec.ui.app.SysApplication;
import com.talmetec.ui.fcm.PushClient;
import com.talmetec.ui.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    private BackendServer backend;

    @Before
    public void freshProcess() {
        // Robolectric keeps static fields from test to test; a new process starts with these.
        SysApplication.SysLanguage = 1;
        SysApplication.SysLan = "cn";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Starts StartPage against a backend whose newest version is latest. */
    private StartPage start(String latest) throws Exception {
        backend = new BackendServer(latest);
        PushClient.use(backend.client());
        ActivityController<StartPage> controller = Robolectric.buildActivity(StartPage.class);
        controller.get().client = backend.client();
        return controller.setup().get();
    }

    private static boolean follow(StartPage page, String url) {
        WebViewClient client = shadowOf(page.main).getWebViewClient();
        return client.shouldOverrideUrlLoading(page.main, url);
    }

    /** Follows url until StartPage starts an activity, which it can once the station list is in. */
    private static Intent followUntilStarted(StartPage page, String url) {
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> {
            follow(page, url);
            started[0] = shadowOf(page).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    private static void installLauncher(String packageName) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void firstLaunchLoadsStartPageAndOpensLanguagePicker() throws Exception {
        StartPage page = start("7.0.0");

        assertEquals("https://api03.consumer.gov.mo/app/nextmacauprice/main?lang=cn&appv=700&version=7.0.0",
                shadowOf(page.main).getLastLoadedUrl());
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachLanguageButtonStoresItsCodeAndStartPageAppliesIt() throws Exception {
        int[] buttons = {R.id.cntn, R.id.enbn, R.id.ptbn};
        int[] codes = {1, 3, 2};
        Locale[] locales = {Locale.TAIWAN, Locale.US, new Locale("pt", "PT")};
        String[] lans = {"cn", "en", "pt"};
        StartPage page = start("7.0.0");
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        for (int i = 0; i < buttons.length; i++) {
            LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, picker).setup().get();
            assertTrue(language.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

            language.findViewById(buttons[i]).performClick();

            assertTrue(language.isFinishing());
            assertEquals(codes[i], PreferencesUtils.getInt("language"));
            shadowOf(page).receiveResult(picker, shadowOf(language).getResultCode(), null);
            assertEquals(locales[i], page.getResources().getConfiguration().locale);
            assertEquals(lans[i], SysApplication.SysLan);
        }
    }

    @Test
    public void olderVersionShowsUpdateBarWhoseButtonOpensTheStore() throws Exception {
        StartPage page = start("7.1.0");
        View updateView = page.findViewById(R.id.update_view);
        TestSupport.waitFor(() -> updateView.getVisibility() == View.VISIBLE);

        page.findViewById(R.id.update_btn).performClick();
        assertEquals(Uri.parse("market://details?id=com.talmetec.ui"), shadowOf(page).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.talmetec.ui");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.findViewById(R.id.update_btn).performClick();
        assertEquals(web, shadowOf(page).getNextStartedActivity().getData());
    }

    @Test
    public void currentVersionDownloadsTheStationListInTheStoredLanguage() throws Exception {
        PreferencesUtils.putInt("language", 2);
        start("7.0.0");

        TestSupport.waitFor(() -> backend.requests.stream().anyMatch(r -> r.contains("/getstationlist/")));
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("GET /api/hash/getstationlist/pt?")));
    }

    @Test
    public void stationLinksStartTheInstalledAppElseTheStationBrowser() throws Exception {
        PreferencesUtils.putInt("language", 3);
        installLauncher("mo.stations.fuel");
        StartPage page = start("7.0.0");

        Intent fuel = followUntilStarted(page, "https://api03.consumer.gov.mo/app/nextmacauprice/main?action=to-fuelapp");
        assertEquals("mo.stations.fuel", fuel.getComponent().getPackageName());

        Intent shop = followUntilStarted(page, "https://api03.consumer.gov.mo/app/nextmacauprice/main?action=to-shopapp");
        assertEquals(OtherStationBrowerActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://stations.example/certifiedshop?lang=en", shop.getStringExtra("browerurl"));
        assertEquals("Certified Shop", shop.getStringExtra("statitle"));
    }

    @Test
    public void pushTokenIsRegisteredWithThePushServer() throws Exception {
        PreferencesUtils.putInt("language", 3);
        start("7.0.0");

        TestSupport.waitFor(() -> !backend.registered.isEmpty());
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Map<String, String> form = backend.registered.get(token);
        assertEquals("en", form.get("lan"));
        assertEquals("gcm", form.get("type"));
        assertEquals("7.0.0", form.get("version"));
        assertEquals("NA", form.get("name"));
    }
}
