/*
 * Robolectric tests of the entry screen ChattySourceIndex, covering its rate prompt and its
 * privacy check box. The prompt is counted across launches in the "ChattySourceIndex" shared
 * preferences. launch() builds a fresh activity each time and reports a dialog only if
 * ShadowDialog's latest dialog changed during that build. preferences() opens the same file, so
 * tests can clear it or read the "count" and "showed" keys the screen writes. The last test needs
 * the privacy item checked before the enter button starts the next screen.
 */
package com.obrinex.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChattySourceIndexTest {
    ChattySourceIndex screen;

    // Launches the entry screen once and returns the rate prompt it shows, or null
    AlertDialog launch() {
        // Read before building, so that a dialog left over from an earlier launch is not taken for
        // a new one; only a changed reference counts as shown.
        Dialog before = ShadowDialog.getLatestDialog();
        screen = Robolectric.buildActivity(ChattySourceIndex.class).setup().get();
        Dialog after = ShadowDialog.getLatestDialog();
        // The cast assumes any new dialog is an AppCompat AlertDialog; any other type throws
        // ClassCastException and fails the test.
        return after != before ? (AlertDialog) after : null;
    }

    SharedPreferences preferences() {
        // The test opens this file by name, so the "count" and "showed" values asserted below
        // exist only if the screen writes to the same file; otherwise the defaults come back.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ChattySourceIndex", Context.MODE_PRIVATE);
    }

    @Test
    public void ratePromptShowsOnThresholdLaunchAndRateStopsIt() {
        // The launch that shows the prompt comes from a resource. With a value of 3, the loop runs
        // for i = 1 and 2, both launches return null, and the launch after the loop shows the
        // dialog.
        int threshold = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.ChattySourceDialogShow);
        for (int i = 1; i < threshold; i++)
            assertNull(launch());

        AlertDialog dialog = launch();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.ChattySourceDialogTitle), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(screen.getString(R.string.ChattySourceDialogMessage), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNotNull(dialog.findViewById(androidx.appcompat.R.id.custom));
        assertEquals(screen.getString(R.string.ChattySourceDialogPossitiveButton), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(screen.getString(R.string.ChattySourceDialogNegativeButton), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(screen.getString(R.string.ChattySourceDialogLaterButton), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicks post their work to the paused main looper, so it is drained before the stored
        // values and the started intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preferences().getInt("showed", 0));
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(screen.getString(R.string.ChattySourceMarketID)), rate.getData());

        // After Rate, "showed" is 1 and no later launch brings the prompt back.
        assertNull(launch());
    }

    @Test
    public void laterAndNoThanksBringThePromptBackThreeLaunchesLater() {
        for (int button : new int[]{DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
            // commit() writes at once, so the second button starts from zero launches, not from
            // the first button's state.
            preferences().edit().clear().commit();
            launch();
            launch();
            // The third launch from cleared preferences must return the dialog, so this test
            // relies on the threshold being 3.
            launch().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A default of -1 tells a missing key apart from a stored 0, so the button must
            // actually write count 0.
            assertEquals(0, preferences().getInt("count", -1));

            assertNull(launch());
            assertNull(launch());
            // Counting restarts from 0: launches 1 and 2 return null and the third shows the
            // prompt again, unlike after Rate.
            assertNotNull(launch());
        }
    }

    @Test
    public void privacyItemOpensPrivacyAndChecksItself() {
        launch();
        // The click both checks the box and starts the privacy screen.
        screen.privacyCheckBox.performClick();
        assertTrue(screen.privacyCheckBox.isChecked());
        assertEquals(ChattySourcePrivacy.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enterMovesOnOnlyWhileThePrivacyItemIsChecked() {
        launch();
        screen.enterButton.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        screen.privacyCheckBox.performClick();
        // Consumes the privacy intent started by the checkbox click, so that assertOpens below
        // reads the intent started by enter.
        shadowOf(screen).getNextStartedActivity();
        screen.enterButton.performClick();
        ChattySourceLoadingScreenTest.assertOpens(screen, ChattySourceLoadingScreen2.class);
    }
}
