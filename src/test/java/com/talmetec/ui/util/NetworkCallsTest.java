/*
 * Drives the analytics tracker and DataManager.POST against a local BackendServer, which is
 * created afresh on a free loopback port before each test and stopped after it, then checks what
 * reached that server. Each result is awaited with TestSupport.waitFor before any assertion,
 * because the checks read state that the requests fill in.
 */
package com.talmetec.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.talmetec.ui.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkCallsTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer("7.0.0");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void trackReachesTheAnalyticsServerWithKeyAndPage() {
        // Pointing URL at the local server makes the hit land in backend.tracks instead of the
        // real analytics host.
        ITAnalytics.getInstance().URL = backend.base() + "/api/itanalytics/track";

        ITAnalytics.getInstance().SetTrack("open", "home");

        // Waiting on tracks rather than on requests means the hit was routed to the track handler,
        // not only received.
        TestSupport.waitFor(() -> !backend.tracks.isEmpty());
        assertTrue(backend.requests.get(0).startsWith("GET /api/itanalytics/track?"));
        // The server URL-decodes the query into a map, so these are the plain values that were
        // sent.
        assertEquals("open", backend.tracks.get(0).get("key"));
        assertEquals("home", backend.tracks.get(0).get("page"));
    }

    @Test
    public void postHandsTheBodyToTheListenerAndAnEmptyOneOnAFailedStatus() {
        List<String> answers = new ArrayList<>();
        DataManager.getInstance().cListener = answers::add;

        DataManager.getInstance().POST(backend.base() + "/api/itanalytics/track?sid=s&key=k&page=p", "payload");
        TestSupport.waitFor(() -> answers.size() == 1);
        DataManager.getInstance().POST(backend.base() + "/ticket.aspx", "payload");
        TestSupport.waitFor(() -> answers.size() == 2);

        // A fresh server has no earlier hits, so the first track answer counts 1.
        assertEquals("{\"tracked\":1}", answers.get(0));
        // /ticket.aspx matches no route, so the server answers 404 with an error body, and the
        // listener is expected to get an empty string instead of that body.
        assertEquals("", answers.get(1));
    }
}
