package com.talmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer("7.0.0");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private StartPage start() {
        ActivityController<StartPage> controller = Robolectric.buildActivity(StartPage.class);
        controller.get().client = backend.client();
        return controller.setup().get();
    }

    @Test
    public void firstLaunchLoadsStartPageAndOpensLanguagePicker() {
        StartPage page = start();

        assertEquals("https://api03.consumer.gov.mo/app/nextmacauprice/main?lang=cn&appv=700&version=7.0.0",
                shadowOf(page.main).getLastLoadedUrl());
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
    }
}
