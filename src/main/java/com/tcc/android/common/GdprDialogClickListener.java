/*
 * Forwards a GDPR dialog button click to the fragment's listener as a positive click, whichever
 * button was pressed. With no listener set, nothing happens.
 */
package com.tcc.android.common;

import android.content.DialogInterface;

public final class GdprDialogClickListener implements DialogInterface.OnClickListener {

    public final TCCFragmentDialogGDPR dialog;

    public GdprDialogClickListener(TCCFragmentDialogGDPR dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Send the positive button event back to the host activity
        final TCCFragmentDialogGDPR.DialogListener listener = this.dialog.listener;
        if (listener != null)
            listener.onDialogPositiveClick();
    }


}
