/*
 * Handles taps on the accept-or-pay screen's buttons. Action 0 restarts the consent flow on the
 * owning activity, and any other action value opens the premium purchase screen.
 */
package com.tcc.android.common;

import android.content.Intent;
import android.view.View;

import com.tcc.android.common.premium.PremiumActivity;

public final class AcceptOrPayClickListener implements View.OnClickListener {

    public final AcceptOrPayActivity activity;
    public final int action;

    public AcceptOrPayClickListener(AcceptOrPayActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // The button is disabled before the consent flow restarts, and
                // ConsentFormLoadSuccessListener enables it again if consent is still missing.
                activity.disableFreeButton();
                activity.resetCMP(activity.cmpType);
                activity.showNoticeDialogGDPR(activity.cmpType);
                break;

            default:
                activity.startActivity(new Intent(activity, PremiumActivity.class));
                break;
        }
    }


}
