/*
 * Builds an alert dialog from a message given through setMsg, and keeps that message across
 * recreation by saving it in the instance state under the key "msg".
 */
package br.com.landario.datacollector.android.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import br.com.landario.datacollector.android.R;

/**
 * A dialog with one message and an OK button that closes it.
 */
public class DCDialogFragment extends DialogFragment {

	private String msg;

	public DCDialogFragment() {
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A message given by setMsg takes precedence; the saved copy fills in only when the
		// fragment is recreated without one.
		if (savedInstanceState != null && msg == null)
			msg = savedInstanceState.getString("msg");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.geral_ok, new FragmentCancelListener(this));
		return builder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("msg", msg);
	}
}
