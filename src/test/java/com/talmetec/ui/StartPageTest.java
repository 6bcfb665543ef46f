/*
 * Robolectric tests of StartPage, the launcher screen, each run against its own BackendServer,
 * which reports a chosen newest version and records the requests it gets. start builds the page
 * through TestSupport.startPage, and follow hands a URL to the WebView's client as if the page had
 * navigated. The tests then read what the WebView loaded, what PreferencesUtils stored and which
 * activities were started. Permission requests are answered with the intent Android's dialog would
 * return, and locations are fed through the shadow LocationManager. The static language fields are
 * reset before each test, and the backend is stopped after it.
 */
package com.talmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import backend.BackendServer;

import com.google.firebase.messaging.FirebaseMessaging;
import com.talmetec.ui.app.SysApplication;
import com.talmetec.ui.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    /**
     * Base of the app's web pages; the action links the tests follow are built on it.
     */
    private static final String APP = "https://api03.consumer.gov.mo/app/nextmacauprice/";

    private BackendServer backend;
    private ActivityController<StartPage> controller;

    @Before
    public void freshProcess() {
        // Robolectric keeps static fields from test to test; a new process starts with these.
        SysApplication.SysLanguage = 1;
        SysApplication.SysLan = "cn";
    }

    @After
    public void stopBackend() {
        // Every test calls start, so backend is always set by the time this runs.
        backend.stop();
    }

    /** Starts StartPage against a backend whose newest version is latest. */
    private StartPage start(String latest) throws Exception {
        // latest is what the backend reports as the newest version. The app is 7.0.0 (see version=
        // in the loaded URL), so "7.0.0" means up to date and "7.1.0" means an update exists.
        backend = new BackendServer(latest);
        controller = TestSupport.startPage(backend);
        return controller.get();
    }

    private static boolean follow(StartPage page, String url) {
        // The page's own WebViewClient decides for each link. A true result means StartPage
        // handled the link itself instead of letting the WebView load it.
        WebViewClient client = shadowOf(page.main).getWebViewClient();
        return client.shouldOverrideUrlLoading(page.main, url);
    }

    /** Follows url until StartPage starts an activity, which it can once the station list is in. */
    private static Intent followUntilStarted(StartPage page, String url) {
        // A one-element array lets the lambda pass out the intent it found.
        Intent[] started = new Intent[1];
        // The link is followed again in every polling round, because a click made before the
        // station list arrives starts nothing.
        TestSupport.waitFor(() -> {
            follow(page, url);
            started[0] = shadowOf(page).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The user answers the pending permission request, through Android's dialog. */
    private static void answerPermissions(StartPage page, int result) {
        // Activities started earlier, such as the language picker, sit ahead in the queue, so they
        // are skipped until the permission-request intent turns up.
        Intent request = shadowOf(page).getNextStartedActivity();
        while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            request = shadowOf(page).getNextStartedActivity();
        }
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // On a grant the application's permissions are set as well, so later permission checks
        // agree with the answer.
        if (result == PackageManager.PERMISSION_GRANTED) {
            grant(names);
        }
        // The names, together with one result per name, are sent back as the result of the request
        // intent, which is how the activity receives the answer to its permission request.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** The device reports where it is. */
    private static void reportLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The time and elapsed-realtime stamps are set to now so the Location is complete, as
        // Android expects of a reported fix.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // Idling the main looper delivers the fix to listeners that run on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchLoadsStartPageAndOpensLanguagePicker() throws Exception {
        StartPage page = start("7.0.0");

        // Language code 1 from the reset gives lang=cn, and appv=700 is the version 7.0.0 with its
        // dots removed.
        assertEquals("https://api03.consumer.gov.mo/app/nextmacauprice/main?lang=cn&appv=700&version=7.0.0",
                shadowOf(page.main).getLastLoadedUrl());
        // The picker is started for a result, which the next test hands back by hand.
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachLanguageButtonStoresItsCodeAndStartPageAppliesIt() throws Exception {
        // Parallel arrays: button i stores codes[i], which StartPage turns into locales[i] and
        // SysLan lans[i]. For example, the English button stores 3, which gives Locale.US and
        // "en".
        int[] buttons = {R.id.cntn, R.id.enbn, R.id.ptbn};
        int[] codes = {1, 3, 2};
        Locale[] locales = {Locale.TAIWAN, Locale.US, new Locale("pt", "PT")};
        String[] lans = {"cn", "en", "pt"};
        StartPage page = start("7.0.0");
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        for (int i = 0; i < buttons.length; i++) {
            // A new picker is built from the same intent in every round, because the previous one
            // has finished.
            LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, picker).setup().get();
            // Back is consumed by the picker rather than passed on.
            assertTrue(language.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

            language.findViewById(buttons[i]).performClick();

            assertTrue(language.isFinishing());
            assertEquals(codes[i], PreferencesUtils.getInt("language"));
            // The picker's result code is given to StartPage for its request. StartPage then reads
            // the stored code and applies it to the locale and SysLan.
            shadowOf(page).receiveResult(picker, shadowOf(language).getResultCode(), null);
            assertEquals(locales[i], page.getResources().getConfiguration().locale);
            assertEquals(lans[i], SysApplication.SysLan);
        }
    }

    @Test
    public void olderVersionShowsUpdateBarWhoseButtonOpensTheStore() throws Exception {
        // 7.1.0 is newer than the app's 7.0.0, so the bar appears once the version answer arrives.
        StartPage page = start("7.1.0");
        View updateView = page.findViewById(R.id.update_view);
        TestSupport.waitFor(() -> updateView.getVisibility() == View.VISIBLE);

        page.findViewById(R.id.update_btn).performClick();
        // Activity checks are off at first, so the market: link starts without needing a handler.
        assertEquals(Uri.parse("market://details?id=com.talmetec.ui"), shadowOf(page).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.talmetec.ui");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        // With checks on, the market: intent has no handler and only the web store URL resolves.
        // StartPage therefore falls back to the web URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.findViewById(R.id.update_btn).performClick();
        assertEquals(web, shadowOf(page).getNextStartedActivity().getData());
    }

    @Test
    public void currentVersionDownloadsTheStationListInTheStoredLanguage() throws Exception {
        // Code 2 is Portuguese, so the list path ends in /pt.
        PreferencesUtils.putInt("language", 2);
        start("7.0.0");

        TestSupport.waitFor(() -> backend.requests.stream().anyMatch(r -> r.contains("/getstationlist/")));
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("GET /api/hash/getstationlist/pt?")));
        // The pt path must appear both in the request line the backend received and in the full
        // URL it recorded.
        assertTrue(backend.asked.stream().anyMatch(u -> u.startsWith("https://api02.consumer.gov.mo/api/hash/getstationlist/pt?")));
    }

    @Test
    public void stationLinksStartTheInstalledAppElseTheStationBrowser() throws Exception {
        PreferencesUtils.putInt("language", 3);
        // Only the fuel package is installed, with a launcher activity. The fuel link therefore
        // starts that app, and the shop link falls back to the browser screen.
        TestSupport.installLauncher("mo.stations.fuel");
        StartPage page = start("7.0.0");
        // Activities started during setup are dropped, so the next one recorded comes from the
        // followed link.
        shadowOf(page).clearNextStartedActivities();

        Intent fuel = followUntilStarted(page, "https://api03.consumer.gov.mo/app/nextmacauprice/main?action=to-fuelapp");
        assertEquals("mo.stations.fuel", fuel.getComponent().getPackageName());

        Intent shop = followUntilStarted(page, "https://api03.consumer.gov.mo/app/nextmacauprice/main?action=to-shopapp");
        assertEquals(OtherStationBrowerActivity.class.getName(), shop.getComponent().getClassName());
        // lang=en and the English title follow from the stored code 3.
        assertEquals("https://stations.example/certifiedshop?lang=en", shop.getStringExtra("browerurl"));
        assertEquals("Certified Shop", shop.getStringExtra("statitle"));
    }

    @Test
    public void pushTokenIsRegisteredWithThePushServer() throws Exception {
        PreferencesUtils.putInt("language", 3);
        start("7.0.0");

        TestSupport.waitFor(() -> !backend.registered.isEmpty());
        // The backend keys registrations by token, so the token Firebase hands out finds the form
        // that was sent with it.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Map<String, String> form = backend.registered.get(token);
        // lan follows the stored code 3, and version is the app's own 7.0.0.
        assertEquals("en", form.get("lan"));
        assertEquals("gcm", form.get("type"));
        assertEquals("7.0.0", form.get("version"));
        assertEquals("NA", form.get("name"));
    }

    @Test
    public void setlanStoresTheLanguageAndAppliesIt() throws Exception {
        StartPage page = start("7.0.0");
        String[] values = {"en", "pt", "cn"};
        int[] codes = {3, 2, 1};
        Locale[] locales = {Locale.US, new Locale("pt", "PT"), Locale.TAIWAN};
        for (int i = 0; i < values.length; i++) {
            // Each round switches away from the previous language, so a value left over from the
            // round before cannot pass.
            follow(page, APP + "main?action=setlan-" + values[i]);

            assertEquals(codes[i], PreferencesUtils.getInt("language"));
            assertEquals(locales[i], page.getResources().getConfiguration().locale);
        }
    }

    @Test
    public void addcartKeepsTheItemsForTheSupermarketPages() throws Exception {
        StartPage page = start("7.0.0");

        // The ids are stored exactly as given under incart.
        assertTrue(follow(page, APP + "main?action=addcart&iids=12,34"));
        assertEquals("12,34", PreferencesUtils.getString("incart"));
        assertTrue(follow(page, APP + "supermarket/mobile/list?cat=5"));
        // StartPage loads supermarket pages itself, with &incart= and the stored ids appended to
        // the link.
        assertEquals(APP + "supermarket/mobile/list?cat=5&incart=12,34", shadowOf(page.main).getLastLoadedUrl());

        // addcart without iids clears the stored list to an empty string.
        follow(page, APP + "main?action=addcart");
        assertEquals("", PreferencesUtils.getString("incart"));
    }

    @Test
    public void pdfLinksOpenTheStaticPageUnlessAlreadyInTheViewer() throws Exception {
        StartPage page = start("7.0.0");
        shadowOf(page).clearNextStartedActivities();

        // A link whose path ends in .pdf opens StaticPage with the link as its extra.
        assertTrue(follow(page, "https://www.example.mo/doc/list.pdf?v=2"));
        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals(StaticPage.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://www.example.mo/doc/list.pdf?v=2", pdf.getStringExtra("link"));

        // A link that only names a PDF in its query, as the viewer's does, is handled but starts
        // nothing.
        assertTrue(follow(page, "https://www.example.mo/viewer.html?file=list.pdf"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void actionsOfPageResourcesRunOnTheMainThread() throws Exception {
        StartPage page = start("7.0.0");
        WebViewClient client = shadowOf(page.main).getWebViewClient();

        // Resource requests are intercepted on a background thread, as the WebView does. The scan
        // action is posted to the main thread, so the page stays visible until the main looper
        // runs.
        Thread loader = new Thread(() -> client.shouldInterceptRequest(page.main, APP + "scan.png?action=scan"));
        loader.start();
        loader.join();
        assertEquals(View.VISIBLE, page.main.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, page.main.getVisibility());
    }

    @Test
    public void appexitClosesAndCconlineOpensTheBrowser() throws Exception {
        StartPage page = start("7.0.0");
        shadowOf(page).clearNextStartedActivities();

        assertTrue(follow(page, APP + "main?action=to-cconline"));
        // The external browser opens in the current language (cn, from the reset), and StartPage
        // stays open; appexit is what finishes it.
        assertEquals(Uri.parse("http://app.consumer.gov.mo/wapp?lang=cn"), shadowOf(page).getNextStartedActivity().getData());
        assertFalse(page.isFinishing());

        follow(page, APP + "main?action=appexit");
        assertTrue(page.isFinishing());
    }

    @Test
    public void initSupermarketLoadsThePageWithTheDeviceLocation() throws Exception {
        // Fine location is granted up front, so init-supermarket requests nothing and only waits
        // for a fix.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        StartPage page = start("7.0.0");

        assertTrue(follow(page, APP + "supermarket?lang=en&action=init-supermarket"));
        // The spinner shows while the fix is pending.
        assertEquals(View.VISIBLE, page.findViewById(R.id.spinner_view).getVisibility());
        reportLocation(22.19, 113.54);

        // The action parameter is dropped and me=latitude,longitude is appended, for example
        // me=22.19,113.54.
        assertEquals(APP + "supermarket?lang=en&me=22.19,113.54", shadowOf(page.main).getLastLoadedUrl());
        // The spinner hides within 1300 ms of looper time after the load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.spinner_view).getVisibility());
    }

    @Test
    public void initSupermarketAsksForLocationAndLoadsOnceGranted() throws Exception {
        // Only notifications are granted, so the start-up request answered next is the one for
        // location.
        grant(Manifest.permission.POST_NOTIFICATIONS);
        StartPage page = start("7.0.0");
        String loaded = shadowOf(page.main).getLastLoadedUrl();

        answerPermissions(page, PackageManager.PERMISSION_DENIED);

        assertTrue(follow(page, "https://other.example/supermarket?lang=en&action=init-supermarket"));
        follow(page, APP + "supermarket?lang=en&action=init-supermarket");
        // After the start-up refusal, init-supermarket asks again under request code 3, which is
        // distinct from the start-up code 1, and loads nothing before it is answered.
        assertEquals(3, shadowOf(page).getLastRequestedPermission().requestCode);
        assertEquals(loaded, shadowOf(page.main).getLastLoadedUrl());

        answerPermissions(page, PackageManager.PERMISSION_GRANTED);
        reportLocation(22.19, 113.54);
        // Once the grant is given, the next fix completes the waiting load.
        assertEquals(APP + "supermarket?lang=en&me=22.19,113.54", shadowOf(page.main).getLastLoadedUrl());
    }

    @Test
    public void requestLocationAnswersTheOriginWithTheDeviceLocation() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        StartPage page = start("7.0.0");

        // Two requests are sent, and the later one (r=5) is the one answered.
        follow(page, APP + "main?action=request-location&org=" + APP + "shop&lan=en&r=4");
        assertTrue(follow(page, APP + "main?action=request-location&org=" + APP + "shop&lan=en&r=5"));
        reportLocation(22.19, 113.54);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        reportLocation(22.19, 113.54);

        // The answer goes to org followed by '?' and the remaining parameters with their leading
        // '&', then me and action=response-location. This gives
        // shop?&lan=en&r=5&me=22.19,113.54&action=response-location.
        assertEquals(APP + "shop?&lan=en&r=5&me=22.19,113.54&action=response-location",
                shadowOf(page.main).getLastLoadedUrl());
    }

    @Test
    public void startAsksForLocationAndShowsTheDeniedDialogsOnRefusal() throws Exception {
        grant(Manifest.permission.POST_NOTIFICATIONS);
        StartPage page = start("7.0.0");

        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // Start-up asks for location under request code 1.
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // The refusal arrives while the activity is paused. A plain alert shows at once, while the
        // denied-dialog fragment appears only after resume.
        controller.pause();
        answerPermissions(page, PackageManager.PERMISSION_DENIED);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionUtils.PermissionDeniedDialog denied =
                (PermissionUtils.PermissionDeniedDialog) page.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(denied.getDialog().isShowing());

        // That fragment was made with finishActivity set, so dismissing it shows the toast and
        // finishes StartPage.
        denied.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Location permission is required.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void startGivesTheReasonFirstWhereAndroidAsksForIt() throws Exception {
        grant(Manifest.permission.POST_NOTIFICATIONS);
        // Android is made to ask for a reason first, so start-up shows the rationale dialog
        // instead of requesting.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        StartPage page = start("7.0.0");
        assertNull(shadowOf(page).getLastRequestedPermission());

        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location is used to show the prices near you.", shadowOf(reason).getMessage().toString());
        // Pressing OK then sends the request under code 1.
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(page).getLastRequestedPermission().requestCode);
    }

    @Test
    public void startAsksForTheNotificationPermission() throws Exception {
        // Location is already granted, so the only start-up request left is for posting
        // notifications.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StartPage page = start("7.0.0");

        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions));
    }
}
