/*
 * Click handler that closes the server settings screen; unlike SaveServerConfigListener it writes
 * nothing itself.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;

class CloseServerClickListener implements View.OnClickListener {

    final JanelaServidor servidorActivity;

    CloseServerClickListener(JanelaServidor servidorActivity) {
        this.servidorActivity = servidorActivity;
    }

    @Override
    public void onClick(View v) {
        servidorActivity.finish();
    }

}
