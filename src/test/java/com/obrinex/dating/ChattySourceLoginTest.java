/*
 * Tests of ChattySourceLogin. Clicking the create button replaces the button's text with a
 * six-digit code, and the password field must hold exactly that code. Once it does, either the
 * enter button or the keyboard's Done action finishes the screen and opens
 * ChattySourceLoadingScreen3. Any other text leaves the user on this screen.
 */
package com.obrinex.dating;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChattySourceLoginTest {
    // Opens the login screen and has the create button show a code
    ChattySourceLogin openWithCode() {
        ChattySourceLogin screen = Robolectric.buildActivity(ChattySourceLogin.class).setup().get();
        screen.createPasswordButton.performClick();
        String code = screen.createPasswordButton.getText().toString();
        // Exactly six digits; the code itself is the failure message.
        assertTrue(code, code.matches("[0-9]{6}"));
        return screen;
    }

    @Test
    public void shownCodeOpensNextScreenByButtonAndByDone() {
        ChattySourceLogin screen = openWithCode();
        screen.passwordInput.setText(screen.createPasswordButton.getText());
        screen.enterLoginButton.performClick();
        ChattySourceLoadingScreenTest.assertOpens(screen, ChattySourceLoadingScreen3.class);

        screen = openWithCode();
        screen.passwordInput.setText(screen.createPasswordButton.getText());
        // Sends IME_ACTION_DONE to the field's editor action listener, as the keyboard's Done key
        // would.
        screen.passwordInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ChattySourceLoadingScreenTest.assertOpens(screen, ChattySourceLoadingScreen3.class);
    }

    @Test
    public void wrongOrEmptyCodeKeepsTheUserHere() {
        ChattySourceLogin screen = openWithCode();
        // Empty text and the code followed by "0" (seven digits) must both fail, so the match is
        // exact equality, not a prefix.
        for (String typed : new String[]{"", screen.createPasswordButton.getText() + "0"}) {
            screen.passwordInput.setText(typed);
            screen.enterLoginButton.performClick();
            screen.passwordInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        // One check after all four attempts: none of them started anything or finished the screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
