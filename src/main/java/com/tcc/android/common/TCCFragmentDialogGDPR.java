package com.tcc.android.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tcc.android.tmw.R;

/**
 * Consent dialog. The host activity must implement DialogListener, otherwise attaching fails with
 * ClassCastException.
 */
public class TCCFragmentDialogGDPR extends DialogFragment {
	public DialogListener listener;

	/* The activity that creates an instance of this dialog fragment must
	 * implement this interface in order to receive event callbacks. */
	public interface DialogListener {
		public void onDialogPositiveClick();
	}

	// Override the Fragment.onAttach() method to instantiate the DialogListener
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the DialogListener so we can send events to the host
			listener = (DialogListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null root is used because AlertDialog supplies the parent of the custom view.
		View v = inflater.inflate(R.layout.privacy, null, false);
		TextView texto = (TextView) v.findViewById(R.id.privacy);
		// A tap on the privacy text is handled by PrivacyLinkClickListener with this fragment.
		texto.setOnClickListener(new PrivacyLinkClickListener(this));

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The positive button is handled by GdprDialogClickListener, which receives this fragment.
		builder.setView(v).setPositiveButton(R.string.i18n_gdpr_button, new GdprDialogClickListener(this));

		// Create the AlertDialog object and return it
		return builder.create();
	}
}
