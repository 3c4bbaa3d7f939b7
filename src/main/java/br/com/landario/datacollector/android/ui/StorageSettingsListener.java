package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's settings, where storage access can be granted. The storage check runs again in
 * onResume when the user comes back.
 */
class StorageSettingsListener implements DialogInterface.OnClickListener {

    final JanelaAutenticacao authActivity;

    StorageSettingsListener(JanelaAutenticacao activity) {
        this.authActivity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        authActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + authActivity.getPackageName())));
        arg0.cancel();
    }
}
