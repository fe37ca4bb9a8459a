/*
 * Helpers shared by the screen tests. They start a ResultsServer, or a server that always fails,
 * on the port in the results.url system property, which RetrofitClient also reads. They pump the
 * main looper where Retrofit delivers its callbacks, and they hold the common checks for the
 * update dialog and web pages. Only one server can hold that port at a time, so callers stop one
 * before starting the next.
 */
package com.renrodex.games.notificationpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import resultsserver.ResultsServer;

final class TestSupport {
    static final String APP_URL = "https://example.com/app";

    /** The results server stand-in, where RetrofitClient looks for it (results.url, set in pom.xml). */
    static ResultsServer startServer(String version) throws IOException {
        // URI.getPort returns -1 when the URL names no port, so results.url must include one.
        return new ResultsServer(URI.create(System.getProperty("results.url")).getPort(), version, APP_URL,
                Path.of("stubs/resultsserver/charts.json"));
    }

    /** A results server that answers every call with an error status. */
    static HttpServer startFailingServer() throws IOException {
        // Bound to loopback only, as ResultsServer is.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(System.getProperty("results.url")).getPort()), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The update dialog shows over the screen, and "Update" opens the server's app_url. */
    static void assertUpdateOpensTheAppUrl(Activity screen) throws InterruptedException {
        // A one-element array, because the lambda can only assign through an effectively final
        // reference.
        AlertDialog[] update = new AlertDialog[1];
        waitUntil(() -> {
            // All shown dialogs are scanned, not just the latest, since another dialog (such as
            // Monthly's subscribe message) may have shown after the update dialog.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && ((ShadowAlertDialog) shadowOf(dialog)).getMessage().toString()
                        .startsWith("Alert! The new update")) update[0] = (AlertDialog) dialog;
            }
            return update[0] != null;
        });
        update[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that any work posted by the click runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(APP_URL, intent.getDataString());
    }

    /** Runs the main looper, where the server's answers arrive, until done. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 steps of about 10 ms each, roughly five seconds, before the final assertion
        // fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            step();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper for half a second, so that the answers under way arrive. */
    static void settle() throws InterruptedException {
        // 50 steps of about 10 ms each.
        for (int i = 0; i < 50; i++) {
            step();
        }
    }

    private static void step() throws InterruptedException {
        // idle runs whatever is queued, and the sleep gives Retrofit's background thread time to
        // post the next answer.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /** A web screen's page, progress bar, error and refresh control. */
    static void assertPageLoads(Activity screen, int webViewId, int progressId, String url) {
        WebView webView = screen.findViewById(webViewId);
        View progress = screen.findViewById(progressId);
        ShadowWebView page = shadowOf(webView);
        assertEquals(url, page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());
        page.performSuccessfulPageLoadClientCallbacks(); // the loads from here on finish

        // Refresh is expected to reload the same URL and to show progress until the looper runs
        // the page-finished callback.
        screen.findViewById(R.id.refresh).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, page.getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, the code for an unreachable host.
        page.getWebViewClient().onReceivedError(webView, -2, "no network", url);
        assertEquals("Oops! Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        // After an error, refresh is expected to bring the hidden web view back.
        screen.findViewById(R.id.refresh).performClick();
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}
