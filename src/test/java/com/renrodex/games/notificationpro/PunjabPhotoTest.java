/*
 * Robolectric tests of the PunjabPhoto web screen: page load, refresh and error handling through
 * TestSupport.assertPageLoads, and the up button finishing the screen. Its version check is tested
 * against a ResultsServer reporting 3.7, then against a server that fails every call.
 */
package com.renrodex.games.notificationpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import resultsserver.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class PunjabPhotoTest {
    @Test
    public void loadsItsPageAndUpGoesBack() {
        PunjabPhoto punjabPhoto = Robolectric.buildActivity(PunjabPhoto.class).setup().get();
        TestSupport.assertPageLoads(punjabPhoto, R.id.punjab_photo_web_view, R.id.punjab_photo_progress,
                "https://results.example/notificationpro-api-987/punjab-photo_data");
        // android.R.id.home is the action bar's up item.
        shadowOf(punjabPhoto).clickMenuItem(android.R.id.home);
        assertTrue(punjabPhoto.isFinishing());
    }

    @Test
    public void versionCheckOffersTheUpdateAndPassesOverAServerError() throws Exception {
        ResultsServer server = TestSupport.startServer("3.7");
        try {
            PunjabPhoto punjabPhoto = Robolectric.buildActivity(PunjabPhoto.class).setup().get();
            TestSupport.assertUpdateOpensTheAppUrl(punjabPhoto);
            assertEquals(View.GONE, punjabPhoto.findViewById(R.id.punjab_photo_progress).getVisibility());
        } finally {
            // Stopped in finally so the port is free for the failing server even if an assertion
            // fails.
            server.stop();
        }
        HttpServer failing = TestSupport.startFailingServer();
        try {
            Robolectric.buildActivity(PunjabPhoto.class).setup();
            // No assertion follows: the test expects the error answer to be handled without an
            // exception while settling.
            TestSupport.settle();
        } finally {
            failing.stop(0);
        }
    }
}
