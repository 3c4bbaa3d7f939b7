/*
 * Click handler that asks its window to start an image capture, passing the window's static
 * requestCaptureCode as the request code.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;

class ImagemClickListener implements View.OnClickListener {

	final JanelaNovaApropriacaoImagem janela;

	ImagemClickListener(JanelaNovaApropriacaoImagem janelaprincipal) {
		janela = janelaprincipal;
	}

	public void onClick(View view) {

		janela.startCapture(JanelaNovaApropriacaoImagem.requestCaptureCode);
	}

}
