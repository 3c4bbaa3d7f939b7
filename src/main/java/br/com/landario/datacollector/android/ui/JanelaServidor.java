/*
 * Edits the server connection settings: activation code, server address and port. onStart fills
 * the three fields from the ServerConfig instance and wires the save and cancel buttons to their
 * listeners, and a screen wake lock is held from onStart to onStop. The back key is ignored, so
 * only the buttons leave this screen.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.util.ServerConfig;

public class JanelaServidor extends Activity {

	EditText	campoCodigoAtivacao,
				campoEnderecoServidor,
				campoPortaServidor;

	private Button	btnSalvar,
					btnCancelar;
	
	private PowerManager.WakeLock wakeLock;
	
	@Override
	public void onBackPressed() {
		// Faz nada
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.servidor_layout);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every onStart, so returning to this screen writes the stored values over any
		// unsaved edits in the fields.
		carregarConfiguracao();
		
		// Keeps the screen on
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getName());
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void carregarConfiguracao() {
		campoCodigoAtivacao = (EditText) findViewById(R.id.txt_servidor_codigo_ativacao);
		campoEnderecoServidor = (EditText) findViewById(R.id.txt_servidor_address);
		campoPortaServidor = (EditText) findViewById(R.id.txt_servidor_porta);

		ServerConfig serverConfig = ServerConfig.getInstance(this);

		campoCodigoAtivacao.setText(serverConfig.getActivationCode());
		campoEnderecoServidor.setText(serverConfig.getServerAddress());
		// The numeric port is turned into text for the field.
		campoPortaServidor.setText(String.valueOf(serverConfig.getServerPort()));

		btnSalvar = (Button) findViewById(R.id.bt_servidor_salvar);
		btnSalvar.setOnClickListener(new SaveServerConfigListener(this));

		btnCancelar = (Button) findViewById(R.id.bt_servidor_cancelar);
		btnCancelar.setOnClickListener(new CloseServerClickListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
