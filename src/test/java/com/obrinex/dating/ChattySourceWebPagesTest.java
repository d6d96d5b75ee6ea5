/*
 * Tests of the two WebView screens, ChattySourcePage and ChattySourcePrivacy. They check which
 * bundled HTML each loads for the default locale and how the page's WebViewClient routes links.
 * They also cover back navigation through WebView history and the rate prompt shown when the page
 * is created. loadedPage changes Locale.getDefault, so restoreLocale puts it back after each test.
 */
package com.obrinex.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChattySourceWebPagesTest {
    /**
     * Prefix of every bundled page URL; loadedPage strips it to get the asset path.
     */
    static final String ASSETS = "file:///android_asset/";
    /**
     * Captured when JUnit creates the instance for a test, so it holds the locale from before that
     * test.
     */
    final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    // The URL the page loads under the given language; the asset behind it must open
    String loadedPage(Class<? extends android.app.Activity> screen, String language) throws Exception {
        // Only the JVM default locale changes, not the Android configuration.
        Locale.setDefault(new Locale(language));
        WebView webView = Robolectric.buildActivity(screen).setup().get().findViewById(
                screen == ChattySourcePage.class ? R.id.ChattySourceWebViewPage : R.id.ChattySourceWebViewPrivacy);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Opening the asset proves the file is bundled; a missing file throws IOException and
        // fails the test.
        RuntimeEnvironment.getApplication().getAssets().open(url.substring(ASSETS.length())).close();
        return url;
    }

    @Test
    public void pagesLoadTheBundledHtmlOfTheDeviceLanguage() throws Exception {
        assertEquals(ASSETS + "chatty-source-html/chatty-source-index-en.html", loadedPage(ChattySourcePage.class, "en"));
        assertEquals(ASSETS + "chatty-source-html/chatty-source-index-tr.html", loadedPage(ChattySourcePage.class, "tr"));
        // German has no page of its own, so the English one is expected; Turkish gets its own
        // page.
        assertEquals(ASSETS + "chatty-source-html/chatty-source-privacy-en.html", loadedPage(ChattySourcePrivacy.class, "de"));
        assertEquals(ASSETS + "chatty-source-html/chatty-source-privacy-tr.html", loadedPage(ChattySourcePrivacy.class, "tr"));
    }

    @Test
    public void pageSendsMarketLinksOutLoadsOthersAndGoesBackFirst() {
        ChattySourcePage page = Robolectric.buildActivity(ChattySourcePage.class).setup().get();
        WebView webView = page.webView;
        String market = "market://details?id=com.obrinex.dating";
        // True means the WebView does not load the market link itself; the link is sent out as an
        // ACTION_VIEW intent instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, market));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(market), started.getData());

        String other = ASSETS + "chatty-source-html/chatty-source-privacy-en.html";
        // Any other URL also returns true, but it is loaded in the same WebView and starts no
        // intent.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, other));
        assertEquals(other, shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());

        // With history, back calls goBack once and keeps the page open. Without history, back
        // finishes it.
        shadowOf(webView).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void ratePromptShowsOnFirstPageCreationOnly() {
        Robolectric.buildActivity(ChattySourcePage.class).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        Robolectric.buildActivity(ChattySourcePage.class).setup();
        // A second page creation shows no new dialog, so the state that suppresses the prompt
        // survives across activity instances.
        assertEquals(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyLinksOpenOutside() {
        ChattySourcePrivacy privacy = Robolectric.buildActivity(ChattySourcePrivacy.class).setup().get();
        String link = "https://www.example.com/";
        assertTrue(shadowOf(privacy.webView).getWebViewClient().shouldOverrideUrlLoading(privacy.webView, link));
        Intent started = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(link), started.getData());
        // The external link goes out as an intent and is never loaded into the privacy WebView.
        assertNotEquals(link, shadowOf(privacy.webView).getLastLoadedUrl());
    }
}
