/*
 * Opens the privacy URL from string resources with ACTION_VIEW, started from the GDPR dialog
 * fragment. The fragment must be attached, because its context supplies the string.
 */
package com.tcc.android.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tcc.android.tmw.R;

public final class PrivacyLinkClickListener implements View.OnClickListener {

    public final TCCFragmentDialogGDPR fragment;

    public PrivacyLinkClickListener(TCCFragmentDialogGDPR fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(fragment.getContext().getString(R.string.url_privacy));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        fragment.startActivity(i);
    }


}
