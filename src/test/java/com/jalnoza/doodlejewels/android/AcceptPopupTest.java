/*
 * Opens the consent popup through the platform resolver on a freshly started activity and finds it
 * as the fragment tagged acceptPopup. It checks the popup's title, message and Accept button, then
 * clicks Accept. The callback given to showAcceptPopup must then have run, the dialog must be
 * closed, and the resolver must report the policy as accepted, having started out not accepted.
 */
package com.jalnoza.doodlejewels.android;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy-policy consent popup shows its strings, and accepting is remembered and reported. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AcceptPopupTest {
    @Test
    public void consentPopupShowsItsStringsAndAcceptingIsRemembered() throws Exception {
        AndroidHost host = new AndroidHost();
        assertFalse(host.gm.platformResolver.isAcceptedPolicy());

        // A one-element array, because the lambda may only capture an effectively final local yet
        // must record that it ran.
        boolean[] ended = {false};
        host.gm.platformResolver.showAcceptPopup(() -> ended[0] = true);
        // Idling the main looper lets the dialog fragment commit before it is looked up by its
        // tag.
        shadowOf(host.activity.getMainLooper()).idle();
        DialogFragment popup = (DialogFragment) host.activity.getFragmentManager().findFragmentByTag("acceptPopup");
        AlertDialog dialog = (AlertDialog) popup.getDialog();
        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), "Terms of Use and Privacy Policy"));
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Privacy Policy"));
        assertEquals("Accept", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(host.activity.getMainLooper()).idle();
        // runGdx runs what was posted for the libGDX thread, and ended is checked only after that.
        host.runGdx();
        assertTrue(ended[0]);
        assertFalse(dialog.isShowing());
        assertTrue(host.gm.platformResolver.isAcceptedPolicy());
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly. A
     * partial match does not count here, unlike the contains check used on the message.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
