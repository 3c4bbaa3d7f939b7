/*
 * Click handler for the main window that starts the JanelaNovaApropriacao activity with an
 * explicit intent, without finishing the main window.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Intent;
import android.view.View;

class PrincipalNovaApropriacaoClickListener implements View.OnClickListener {

	final JanelaPrincipal janela;

	PrincipalNovaApropriacaoClickListener(JanelaPrincipal janelaprincipal) {
		janela = janelaprincipal;
	}

	public void onClick(View view) {
		Intent intent = new Intent(janela,
				JanelaNovaApropriacao.class);

		janela.startActivity(intent);
	}

}
