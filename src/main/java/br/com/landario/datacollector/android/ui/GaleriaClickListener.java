package br.com.landario.datacollector.android.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class GaleriaClickListener implements View.OnClickListener {

	final JanelaNovaApropriacaoImagem janela;

	GaleriaClickListener(JanelaNovaApropriacaoImagem janelaprincipal) {
		janela = janelaprincipal;
	}

	public void onClick(View view) {

		// Picks an image from the gallery. onActivityResult reads the returned MediaStore URI
		// under the window's gallery request code.
		janela.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				JanelaNovaApropriacaoImagem.requestGalleryCode);
	}

}
