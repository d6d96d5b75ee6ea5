/*
 * Tests of the launcher screen ChattySourceLoadingScreen on Robolectric's main looper, whose clock
 * moves only when a test idles it. With a network it loads an interstitial and opens
 * ChattySourceIndex at 8 seconds. With no mobile or Wi-Fi network it shows a non-cancelable dialog
 * and starts nothing. The static helpers idleUntil, setNetwork and assertOpens are shared with the
 * other test classes here. setNetwork sets what InterstitialAd.loadAd reads from
 * ConnectivityManager, so it must run before the screen loads its ad.
 */
package com.obrinex.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChattySourceLoadingScreenTest {
    /**
     * Idles to an absolute time measured from start, so time already spent building the activity
     * counts. With start 100, millis 8000 and uptime now 350, it idles 7750 ms.
     */
    static void idleUntil(long start, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + millis - SystemClock.uptimeMillis()));
    }

    /**
     * A negative type leaves no active network (null); any other type becomes a connected,
     * available NetworkInfo of that ConnectivityManager type with subtype 0.
     */
    static void setNetwork(int type) {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * getNextStartedActivity removes the intent it returns. If nothing was started it is null, and
     * getComponent throws, which fails the test.
     */
    static void assertOpens(Activity activity, Class<?> next) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherShowsInterstitialThenOpensIndexAtEightSeconds() throws Exception {
        // The launcher class is taken from the manifest, so the cast below also checks that the
        // launcher is ChattySourceLoadingScreen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.obrinex.dating");
        long start = SystemClock.uptimeMillis();
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ChattySourceLoadingScreen loadingScreen = (ChattySourceLoadingScreen) screen;
        // InterstitialAd reports loaded only with an ad unit id and a connected network, so this
        // also needs a connected default network.
        assertTrue(loadingScreen.interstitialAd.isLoaded());

        // One millisecond before 8000 nothing is started; at 8000 the next screen opens.
        idleUntil(start, 7999);
        assertNull(shadowOf(screen).getNextStartedActivity());

        idleUntil(start, 8000);
        assertTrue(loadingScreen.proceedAfterAd);
        assertOpens(screen, ChattySourceIndex.class);
    }

    @Test
    public void noMobileOrWifiNetworkShowsDialogThatStartsNothing() {
        // -1 means no network at all. A connected Ethernet network must still get the dialog,
        // since only mobile and Wi-Fi count.
        for (int type : new int[]{-1, ConnectivityManager.TYPE_ETHERNET}) {
            setNetwork(type);
            long start = SystemClock.uptimeMillis();
            ChattySourceLoadingScreen screen = Robolectric.buildActivity(ChattySourceLoadingScreen.class).setup().get();

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(screen.getString(R.string.ChattySourceNoNetworkTitle), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            assertEquals(screen.getString(R.string.ChattySourceNoNetworkMessage), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals(screen.getString(R.string.ChattySourceNoNetworkButtonTryAgain), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            assertEquals(screen.getString(R.string.ChattySourceNoNetworkButtonClose), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

            // 20 seconds is past both the 8 s and 10 s delays used elsewhere, so no delayed start
            // is left pending.
            idleUntil(start, 20000);
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void tryAgainGoesOnOnceTheNetworkReturnsAndCloseEndsTheApp() {
        setNetwork(-1);
        ChattySourceLoadingScreen screen = Robolectric.buildActivity(ChattySourceLoadingScreen.class).setup().get();
        // The network returns only after the dialog is up, so Try Again must check connectivity
        // again rather than reuse the result from creation.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Measured from the click, because the 8 s delay here starts at Try Again.
        long start = SystemClock.uptimeMillis();
        idleUntil(start, 8000);
        assertOpens(screen, ChattySourceIndex.class);

        setNetwork(-1);
        screen = Robolectric.buildActivity(ChattySourceLoadingScreen.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Close posts its work like any click, so the looper is drained before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
