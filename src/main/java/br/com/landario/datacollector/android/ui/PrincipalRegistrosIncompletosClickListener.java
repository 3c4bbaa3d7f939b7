/*
 * Click handler for the main window that starts the JanelaRegistrosIncompletos activity through an
 * explicit intent, leaving the main window unfinished.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Intent;
import android.view.View;

class PrincipalRegistrosIncompletosClickListener implements
		View.OnClickListener {

	final JanelaPrincipal janela;

	PrincipalRegistrosIncompletosClickListener(JanelaPrincipal janelaprincipal) {
		janela = janelaprincipal;
	}

	public void onClick(View view) {
		Intent intent = new Intent(janela,
				JanelaRegistrosIncompletos.class);

		janela.startActivity(intent);
	}

}
