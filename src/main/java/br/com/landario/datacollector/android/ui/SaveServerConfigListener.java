package br.com.landario.datacollector.android.ui;

import android.view.View;

import br.com.landario.datacollector.android.util.ServerConfig;

class SaveServerConfigListener implements View.OnClickListener {

    final JanelaServidor servidorActivity;

    SaveServerConfigListener(JanelaServidor servidorActivity) {
        this.servidorActivity = servidorActivity;
    }

    @Override
    public void onClick(View arg0) {
        ServerConfig config = ServerConfig.getInstance(servidorActivity);

        config.setActivationCode(servidorActivity.campoCodigoAtivacao.getText().toString());
        config.setServerAddress(servidorActivity.campoEnderecoServidor.getText().toString());
        config.setServerPort(Integer.valueOf(servidorActivity.campoPortaServidor.getText().toString()));
        config.setAutoSync(false);
        config.save(servidorActivity);
        servidorActivity.finish();
    }

}
