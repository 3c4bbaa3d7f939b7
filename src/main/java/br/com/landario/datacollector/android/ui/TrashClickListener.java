/*
 * Click handler that passes the clicked view on to the audio screen's trash method.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;

class TrashClickListener implements View.OnClickListener {
    final JanelaNovaApropriacaoAudio audioActivity;

    TrashClickListener(JanelaNovaApropriacaoAudio activity) {
        this.audioActivity = activity;
    }

    @Override
    public void onClick(View v) {

        audioActivity.trash(v);
    }
}
