/*
 * Robolectric tests of the Mandi screen, covering its "global" topic subscription, web page and
 * refresh, share menu, and update dialog against a local ResultsServer. They also cover how the
 * messaging service's token and pushes are handled while Mandi is up. Topic counts come from the
 * FirebaseMessaging singleton's list, which is shared and only grows, so each test compares
 * against a count it takes first.
 */
package com.renrodex.games.notificationpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import resultsserver.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class MandiTest {
    /**
     * This is the live list rather than a snapshot, so subscriptions made later show up in it.
     */
    private final List<String> topics = FirebaseMessaging.getInstance().subscribedTopics;
    private ResultsServer server;

    @After
    public void stopServer() {
        // Only the version test starts a server, and the null check lets the other tests skip
        // stopping one.
        if (server != null) server.stop();
    }

    @Test
    public void subscribesAndLoadsTheMandiPage() {
        int subscribed = Collections.frequency(topics, "global");
        Mandi mandi = Robolectric.buildActivity(Mandi.class).setup().get();
        // Setup alone is expected to add exactly one "global" subscription.
        assertEquals(subscribed + 1, Collections.frequency(topics, "global"));
        TestSupport.assertPageLoads(mandi, R.id.mandi_web_view, R.id.p1,
                "https://results.example/notification-api-987/numbers/Mandi.php");
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        Mandi mandi = Robolectric.buildActivity(Mandi.class).setup().get();
        shadowOf(mandi).clickMenuItem(R.id.share_app);
        Intent chooser = shadowOf(mandi).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Satta King", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.renrodex.games.notificationpro"));
    }

    @Test
    public void messagingServiceStoresTheTokenAndShowsPushesOverMandi() {
        Robolectric.buildActivity(Mandi.class).setup();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        int subscribed = Collections.frequency(topics, "global");

        service.onNewToken("token-1");
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-1", RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).getString("regId", null));
        // every Mandi still shown subscribes, those of earlier tests too
        assertTrue(Collections.frequency(topics, "global") > subscribed);

        service.onMessageReceived(new RemoteMessage(Map.of("message", "Results are out")));
        // The push broadcast also arrives on the main looper, hence the idle before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Push notificationpro: Results are out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDialogShowsOnlyAboveVersion36AndOpensTheAppUrl() throws Exception {
        // With the server reporting 3.6, no update dialog may appear even after settling long
        // enough for the version answer. Reporting 3.7 must bring the dialog up.
        server = TestSupport.startServer("3.6");
        Robolectric.buildActivity(Mandi.class).setup();
        TestSupport.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Both servers bind the port from results.url, so the first must stop before the second
        // starts.
        server.stop();

        server = TestSupport.startServer("3.7");
        Mandi mandi = Robolectric.buildActivity(Mandi.class).setup().get();
        TestSupport.assertUpdateOpensTheAppUrl(mandi);
        // Once the update dialog has shown, the p1 progress bar is expected to be hidden.
        assertEquals(View.GONE, mandi.findViewById(R.id.p1).getVisibility());
    }
}
