/*
 * Collects a typed or scanned barcode as a text entry for the current matrix item. initComponents
 * applies a length limit from the "Tamanho máximo" rule, restores any saved value and attaches
 * TextWatcherAux, which reacts once the text reaches that rule's length. proximo checks the
 * required, minimum, maximum and check-digit rules in the order the item lists them. It stops at
 * the first failure with a dialog; otherwise it stores or removes the text entry and calls
 * ApropriacaoHandler.proximo.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.DebouncedOnClickListener;

public class JanelaNovaApropriacaoCodigoBarras extends JanelaNovaApropriacaoItemGeral {
	
	/**
	 * Package-visible so TextWatcherAux can read and clear it.
	 */
	EditText text;
	
	@Override
	protected void anterior() {
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
		super.anterior();	
	}
	
	@Override
	protected void initComponents() {
		
		text = (EditText) findViewById(R.id.et_barcode);
		
		DCMatrizItem matrizItem = getMatrizItem();
		DCMatrizItemValidacao v = null;
		for(DCMatrizItemValidacao vd : matrizItem.getValidacoes()){
			if(vd.getTipo().equals("Tamanho máximo")){
				v = vd;
				// The parameter is parsed as a float and truncated, so "13.0" becomes 13. With
				// several such rules, the last one sets the filter and is the one handed to the
				// watcher.
				final int MAXLENGTH = (int) Float.parseFloat(vd.getParametro());
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(MAXLENGTH);
				text.setFilters(FilterArray);
			} 
		}
		
		for(DCColetaItem ci : ApropriacaoHandler.coleta.getItens()){
			if(ci.getMatrizItemId().equals(matrizItem.getId())){
				if(ci instanceof DCColetaItemTexto){
					String text = ((DCColetaItemTexto) ci).getValor();
					((EditText)findViewById(R.id.et_barcode)).setText(text);
				}
			}
		}
		
		// The saved value is restored before the watcher is attached, so setting it above does not
		// trigger the watcher's auto-advance.
		text.addTextChangedListener(new TextWatcherAux(this, v));
		
		Button btClear = (Button) findViewById(R.id.bt_clear);
		OnClickListener btClearListener = new DebouncedOnClickListener(1000) {
		  @Override
		  public void onDebouncedClick(View v) {
			  ((EditText)findViewById(R.id.et_barcode)).setText("");
		  }
		};
		btClear.setOnClickListener(btClearListener);
	
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_barcode_apropriation);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Handler handler = new Handler();
		// Posts FocusKeyboardRunnable to run 500 ms after the screen resumes.
		handler.postDelayed(new FocusKeyboardRunnable(this), 500);
	}
	
	@Override
	protected void proximo() {
		// A non-numeric rule parameter throws NumberFormatException. That ends the method without
		// saving or advancing, leaving the screen as it is.
		try {	
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
			
			DCMatrizItem matrizItem = getMatrizItem();
			// The last "Tamanho máximo" rule also fixes the expected length for the check-digit
			// test below.
			DCMatrizItemValidacao validacaoTamMax = null;
			for(DCMatrizItemValidacao vd : matrizItem.getValidacoes()){
				if(vd.getTipo().equals("Tamanho máximo")){
					validacaoTamMax = vd;
				}
			}
			boolean ok = true;
			// Rules are checked in the item's order, and the first failure ends the loop. The
			// length rules ignore an empty field and leave that case to the required-value rule.
			for(DCMatrizItemValidacao v : matrizItem.getValidacoes()){
				if(v.getTipo().equals("Valor obrigatório") &&
						text.getText().toString().equals("")) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	
					alertDialogBuilder
						.setMessage(getString(R.string.nao_pode_ser_vazio))
						.setNegativeButton("Ok",
								new BarcodeCancelListener(this));
					
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					ok = false;
					break;
				} else if(v.getTipo().equals("Tamanho mínimo") &&
						!text.getText().toString().equals("") &&
						text.getText().toString().length() < Double.valueOf(v.getParametro()).intValue()) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					
					alertDialogBuilder
						.setMessage(getString(R.string.mensagem_codigo_barra_tam_minimo))
						.setNegativeButton("Ok",
								new BarcodeCancelListener(this));
	
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					ok = false;
					break;
				} else if(v.getTipo().equals("Tamanho máximo") &&
						!text.getText().toString().equals("") &&
						text.getText().toString().length() > Double.valueOf(v.getParametro()).intValue()) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					
					alertDialogBuilder
						.setMessage(getString(R.string.mensagem_codigo_barra_tam_maximo))
						.setNegativeButton("Ok",
								new BarcodeMaxLengthCancelListener(this));
	
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					ok = false;
					break;
				} 
				else {
					String barcode = text.getText().toString();
					int digito = 0;
					// With no maximum-length rule, digito stays 0, so any non-empty code fails the
					// length test inside validaDigitoVerificador and gets that method's dialog as
					// well.
					if(validacaoTamMax != null) {
						digito = Double.valueOf(validacaoTamMax.getParametro()).intValue();
					}
					if(v.getTipo().equals("Dígito verificador") && 
							!barcode.equals("") && !validaDigitoVerificador(barcode, digito)){
						((EditText)findViewById(R.id.et_barcode)).setText("");
						
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	
						alertDialogBuilder
							.setMessage(getString(R.string.mensagem_codigo_barra_dv_invalido))
							.setNegativeButton("Ok",
									new BarcodeCheckDigitCancelListener(this));
					
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
						ok = false;
						break;
					}
				}
			}
			
			if(ok) {
				DCColetaItemTexto ci = new DCColetaItemTexto();
				ci.setMatrizItemId(getMatrizItem().getId());
				// An empty field removes this item's entry instead of storing an empty string.
				if(!text.getText().toString().equals("")){
					ci.setValor(text.getText().toString());
					ApropriacaoHandler.adicionaItem(ci);
				}else{
					ApropriacaoHandler.removeItem(ci);
				}
							
				ApropriacaoHandler.proximo(this);
			}
		} catch(NumberFormatException e) {
			
		}
	}
	
	/**
	 * Returns true only when the code has exactly digito characters and its last character equals
	 * the modulo 11 check digit of the characters before it. A length mismatch shows its own
	 * dialog and returns false.
	 */
	public boolean validaDigitoVerificador(String barcode, int digito) {
		boolean valido = false;
		
		if(barcode.length() != digito) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			alertDialogBuilder
				.setMessage(getString(R.string.mensagem_codigo_barra_tam_dv))
				.setNegativeButton("Ok",
						new CodigoBarrasCancelListener(this));
		
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {
			// Modulo 11 check digit over all but the last character
			int sum = 0;
			// Weights run from digito down to 2. For "2615" with digito 4, the sum is 2*4 + 6*3 +
			// 1*2 = 28.
			for(int i = 0; i < digito - 1; i ++) {
				sum += (digito - i) * Character.getNumericValue(barcode.charAt(i));
			}
			// 28 % 11 = 6, and 11 - 6 = 5 matches the final '5', so the code is valid. Remainders
			// 0 and 1 map to check digit 0.
			sum = sum % 11;
			if(sum < 2) {
				sum = 0;
			} else {
				sum = 11 - sum;
			}
			if(sum == Character.getNumericValue(barcode.charAt(digito - 1))) {
				valido = true;
			}
		}
		
		return valido;
	}

	/**
	 * Watches the barcode field and acts once its length equals the truncated parameter of the
	 * validation passed in. With a null validation it does nothing.
	 */
	static class TextWatcherAux implements TextWatcher{
	
		final JanelaNovaApropriacaoCodigoBarras owner;
		DCMatrizItemValidacao validacao = null;
	
		public TextWatcherAux(JanelaNovaApropriacaoCodigoBarras owner, DCMatrizItemValidacao validacao) {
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
			// Reads the field itself rather than s, so it sees the whole current text.
			String barcode = owner.text.getText().toString();
			int digito = 0;
			if(validacao != null) {
				digito = Double.valueOf(validacao.getParametro()).intValue();
			}
		
			if(validacao != null && barcode.length() == Double.valueOf(validacao.getParametro()).intValue()) {
				if(validacao.getTipo().equals("Dígito verificador") && !owner.validaDigitoVerificador(barcode, digito)){
					// Clearing the field fires onTextChanged again with empty text. That does not
					// reach the trigger length unless the parameter is 0.
					owner.text.setText("");
				
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner);
					alertDialogBuilder.setMessage(owner.getString(R.string.mensagem_codigo_barra_invalido))
								.setNegativeButton("Ok",new TextWatcherAuxCancelListener(this));
			
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				
				
				} else {
					// Plays the beep and advances through proximoProtegido; the player is released when
					// the beep ends.
					MediaPlayer mp = MediaPlayer.create(owner.getApplicationContext(), R.raw.beep);
					mp.start();
					owner.proximoProtegido();
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer player) {
							player.release();
						}
					});
				}		
			}
		}
	}
}
