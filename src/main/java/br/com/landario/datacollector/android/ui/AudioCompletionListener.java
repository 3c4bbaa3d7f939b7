package br.com.landario.datacollector.android.ui;

import android.media.MediaPlayer;

/**
 * When playback reaches the end, the play button shows the play icon again and stop is disabled.
 * A completed player can be started again, so it is not prepared anew.
 */
class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

    final JanelaNovaApropriacaoAudio audio;

    AudioCompletionListener(JanelaNovaApropriacaoAudio activity) {
        audio = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        audio.botaoReproduzir.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_play, 0, 0, 0);
        audio.botaoParar.setEnabled(false);
    }

}
