/*
 * Handles the error dialog's cancel button by cancelling that dialog; the ErrorDialogListener
 * passed to the constructor is not kept.
 */
package br.com.landario.datacollector.android.task;

import android.content.DialogInterface;

class ErrorDialogCancelListener implements DialogInterface.OnClickListener
{
    ErrorDialogCancelListener( ErrorDialogListener errorDialogListener )
    {
        super();
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        dialog.cancel();
    }
}
