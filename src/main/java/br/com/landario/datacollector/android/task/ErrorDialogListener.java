/*
 * Once a dialog is dismissed, builds and shows an alert describing the owner's last
 * synchronization error, with one cancel button. A connection failure gets a fixed communication
 * message, a SincronizacaoMessageException shows its own message, and any other error gets a
 * generic text followed by its message in parentheses.
 */
package br.com.landario.datacollector.android.task;

import android.app.AlertDialog;
import android.content.DialogInterface;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.task.synch.SincronizacaoMessageException;

import java.net.ConnectException;

class ErrorDialogListener implements DialogInterface.OnDismissListener
{
    final SincronizacaoAsync owner;

    ErrorDialogListener( SincronizacaoAsync owner )
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss( DialogInterface dialogInterface )
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( owner.activity );
        String message;

        // lastError must be non-null here, since a null fails both type checks and reaches
        // getMessage.
        if( owner.lastError instanceof ConnectException )
            message = owner.activity.getString( R.string.ComunicacaoErro );
        else if( owner.lastError instanceof SincronizacaoMessageException )
            message = owner.lastError.getMessage();
        else
            message = owner.activity.getString( R.string.SincErro ) + "(" + owner.lastError.getMessage() + ")";

        builder.setMessage( message );
        AlertDialog dialog = builder.create();
        dialog.setButton( owner.activity.getString( R.string.LabelCancelar ), new ErrorDialogCancelListener( this ) );
        dialog.show();
    }
}
