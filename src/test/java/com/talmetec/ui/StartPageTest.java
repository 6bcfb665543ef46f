package com.talmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.talmetec.ui.app.SysApplication;
import com.talmetec.ui.util.PreferencesUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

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

    @Test
    public void eachLanguageButtonStoresItsCodeAndStartPageAppliesIt() {
        int[] buttons = {R.id.cntn, R.id.enbn, R.id.ptbn};
        int[] codes = {1, 3, 2};
        Locale[] locales = {Locale.TAIWAN, Locale.US, new Locale("pt", "PT")};
        String[] lans = {"cn", "en", "pt"};
        StartPage page = start();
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
}
