/*
 * Checks the password typed on the login screen against the stored hash of the user picked in the
 * spinner. Repeated clicks are debounced through the base class with the given interval. On a
 * match it records the login and hash in Autenticacao, opens JanelaPrincipal and closes the login
 * screen. Otherwise it shows an alert whose Ok button only dismisses it.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.DebouncedOnClickListener;
import br.com.landario.datacollector.android.util.MD5;

class AuthenticateClickListener extends DebouncedOnClickListener {

    final JanelaAutenticacao authActivity;

    AuthenticateClickListener(JanelaAutenticacao activity, long minimumInterval) {
        super(minimumInterval);
        this.authActivity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The cast assumes the spinner adapter holds DCAutenticacao entries.
        DCAutenticacao autenticacao = (DCAutenticacao) authActivity.userSpinner
                .getSelectedItem();
        // The typed text is hashed before comparing, so the comparison is hash against hash and
        // the hash is what gets stored.
        String senha_md5 = MD5.hash(authActivity.passwordField.getText().toString());

        boolean aut = autenticacao.getSenha_md5().equals(senha_md5) ? true
                : false;
        if (aut) {
            Autenticacao.setLogin(autenticacao.getLogin());
            Autenticacao.setSenha(senha_md5);
        }
        if (aut) {
            Intent i = new Intent(authActivity, JanelaPrincipal.class);
            authActivity.startActivity(i);
            authActivity.finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(authActivity);
            builder.setMessage(authActivity.getString(R.string.usuario_senha_incorretos));
            AlertDialog alert = builder.create();
            // The alert has no other button, so the user stays on the login screen to retry.
            alert.setButton("Ok",
                    new OkDialogListener(this));
            alert.show();
        }
    }
}
