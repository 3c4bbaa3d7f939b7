/*
 * Dialog button handler that closes the login screen and then cancels the dialog that was shown
 * over it.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class FinishDialogListener implements android.content.DialogInterface.OnClickListener {

    final JanelaAutenticacao authActivity;

    FinishDialogListener(JanelaAutenticacao activity) {
        this.authActivity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        authActivity.finish();
        arg0.cancel();
    }
}
