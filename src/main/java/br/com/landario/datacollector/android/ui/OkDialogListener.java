/*
 * Dismisses the wrong-password alert by cancelling it; the authenticate listener passed in is
 * ignored.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class OkDialogListener implements android.content.DialogInterface.OnClickListener {
    OkDialogListener(AuthenticateClickListener authenticateClickListener) {
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
