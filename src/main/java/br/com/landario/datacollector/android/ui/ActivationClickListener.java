/*
 * Stores the activation code typed into the activation screen's field in the shared server
 * configuration and saves it. It then asks that screen to activate, in that order.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;

import br.com.landario.datacollector.android.util.ServerConfig;

/**
 * Activation click listener
 */
class ActivationClickListener implements View.OnClickListener {

    final JanelaAtivacao ativacao;

    ActivationClickListener(JanelaAtivacao activity) {
        ativacao = activity;
    }

    @Override
    public void onClick(View v) {
        ServerConfig config = ServerConfig.getInstance(ativacao);
        config.setActivationCode(ativacao.activationCodeField.getText().toString());
        config.save(ativacao);
        ativacao.activate();
    }

}
