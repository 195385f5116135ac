/*
 * Shows a one-button terms dialog and reports a press of its accept button to a listener set from
 * outside. onCreateDialog builds a holo-light AlertDialog with a custom centered title, a message
 * from resources and a positive button whose presses come to this fragment's onClick. onClick
 * calls the listener only for BUTTON_POSITIVE and only when one has been set. onStart restyles the
 * dialog's message and button and, on KitKat and later, applies immersive fullscreen flags to the
 * dialog window; this runs after super.onStart, once the dialog and its views exist.
 */
package com.jalnoza.doodlejewels;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AcceptPopup extends DialogFragment implements
        DialogInterface.OnClickListener {

    /**
     * Only the positive button reaches this callback, so it has no decline or cancel method.
     */
    public interface IAcceptPopupListener {
        void onPositiveClick();
    }

    public static String keyAccept = "accept_terms_of_use_and_privacy_policy_of_jalnoza";
    /**
     * Stays null until setListener is called; onClick skips the call in that case, so a press
     * before wiring is dropped silently.
     */
    private IAcceptPopupListener listener;

    public void setListener(IAcceptPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //title
        TextView titleTextView = new TextView(getActivity());
        titleTextView.setText(R.string.title);
        titleTextView.setPadding(15, 15, 15, 15);
        titleTextView.setGravity(Gravity.CENTER);
        // The same packed ARGB int is the accept button's background in onStart; change both
        // together to keep title and button matched.
        titleTextView.setTextColor(-13388315);
        titleTextView.setTextSize(25);

        // Passing this as the positive-button listener routes the press to onClick with which
        // equal to BUTTON_POSITIVE.
        return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setCustomTitle(titleTextView)
                .setMessage(R.string.content)
                .setPositiveButton(R.string.accept, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                if (listener != null) {
                    listener.onPositiveClick();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // android.R.id.message is the framework AlertDialog's message view; LinkMovementMethod
        // makes links in the resource text tappable instead of inert text.
        TextView mAlertMessage = ((TextView) getDialog().findViewById(android.R.id.message));
        if (mAlertMessage != null) {
            mAlertMessage.setMovementMethod(LinkMovementMethod.getInstance());
            mAlertMessage.setGravity(Gravity.CENTER);
            mAlertMessage.setPadding(30, 30, 30, 30);
        }

        // android.R.id.button1 is the framework dialog's positive button; both lookups are
        // null-checked, so a layout without these ids skips the styling instead of crashing.
        Button acceptBtn = ((Button) getDialog().findViewById(android.R.id.button1));
        if (acceptBtn != null) {
            acceptBtn.setTextSize(20);
            acceptBtn.setTextColor(Color.WHITE);
            acceptBtn.setBackgroundColor(-13388315);
        }

        // System UI flags apply per window, so without this the dialog's own window would bring
        // back the bars the immersive activity hides; the immersive flags need API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View v = getDialog().getWindow().getDecorView();
            if (v != null) {
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {

        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
