/*
 * Opens the authentication screen's options menu when the debounced base class reports a click.
 * The debounce interval is passed straight to that base class.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;

import br.com.landario.datacollector.android.util.DebouncedOnClickListener;

/**
 * Authentication Menu button click listener
 * 
 */
class AutenticacaoMenuClickListener extends DebouncedOnClickListener {

    final JanelaAutenticacao autenticacao;

    AutenticacaoMenuClickListener(JanelaAutenticacao activity, long debounceInterval) {
        super(debounceInterval);
        autenticacao = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        autenticacao.openOptionsMenu();
    }

}
