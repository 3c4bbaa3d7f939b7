package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class ConfirmaPrecisaoListener implements DialogInterface.OnClickListener{
	final JanelaNovaApropriacaoGpsPrecisaoControlada controlada;

	ConfirmaPrecisaoListener(JanelaNovaApropriacaoGpsPrecisaoControlada controlada) {
		this.controlada = controlada;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Order matters: stop the GPS task through continuar, close the dialog, then save and
		// advance.
		controlada.tarefaGps.continuar = false;
		dialog.cancel();
		controlada.salvaLocalizacaoEAvanca();
	}
}
