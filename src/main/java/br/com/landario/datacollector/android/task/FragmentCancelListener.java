/*
 * Dialog listener that only cancels the clicked dialog; its constructor accepts a DCDialogFragment
 * but keeps nothing from it.
 */
package br.com.landario.datacollector.android.task;

import android.content.DialogInterface;

class FragmentCancelListener implements DialogInterface.OnClickListener
{
	FragmentCancelListener(DCDialogFragment dcDialogFragment) {}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
	}
}
