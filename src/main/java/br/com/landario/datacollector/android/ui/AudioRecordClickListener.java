/*
 * Passes each click on the record button to the audio screen's rec method, along with the clicked
 * view.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;

/**
 * Record audio button click listener
 */
class AudioRecordClickListener implements View.OnClickListener {

    final JanelaNovaApropriacaoAudio audio;

    AudioRecordClickListener(JanelaNovaApropriacaoAudio activity) {
        audio = activity;
    }

    @Override
    public void onClick(View view) {
        audio.rec(view);
    }

}
