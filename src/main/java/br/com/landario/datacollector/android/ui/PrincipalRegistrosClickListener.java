/*
 * Click handler for the main window that starts the JanelaRegistros activity with an explicit
 * intent, without finishing the main window.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Intent;
import android.view.View;

class PrincipalRegistrosClickListener implements View.OnClickListener {

	final JanelaPrincipal janela;

	PrincipalRegistrosClickListener(JanelaPrincipal janelaprincipal) {
		janela = janelaprincipal;
	}

	public void onClick(View view) {
		Intent intent = new Intent(janela,
				JanelaRegistros.class);

		janela.startActivity(intent);
	}

}
