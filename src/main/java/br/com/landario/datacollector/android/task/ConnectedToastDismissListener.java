/*
 * When a dialog is dismissed, shows a long toast saying the server connection succeeded, taking
 * context and text from the owner's activity.
 */
package br.com.landario.datacollector.android.task;

import android.content.DialogInterface;
import android.widget.Toast;

import br.com.landario.datacollector.android.R;

class ConnectedToastDismissListener implements DialogInterface.OnDismissListener
{
    /**
     * Read only at dismissal, so its activity must be set by then.
     */
    final SincronizacaoAsync owner;

    ConnectedToastDismissListener( SincronizacaoAsync owner )
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss( DialogInterface dialog )
    {
        Toast.makeText( owner.activity.getBaseContext(), owner.activity.getString( R.string.ConnectedToServer ), Toast.LENGTH_LONG ).show();
    }
}
