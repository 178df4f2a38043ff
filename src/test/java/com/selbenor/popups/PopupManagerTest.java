/*
 * Drives popup and review display end to end: a real HttpServer on the loopback address serves
 * JSON, a page link carrying popup or popup_review is handed to WebActivity's web view client, a
 * fetch on its own thread posts its result to the main looper, and a dialog appears two seconds of
 * looper time later. Tests chain the helpers in one order: serve, open, awaitLoaded,
 * shownAfterTwoSeconds, then clickedLink. Background work is waited for in real time by polling,
 * while the main looper is paused and advanced by hand, so delayed tasks run only when a test
 * moves the clock.
 */
package com.selbenor.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.code.platinum.slots.R;
import com.code.platinum.slots.web.WebActivity;
import com.selbenor.popups.data.PopupPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Popups and reviews fetched from a server on this machine, shown from WebActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {
    /**
     * One message for the dialog text, no packages so the title stays the app name, and the link
     * the positive button opens.
     */
    private static final String POPUP = "{\"messages\":[\"Play more\"],\"packages\":[],\"link\":\"https://localhost/offer\"}";
    private HttpServer server;
    private WebActivity activity;

    @Before
    public void startServerAndWebActivity() throws Exception {
        // Port 0 lets the system pick a free port, which serve reads back; a backlog of 0 asks for
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        // setup() takes the activity through create, start and resume, so the web view and its
        // client exist before open is called.
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
    }

    @After
    public void stop() {
        // A new server is made for each test, so registered paths never carry over; 0 means no
        // wait for open exchanges.
        server.stop(0);
    }

    /** Serves body with status at path and gives its URL. */
    private String serve(String path, final int status, String body) {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // createContext throws on a path already registered on this server, so a test must use a
        // different path for each body.
        server.createContext(path, exchange -> {
            // The length is sent up front and the body written in full; closing the stream ends
            // the exchange.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Hands the web view's client a page link, as the web view does on navigation. */
    private void open(String query) {
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/page?" + query);
    }

    /** Waits, for ten seconds at most, until done holds; fetches run on threads of their own. */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done.getAsBoolean()) {
            assertTrue(what, System.nanoTime() < deadline);
            // A failed assertion ends the wait with the given message once the ten-second deadline
            // has passed.
            Thread.sleep(10);
        }
    }

    /** Waits for a fetch to hand its callback to the main thread, and runs it. */
    private static void awaitLoaded() throws InterruptedException {
        // A main looper that is no longer idle means the fetch thread has posted its callback;
        // idle() then runs only tasks due now, so the two-second display delay stays queued.
        await("nothing was loaded", () -> !shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog shownAfterTwoSeconds() {
        // Advancing 1999 ms, then 1 ms, pins the delay to exactly 2000 ms: an early dialog fails
        // the null check, a late one makes this return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks the dialog's button and gives the link it opened. */
    private String clickedLink(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next intent from the shadow's queue of started activities; if the button
        // started nothing, it is null and the next line throws.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    @Test
    public void popupLinkShowsThePopupTwoSecondsLaterAndItsButtonOpensTheLink() throws Exception {
        open("popup=" + Uri.encode(serve("/popup", 200, POPUP)));
        awaitLoaded();
        AlertDialog dialog = shownAfterTwoSeconds();
        assertEquals("Play more", text(dialog, android.R.id.message));
        // With no packages in the JSON the title falls back to the app_name string.
        assertEquals(activity.getString(R.string.app_name), text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("https://localhost/offer", clickedLink(dialog));
    }

    @Test
    public void reviewLinkShowsTheMessageWithThreeReviews() throws Exception {
        String review = "{\"messages\":[\"Rate us\"],\"packages\":[],\"link\":\"https://localhost/rate\",\"reviews\":[\"Fun\",\"Fair\",\"Fast\"]}";
        open("popup_review=" + Uri.encode(serve("/review", 200, review)));
        awaitLoaded();
        AlertDialog dialog = shownAfterTwoSeconds();
        // The text joins the messages and then the reviews with single spaces: "Rate us" plus Fun,
        // Fair, Fast.
        assertEquals("Rate us Fun Fair Fast", text(dialog, android.R.id.message));
        assertEquals("https://localhost/rate", clickedLink(dialog));
    }

    @Test
    public void storedPopupGoesBeforeTheReview() throws Exception {
        String review = "{\"messages\":[\"Rate us\"],\"reviews\":[\"Fun\"]}";
        // Both links sit in one page link, so the two fetches run at the same time.
        open("popup_review=" + Uri.encode(serve("/review", 200, review)) + "&popup=" + Uri.encode(serve("/popup", 200, POPUP)));
        awaitLoaded();
        // awaitLoaded may have run just one callback; waiting here until the popup is stored makes
        // sure it is in place before the dialog is shown.
        await("the popup was not stored", new PopupPrefs(activity)::hasPopup);
        assertEquals("Play more", text(shownAfterTwoSeconds(), android.R.id.message));
    }

    @Test
    public void installedPackageTitlesThePopupAndAnEmptyLinkOpensThisAppsStorePage() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.wallet";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Wallet";
        shadowOf(activity.getPackageManager()).installPackage(info);
        // The first package is not installed, so the title comes from the label of the second, the
        // installed one; the empty link makes the button open this app's store page.
        String popup = "{\"messages\":[\"Pay\"],\"packages\":[\"com.example.missing\",\"com.example.wallet\"],\"link\":\"\"}";
        open("popup=" + Uri.encode(serve("/popup", 200, popup)));
        awaitLoaded();
        AlertDialog dialog = shownAfterTwoSeconds();
        assertEquals("Wallet", text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("https://play.google.com/store/apps/details?id=com.code.platinum.slots", clickedLink(dialog));
    }

    @Test
    public void failedFetchShowsNothing() throws Exception {
        // One fetch fails on a 500 status and the other on a body that is not JSON.
        open("popup=" + Uri.encode(serve("/broken", 500, "{}")) + "&popup_review=" + Uri.encode(serve("/text", 200, "not json")));
        // Two log lines under PopupManager's simple name mean both fetches have failed.
        await("the errors were not logged", () -> ShadowLog.getLogsForTag(PopupManager.class.getSimpleName()).size() == 2);
        // Three seconds pass the two-second delay, so any dialog that was queued would be showing
        // by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
