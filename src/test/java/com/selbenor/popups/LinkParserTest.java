/*
 * Checks how LinkParser picks links out of URLs under Robolectric, and that each accepted link is
 * also saved, read back through a separate PopupPrefs on the same application context. Each test
 * feeds good input first and rejected input after, then reads the store, so a rejected input is
 * shown not to overwrite what was saved.
 */
package com.selbenor.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selbenor.popups.data.PopupPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkParserTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LinkParser parser = new LinkParser(context);
    private final PopupPrefs prefs = new PopupPrefs(context);

    @Test
    public void redirectIsKeptOnlyFromAnHttpRespLinkWithATarget() {
        // The redirect value is percent-decoded before it is returned, and the link is accepted
        // under https as well as http.
        assertEquals("http://localhost/a", parser.parseRedirect("https://resp?redirect=http%3A%2F%2Flocalhost%2Fa"));
        // From the cases here, a link with another host, a blank target (a lone encoded space), no
        // redirect parameter or a non-http scheme all give the empty string.
        assertEquals("", parser.parseRedirect("http://other?redirect=http%3A%2F%2Flocalhost%2Fb"));
        assertEquals("", parser.parseRedirect("http://resp?redirect=%20"));
        assertEquals("", parser.parseRedirect("http://resp"));
        assertEquals("", parser.parseRedirect("ftp://resp?redirect=x"));
        // Still the first link: the four rejected calls above left the stored redirect alone.
        assertEquals("http://localhost/a", prefs.getRedirectLink());
    }

    @Test
    public void contentLinkIsTheBareContentOneOrAnHttpLinkWithContentOne() {
        assertTrue(parser.isContentLink("content=1"));
        // The value must be exactly 1, so content=10 is not taken as a prefix match.
        assertFalse(parser.isContentLink("content=10"));
        assertTrue(parser.isContentLink("http://localhost/?a=b&content=1"));
        assertFalse(parser.isContentLink("http://localhost/?content=2"));
        assertFalse(parser.isContentLink("http://localhost/"));
        // Only the bare parameter or an http link counts; the same query under ftp does not.
        assertFalse(parser.isContentLink("ftp://localhost/?content=1"));
    }

    @Test
    public void popupAndReviewLinksAreKeptOnlyWhenGiven() {
        assertEquals("http://localhost/p", parser.parsePopupLink("http://localhost/?popup=http%3A%2F%2Flocalhost%2Fp"));
        assertEquals("", parser.parsePopupLink("http://localhost/?popup="));
        // The empty popup parameter just above gave "" without clearing the stored popup link.
        assertEquals("http://localhost/p", prefs.getPopupLink());
        assertEquals("http://localhost/r", parser.parseReviewLink("https://localhost/?popup_review=http%3A%2F%2Flocalhost%2Fr"));
        // Without an http or https scheme the review parameter is ignored, even though it is well
        // formed.
        assertEquals("", parser.parseReviewLink("popup_review=http%3A%2F%2Flocalhost%2Fx"));
        assertEquals("http://localhost/r", prefs.getReviewLink());
    }
}
