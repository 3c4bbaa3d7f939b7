package br.com.landario.datacollector.android.ui;

import android.view.View;

/**
 * Play audio button click listener
 */
class AudioPlayClickListener implements View.OnClickListener {

    final JanelaNovaApropriacaoAudio audio;

    AudioPlayClickListener(JanelaNovaApropriacaoAudio activity) {
        audio = activity;
    }

    @Override
    public void onClick(View view) {
        // Passes the clicked view on to play, which toggles between pause and resume.
        audio.play(view);
    }

}
