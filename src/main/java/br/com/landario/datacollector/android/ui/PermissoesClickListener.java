/*
 * Click handler on the permissions window: if permissions should be asked and are not yet granted,
 * it requests them again. Otherwise it opens JanelaAtivacao when there is no configuration or it
 * has no authentications, then closes the permissions window in either case.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Intent;
import android.view.View;

import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.util.ConfigUtil;

class PermissoesClickListener implements View.OnClickListener {

    final JanelaPermissoes permissoes;

    PermissoesClickListener(JanelaPermissoes janela) {
        permissoes = janela;
    }

    @Override
    public void onClick(View v) {
        if (permissoes.shouldAskPermissions() && !permissoes.checkPermissions())
            permissoes.askPermissions();
        else {
            SynchronizationResponse config = ConfigUtil.getConfig();
            if (config == null || config.getAutenticacoes().size() == 0) {
                Intent i = new Intent(permissoes, JanelaAtivacao.class);
                permissoes.startActivity(i);
            }
            permissoes.finish();
        }
    }

}
