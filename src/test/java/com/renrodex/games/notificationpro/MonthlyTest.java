/*
 * Robolectric tests of the Monthly chart screen against a local ResultsServer, started before each
 * test with version 3.6. The stored user is id 7 with token "token-7", which Monthly sends with
 * each request. That pair is unpaid and gets the server's message, unless paidMonthly marks it
 * paid first. Answers reach the screen on the main looper through RetrofitClient's callback
 * executor, so the tests poll with TestSupport.waitUntil and settle instead of asserting at once.
 */
package com.renrodex.games.notificationpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import resultsserver.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class MonthlyTest {
    private ResultsServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer("3.6");
        // commit writes synchronously, so both values are stored before any activity starts and
        // reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).edit()
                .putInt("id", 7).putString("regId", "token-7").commit();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private static TextView cell(Monthly monthly, int row, int column) {
        TableLayout table = monthly.findViewById(R.id.table_monthly);
        // Row and column indexes count from 0; each row is a TableRow of TextViews.
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    private static boolean tableStartsWith(Monthly monthly, String first, String second) {
        TableLayout table = monthly.findViewById(R.id.table_monthly);
        // Cells carry two leading spaces, so "01" is compared as "  01". An empty table returns
        // false rather than failing in getChildAt.
        return table.getChildCount() > 0 && cell(monthly, 0, 0).getText().toString().equals("  " + first)
                && cell(monthly, 0, 1).getText().toString().equals("  " + second);
    }

    private static Monthly paidMonthly(ResultsServer server) throws Exception {
        // Marked paid before setup, so the request sent while the screen starts already finds the
        // user paid.
        server.markPaid(7, "token-7");
        Monthly monthly = Robolectric.buildActivity(Monthly.class).setup().get();
        TestSupport.waitUntil(() -> tableStartsWith(monthly, "01", "12"));
        TestSupport.settle(); // the spinners' first selections load the same chart again
        return monthly;
    }

    @Test
    public void unpaidUserSeesTheServersMessageFullScreen() throws Exception {
        Monthly monthly = Robolectric.buildActivity(Monthly.class).setup().get();
        // Monthly is expected to start full screen with its action bar hidden.
        assertTrue((monthly.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(monthly.getSupportActionBar().isShowing());
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TestSupport.settle(); // the spinners' first selections ask again
        assertEquals("Please subscribe to see the monthly chart.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A reply with paid 0 is expected to bring up both the server's message dialog and this
        // toast.
        assertTrue(ShadowToast.showedToast("Something Went Wrong"));
        assertEquals(View.GONE, monthly.findViewById(R.id.progressBarMonthly).getVisibility());
        monthly.findViewById(R.id.clear_all).performClick();
        // Pressing Clear all with no chart loaded must leave the table empty.
        assertEquals(0, ((TableLayout) monthly.findViewById(R.id.table_monthly)).getChildCount());
    }

    @Test
    public void versionCheckOffersTheUpdateAndAServerErrorStopsTheProgressBar() throws Exception {
        // The server started before the test reports 3.6, so it is replaced by one reporting 3.7
        // on the same port.
        server.stop();
        server = TestSupport.startServer("3.7");
        TestSupport.assertUpdateOpensTheAppUrl(Robolectric.buildActivity(Monthly.class).setup().get());
        server.stop();
        // Set to null so the @After hook doesn't stop it a second time.
        server = null;

        // Every call returns 500. The test passes if the progress bar ends up hidden and settling
        // raises nothing.
        HttpServer failing = TestSupport.startFailingServer();
        try {
            Monthly monthly = Robolectric.buildActivity(Monthly.class).setup().get();
            TestSupport.waitUntil(() -> monthly.findViewById(R.id.progressBarMonthly).getVisibility() == View.GONE);
            TestSupport.settle();
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void paidUserSeesTheChartOfTheChosenGameAndType() throws Exception {
        Monthly monthly = paidMonthly(server);
        // ResultsServer's data marks empty cells with null, and the screen is expected to draw
        // them as "-" (row 1, column 1 here).
        assertEquals(3, ((TableLayout) monthly.findViewById(R.id.table_monthly)).getChildCount());
        assertEquals("  -", cell(monthly, 1, 1).getText().toString());
        assertEquals(View.GONE, monthly.findViewById(R.id.progressBarMonthly).getVisibility());

        ((Spinner) monthly.findViewById(R.id.spinner_game_type)).setSelection(1);
        // Each new spinner choice triggers a fresh request, and the changed first row shows that
        // the new chart has arrived.
        TestSupport.waitUntil(() -> tableStartsWith(monthly, "01", "90"));
        ((Spinner) monthly.findViewById(R.id.spinner_game)).setSelection(2);
        TestSupport.waitUntil(() -> tableStartsWith(monthly, "01", "39"));
    }

    @Test
    public void longPressHighlightsANumberEverywhereAndClearAllRemovesIt() throws Exception {
        Monthly monthly = paidMonthly(server);
        // Long-pressing a cell is expected to colour every cell holding the same number. Cells
        // (0,2) and (1,2) must match; cell (0,1) must not.
        cell(monthly, 0, 2).performLongClick();
        int colour = ((ColorDrawable) cell(monthly, 0, 2).getBackground()).getColor();
        assertNotEquals(Color.WHITE, colour);
        assertEquals(colour, ((ColorDrawable) cell(monthly, 1, 2).getBackground()).getColor());
        // Highlighted cells also switch their text to white.
        assertEquals(Color.WHITE, cell(monthly, 1, 2).getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) cell(monthly, 0, 1).getBackground()).getColor());

        // A second number gets its own colour, and the first keeps its own.
        cell(monthly, 0, 1).performLongClick();
        assertNotEquals(colour, ((ColorDrawable) cell(monthly, 0, 1).getBackground()).getColor());
        assertEquals(colour, ((ColorDrawable) cell(monthly, 0, 2).getBackground()).getColor());

        monthly.findViewById(R.id.clear_all).performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) cell(monthly, 0, 1).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) cell(monthly, 1, 2).getBackground()).getColor());
    }

    @Test
    public void fullScreenBoxSwitchesFullScreenOffAndOn() {
        Monthly monthly = Robolectric.buildActivity(Monthly.class).setup().get();
        View box = monthly.findViewById(R.id.full_screen);
        // Each click toggles FLAG_FULLSCREEN; no server answer is involved.
        box.performClick();
        assertEquals(0, monthly.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        box.performClick();
        assertTrue((monthly.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
