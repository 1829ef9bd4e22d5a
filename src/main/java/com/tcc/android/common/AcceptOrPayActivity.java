/*
 * Builds the two-button choice screen. Each button gets an AcceptOrPayClickListener built with
 * this activity and a code: 0 for free, 1 for pay. The free button can later be toggled through
 * the two public methods.
 */
package com.tcc.android.common;

import android.os.Bundle;
import android.widget.Button;

import com.tcc.android.tmw.R;

/**
 * Asks a user who gave no consent to either accept ads and use the app free (the consent path
 * again) or go premium. Started by openAcceptOrPayMessage with the CMP type in "cmpType".
 */
public class AcceptOrPayActivity extends TCCActionBarActivity {

    /**
     * The CMP type from the "cmpType" extra, handed back to resetCMP and showNoticeDialogGDPR.
     */
    public String cmpType;

    public Button freeButton;
    public Button payButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.accept_or_pay);

        initToolbar(savedInstanceState);

        setTitle(getResources().getString(R.string.i18n_accept_or_pay_title));

        // The extra is read before the listeners exist, so cmpType is already set by the time
        // either button can be clicked; it may be null if the extra is missing.
        cmpType = getIntent().getStringExtra("cmpType");

        freeButton = findViewById(R.id.accept_or_pay_free);
        freeButton.setOnClickListener(new AcceptOrPayClickListener(this, 0));

        payButton = findViewById(R.id.accept_or_pay_pay);
        payButton.setOnClickListener(new AcceptOrPayClickListener(this, 1));
    }

    /**
     * Both toggles rely on onCreate having run, because freeButton is null before that.
     */
    public void enableFreeButton() {
        freeButton.setEnabled(true);
    }

    public void disableFreeButton() {
        freeButton.setEnabled(false);
    }
}
