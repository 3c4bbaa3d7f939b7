package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;

/**
 * Watches the barcode field and acts once the typed length reaches the validation parameter.
 */
public class JanelaNovaApropriacaoCodigoBarras$TextWatcherAux implements TextWatcher{
	
	final JanelaNovaApropriacaoCodigoBarras owner;
	DCMatrizItemValidacao validacao = null;
	
	public JanelaNovaApropriacaoCodigoBarras$TextWatcherAux(JanelaNovaApropriacaoCodigoBarras owner, DCMatrizItemValidacao validacao) {
		super();
		this.owner = owner;
		this.validacao = validacao;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String barcode = owner.text.getText().toString();
		int digito = 0;
		if(validacao != null) {
			digito = Double.valueOf(validacao.getParametro()).intValue();
		}
		
		// Fires only at exactly that length. With no validation it never auto-advances.
		if(validacao != null && barcode.length() == Double.valueOf(validacao.getParametro()).intValue()) {
			if(validacao.getTipo().equals("Dígito verificador") && !owner.validaDigitoVerificador(barcode, digito)){
				owner.text.setText("");
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner);
				alertDialogBuilder.setMessage(owner.getString(R.string.mensagem_codigo_barra_invalido))
							.setNegativeButton("Ok",new TextWatcherAuxCancelListener(this));
			
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				
				
			} else {
				// Plays the beep, advances through proximoProtegido, then releases the player.
				MediaPlayer mp = MediaPlayer.create(owner.getApplicationContext(), R.raw.beep);
				mp.start();
				owner.proximoProtegido();
				mp.release();
			}		
		}
	}
}
