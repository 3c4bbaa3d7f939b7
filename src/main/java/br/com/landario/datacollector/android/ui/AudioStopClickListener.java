package br.com.landario.datacollector.android.ui;

import android.view.View;

import java.io.IOException;

/**
 * Stop audio button click listener
 */
class AudioStopClickListener implements View.OnClickListener {

    final JanelaNovaApropriacaoAudio audio;

    AudioStopClickListener(JanelaNovaApropriacaoAudio activity) {
        audio = activity;
    }

    @Override
    public void onClick(View view) {
        // A failure to prepare the finished recording for playback is only logged.
        try {
            audio.stop(view);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
