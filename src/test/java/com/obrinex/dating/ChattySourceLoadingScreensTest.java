/*
 * Checks that hold across all seven screens, using the helpers of ChattySourceLoadingScreenTest.
 * Every layout has an AdView at R.id.adView. The second and third loading screens move on after 10
 * seconds when no interstitial can load. Pressing back before any loading screen's delay ends
 * starts nothing.
 */
package com.obrinex.dating;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChattySourceLoadingScreensTest {
    @Test
    public void everyScreenLoadsItsBanner() {
        for (Class<? extends Activity> screen : List.of(ChattySourceLoadingScreen.class, ChattySourceIndex.class,
                ChattySourcePrivacy.class, ChattySourceLoadingScreen2.class, ChattySourceLogin.class,
                ChattySourceLoadingScreen3.class, ChattySourcePage.class))
            assertTrue(screen.getName(), Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void withoutInterstitialSecondAndThirdScreensMoveOnAtTenSeconds() {
        // With no network InterstitialAd never loads, so both screens take their path without an
        // ad; the setting holds for both steps.
        ChattySourceLoadingScreenTest.setNetwork(-1);
        // Each pair holds the screen to build and the screen it must open.
        Class<?>[][] steps = {{ChattySourceLoadingScreen2.class, ChattySourceLogin.class}, {ChattySourceLoadingScreen3.class, ChattySourcePage.class}};
        for (Class<?>[] step : steps) {
            long start = SystemClock.uptimeMillis();
            Activity screen = Robolectric.buildActivity(step[0].asSubclass(Activity.class)).setup().get();
            ChattySourceLoadingScreenTest.idleUntil(start, 9999);
            assertNull(shadowOf(screen).getNextStartedActivity());
            // Nothing is started at 9999 ms and the next screen opens at exactly 10000.
            ChattySourceLoadingScreenTest.idleUntil(start, 10000);
            ChattySourceLoadingScreenTest.assertOpens(screen, step[1]);
        }
    }

    @Test
    public void backBeforeTheDelayOpensNothing() {
        for (Class<? extends Activity> screen : List.of(ChattySourceLoadingScreen.class, ChattySourceLoadingScreen2.class, ChattySourceLoadingScreen3.class)) {
            long start = SystemClock.uptimeMillis();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            controller.get().onBackPressed();
            // The activity is torn down fully; after that, any delayed start still pending must
            // open nothing, even 20 s later.
            controller.pause().stop().destroy();
            ChattySourceLoadingScreenTest.idleUntil(start, 20000);
            assertNull(screen.getName(), shadowOf(controller.get()).getNextStartedActivity());
        }
    }
}
