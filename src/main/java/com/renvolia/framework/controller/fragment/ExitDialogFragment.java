/*
 * Builds a three-button AlertDialog in onCreateDialog and casts the host activity to the listener
 * only when a button is clicked; nothing is stored, so the callback reaches whatever activity
 * hosts the fragment at that moment.
 */
package com.renvolia.framework.controller.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.renvolia.framework.R;

/**
 * Asks whether to exit the app, minimise it or stay; exit and minimise go to the host activity
 * when it is an ExitDialogListener.
 */
public class ExitDialogFragment extends DialogFragment {

    public interface ExitDialogListener {
        void onExit();

        void onMinimise();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs an attached host, as the builder takes getActivity(); the cancel button has a null
        // listener, so it only closes the dialog and calls back nothing.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.framework_exit_title)
                .setMessage(R.string.framework_exit_message)
                .setPositiveButton(R.string.framework_exit_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A host that does not implement the interface gets no call, but the
                        // dialog still closes as any AlertDialog button does.
                        if (getActivity() instanceof ExitDialogListener) {
                            ((ExitDialogListener) getActivity()).onExit();
                        }
                    }
                })
                .setNeutralButton(R.string.framework_exit_minimise, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof ExitDialogListener) {
                            ((ExitDialogListener) getActivity()).onMinimise();
                        }
                    }
                })
                .setNegativeButton(R.string.framework_exit_cancel, null)
                .create();
    }
}
