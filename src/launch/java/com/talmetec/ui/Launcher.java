package com.talmetec.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's SysApplication,
 * then StartPage, the launcher, with the backend stand-in answering on 127.0.0.1. It prints what
 * the backend answers and what the screen shows. The README's start command runs it; it is not a
 * test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer("7.0.0");
        backend.log = System.out;
        StartPage page = TestSupport.startPage(backend).get();
        TestSupport.waitFor(() -> backend.requests.stream().anyMatch(r -> r.contains("/getstationlist/"))
                && backend.requests.stream().anyMatch(r -> r.contains("/register")));

        System.out.println("StartPage loads: " + shadowOf(page.main).getLastLoadedUrl());
        Intent next = shadowOf(page).getNextStartedActivity();
        System.out.println("Opens next: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        System.out.println("Update bar: " + (page.findViewById(R.id.update_view).getVisibility() == View.VISIBLE
                ? "shown" : "hidden"));
        backend.stop();
    }
}
