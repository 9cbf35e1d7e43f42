/*
 * newInstance packs the four texts into the argument Bundle, which outlives a recreated fragment,
 * and onCreateDialog reads them back into an AlertDialog. The host is looked up only when a button
 * is clicked, and each callback gets the fragment itself, so a host such as FrameworkActivity can
 * tell dialogs apart by their tag.
 */
package com.renvolia.framework.controller.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A title, a message and one or two buttons. The buttons call back the host activity when it is
 * a MessageDialogListener; the back key does not close it.
 */
public class MessageDialogFragment extends DialogFragment {

    public interface MessageDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";

    /**
     * A null negative text leaves out the negative button.
     */
    public static MessageDialogFragment newInstance(String title, String message, String positive, String negative) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(POSITIVE, positive);
        // Put even when null, so getString(NEGATIVE) reads null later and the negative button is
        // left out.
        args.putString(NEGATIVE, negative);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        // Set on the fragment, not the dialog, so the back key and outside touches cannot close
        // it; a button is the only way out.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment created without newInstance has no arguments; the empty Bundle then yields
        // null texts instead of a NullPointerException.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setPositiveButton(args.getString(POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // MessageDialogFragment.this is passed because the DialogInterface here is
                        // the AlertDialog, not the fragment the listener expects.
                        if (getActivity() instanceof MessageDialogListener) {
                            ((MessageDialogListener) getActivity()).onDialogPositiveClick(MessageDialogFragment.this);
                        }
                    }
                });
        if (args.getString(NEGATIVE) != null) {
            builder.setNegativeButton(args.getString(NEGATIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (getActivity() instanceof MessageDialogListener) {
                        ((MessageDialogListener) getActivity()).onDialogNegativeClick(MessageDialogFragment.this);
                    }
                }
            });
        }
        return builder.create();
    }
}
