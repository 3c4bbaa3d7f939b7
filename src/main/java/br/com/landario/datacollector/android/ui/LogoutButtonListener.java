/*
 * One object is both the button's click listener and the dialog's positive-button listener: the
 * view click opens the dialog, and the dialog click performs the logout.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.util.Autenticacao;

/**
 * Logout button of the main menu: asks for confirmation, then opens the login screen with
 * acao "logout", which ends the session.
 */
class LogoutButtonListener implements View.OnClickListener, DialogInterface.OnClickListener {

	final JanelaPrincipal janela;

	LogoutButtonListener(JanelaPrincipal janelaPrincipal) {
		janela = janelaPrincipal;
	}

	public void onClick(View view) {
		// Without an authenticated user there is no session to end, so only a toast is shown.
		if (!Autenticacao.autenticado()){
			Toast.makeText(janela, janela.getString(R.string.msg_precisa_autenticar), Toast.LENGTH_LONG).show();
		} else {
			new AlertDialog.Builder(janela)
				.setMessage(R.string.logout_confirma)
				.setPositiveButton(R.string.botao_sim, this)
				.setNegativeButton(R.string.botao_nao, new LogoutDialogCancelListener(this))
				.show();
		}
	}

	public void onClick(DialogInterface dialog, int id) {
		Intent it = new Intent(janela, JanelaAutenticacao.class);
		it.putExtra("acao", "logout");
		janela.startActivity(it);
		// Finishing the menu closes it, so Back from the login screen does not return to it.
		janela.finish();
	}

}
