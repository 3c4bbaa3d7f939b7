/*
 * Click handler for the main window that starts the JanelaColetasPlanejadas activity with an
 * explicit intent, without finishing the main window.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Intent;
import android.view.View;

class PrincipalColetasPlanejadasClickListener implements View.OnClickListener {

	final JanelaPrincipal janela;

	PrincipalColetasPlanejadasClickListener(JanelaPrincipal janelaprincipal) {
		janela = janelaprincipal;
	}

	public void onClick(View view) {
		Intent intent = new Intent(janela,
				JanelaColetasPlanejadas.class);

		janela.startActivity(intent);
	}

}
