/*
 * Robolectric tests of two screens started with intent extras. The station browser hands its link
 * to an external viewer and finishes, and StaticPage loads a PDF link inside an embedded document
 * viewer.
 */
package com.talmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void stationBrowserHandsTheLinkToAViewerAndCloses() {
        Intent intent = new Intent().putExtra("browerurl", "https://stations.example/fuel?lang=en")
                .putExtra("statitle", "Fuel Price Information Platform");
        OtherStationBrowerActivity browser = Robolectric.buildActivity(OtherStationBrowerActivity.class, intent)
                .setup().get();

        // The browser starts the viewer during setup, so the started intent is already recorded.
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://stations.example/fuel?lang=en"), view.getData());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void staticPageShowsThePdfInTheViewer() {
        Intent intent = new Intent().putExtra("link", "https://www.example.mo/doc/list.pdf?v=2&lang=pt");
        StaticPage page = Robolectric.buildActivity(StaticPage.class, intent).setup().get();

        // The whole link is URL-encoded as the url parameter: ':' becomes %3A, '/' %2F, '?' %3F,
        // '=' %3D and '&' %26. This keeps the PDF's own query from merging with the viewer's.
        assertEquals("https://docs.google.com/gview?embedded=true&url="
                        + "https%3A%2F%2Fwww.example.mo%2Fdoc%2Flist.pdf%3Fv%3D2%26lang%3Dpt",
                shadowOf(page.main).getLastLoadedUrl());
    }
}
