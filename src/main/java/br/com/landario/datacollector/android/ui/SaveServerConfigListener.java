/*
 * Save button of the server settings screen. It parses the port, copies the activation code,
 * address and port into the shared ServerConfig, turns auto sync off, saves, and closes the
 * screen. The port is parsed first, so a bad port stops the save before any value is copied into
 * ServerConfig.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.util.ServerConfig;

class SaveServerConfigListener implements View.OnClickListener {

    final JanelaServidor servidorActivity;

    SaveServerConfigListener(JanelaServidor servidorActivity) {
        this.servidorActivity = servidorActivity;
    }

    @Override
    public void onClick(View arg0) {
        ServerConfig config = ServerConfig.getInstance(servidorActivity);
        Integer porta;
        try {
            // Integer.valueOf throws on anything that is not a whole number in int range, such as
            // "80a" or "99999999999", not only on empty text.
            porta = Integer.valueOf(servidorActivity.campoPortaServidor.getText().toString());
        } catch (NumberFormatException e) {
            // An empty port saves nothing and keeps the screen open.
            servidorActivity.campoPortaServidor.setError(servidorActivity.getString(R.string.msg_campo_obrigatorio));
            return;
        }

        config.setActivationCode(servidorActivity.campoCodigoAtivacao.getText().toString());
        config.setServerAddress(servidorActivity.campoEnderecoServidor.getText().toString());
        config.setServerPort(porta);
        // Auto sync is forced off on every save, whatever its previous value.
        config.setAutoSync(false);
        config.save(servidorActivity);
        servidorActivity.finish();
    }

}
