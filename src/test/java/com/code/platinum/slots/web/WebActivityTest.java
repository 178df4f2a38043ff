package com.code.platinum.slots.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.code.platinum.slots.R;
import com.code.platinum.slots.game.GameActivity;
import com.facebook.applinks.AppLinkData;
import com.selbenor.popups.data.PopupPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static WebActivity start() {
        return Robolectric.buildActivity(WebActivity.class).setup().get();
    }

    private static WebView webView(WebActivity activity) {
        return (WebView) activity.findViewById(R.id.web_view);
    }

    private static WebViewClient client(WebActivity activity) {
        return shadowOf(webView(activity)).getWebViewClient();
    }

    private static String loaded(WebActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static void install(WebActivity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static void assertOpenedGame(WebActivity activity) {
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @After
    public void noDeepLink() {
        AppLinkData.setDeferredTargetUri(null);
    }

    @Test
    public void firstStartLoadsTheCampaignAsUniqueAndLaterStartsAsNonUnique() {
        WebActivity first = start();
        String campaign = first.getString(R.string.camp_url);
        assertEquals(campaign + "&uniq=Unique", loaded(first));
        assertEquals(campaign + "&uniq=Non-Unique", loaded(start()));
    }

    @Test
    public void webViewOpensNoLocalFiles() {
        WebSettings settings = webView(start()).getSettings();
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getAllowFileAccessFromFileURLs());
    }

    @Test
    public void deferredDeepLinkMarksFacebookTrafficWithItsIds() {
        AppLinkData.setDeferredTargetUri(Uri.parse("slots://open?aff_id=42&sub_id=7"));
        WebActivity activity = start();
        assertEquals(activity.getString(R.string.camp_url) + "&uniq=Unique&traffic=Facebook&aff_id=42&sub_id=7", loaded(activity));
    }

    @Test
    public void installedMotivePackageMarksMotiveTraffic() {
        WebActivity first = start();
        install(first, "pro.uptop");
        assertEquals(first.getString(R.string.camp_url) + "&uniq=Non-Unique&traffic=Motive&motive=pro.uptop", loaded(start()));
    }

    @Test
    public void trackerRedirectStoresTheTargetAndLoadsItWithTheFragments() {
        WebActivity activity = start();
        assertFalse(client(activity).shouldOverrideUrlLoading(webView(activity), "http://resp?redirect=" + Uri.encode("http://localhost/offer?id=1")));
        assertEquals("http://localhost/offer?id=1&uniq=Non-Unique", loaded(activity));
        assertEquals("http://localhost/offer?id=1", new PopupPrefs(activity).getRedirectLink());
    }

    @Test
    public void contentRedirectForgetsPopupAndReviewAndOpensTheGame() {
        WebActivity activity = start();
        PopupPrefs prefs = new PopupPrefs(activity);
        prefs.savePopupLink("http://localhost/popup");
        prefs.saveReviewLink("http://localhost/review");
        client(activity).shouldOverrideUrlLoading(webView(activity), "http://resp?redirect=content%3D1");
        assertEquals("", prefs.getPopupLink());
        assertEquals("", prefs.getReviewLink());
        assertOpenedGame(activity);
    }

    @Test
    public void contentLinksOpenTheGame() {
        WebActivity page = start();
        assertTrue(client(page).shouldOverrideUrlLoading(webView(page), "https://localhost/page?content=1"));
        assertOpenedGame(page);
        WebActivity bare = start();
        client(bare).shouldOverrideUrlLoading(webView(bare), "content=1");
        assertOpenedGame(bare);
    }

    @Test
    public void pageStatesShowProgressThenTheErrorAndReloadReloads() {
        WebActivity activity = start();
        WebView webView = webView(activity);
        View progress = activity.findViewById(R.id.progressBar);
        View error = activity.findViewById(R.id.error_message_view);
        View reload = activity.findViewById(R.id.reload_button);
        client(activity).onPageStarted(webView, "http://localhost/page", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client(activity).onPageFinished(webView, "http://localhost/page");
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.INVISIBLE, progress.getVisibility());

        client(activity).onReceivedError(webView, -2, "unreachable", "http://localhost/page?content=1");
        assertEquals(View.INVISIBLE, webView.getVisibility());
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertEquals(View.INVISIBLE, reload.getVisibility());
        client(activity).onReceivedError(webView, -2, "unreachable", "http://localhost/page");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.VISIBLE, reload.getVisibility());
        reload.performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void backGoesBackInTheWebViewThenLeaves() {
        WebActivity activity = start();
        String campaign = loaded(activity);
        assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "http://localhost/next"));
        assertEquals("http://localhost/next", loaded(activity));
        // the engine's history of the two pages
        shadowOf(webView(activity)).pushEntryToHistory(campaign);
        shadowOf(webView(activity)).pushEntryToHistory("http://localhost/next");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
