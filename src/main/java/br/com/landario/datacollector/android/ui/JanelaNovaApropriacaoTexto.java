/*
 * Screen for entering a single text answer to one matrix item. initComponents reads the item's
 * validation rules to choose a numeric or text keyboard, a default value, a length cap and, for
 * CPF or CNPJ, an input mask. A saved answer for the same item then replaces the default. When a
 * cap exists, a watcher keeps a remaining-character counter current. proximo re-checks the rules
 * in order and stops at the first failure with a dialog; otherwise it stores or removes the answer
 * through ApropriacaoHandler and moves on. Both navigation methods hide the keyboard first.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.Mask;

public class JanelaNovaApropriacaoTexto extends JanelaNovaApropriacaoItemGeral {

	/**
	 * Field that holds the answer. It is bound in initComponents and read by the keyboard, counter
	 * and validation code.
	 */
	EditText input;
	/**
	 * Length cap from the last "Tamanho máximo", CPF or CNPJ rule seen. Null means no cap, which
	 * also keeps the counter hidden.
	 */
	private Integer maxLength = null;
	private TextView counterView;
	
	/**
	 * Shows the cap minus the current length. For example, a cap of 14 with "123.4" typed shows 9
	 * followed by the characters label. It is only reached when maxLength is non-null, since
	 * unboxing null would fail.
	 */
	final void updateCounter(){
		Integer remainingChars = maxLength - input.getText().length();
		counterView.setText(remainingChars.toString()+this.getString(R.string.caracteres));
	}
	
	/**
	 * CNPJ
	 */

	public static boolean isCnpj(String valor) {

		// Strips the separators added by the CNPJ mask, so the 18-character masked form becomes
		// the 14 digits checked below.
		valor = valor.replace("/", "").replace(".", "").replace("-", "");

		int dig1;
		int dig2;

		double d1;
		double d2;
		int rest;

		// Weights for the two check digits. The first 12 digits use digitoCNPJ for dig1 and the
		// first 12 entries of digitoCNPJ2 for dig2. The 13th weight of digitoCNPJ2 (2) is applied
		// to dig1 itself further down.
		int digitoCNPJ[] = { 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };
		int digitoCNPJ2[] = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

		if (valor.length() != 14)
			return false;

		d1 = d2 = 0.0;
		for (int nCount = 0; nCount < valor.length() - 2; nCount++) {
			Double digitoCnpjAtual = Double.valueOf(valor.substring(nCount,
					nCount + 1));
			d1 = d1 + (digitoCnpjAtual * digitoCNPJ[nCount]);
			d2 = d2 + (digitoCnpjAtual * digitoCNPJ2[nCount]);
		}

		// A remainder below 2 gives digit 0; otherwise the digit is 11 minus the remainder.
		// Example 11.222.333/0001-81: d1 = 102 and 102 % 11 = 3, so dig1 = 8.
		rest = (int) (d1 % 11);

		if (rest < 2)
			dig1 = 0;
		else
			dig1 = 11 - rest;

		// Adds dig1 with the last weight of digitoCNPJ2. In the example, d2 = 104 + 16 = 120 and
		// 120 % 11 = 10, so dig2 = 1, matching the final digits 81.
		d2 = d2 + (2 * dig1);

		rest = (int) (d2 % 11);

		if (rest < 2)
			dig2 = 0;
		else
			dig2 = 11 - rest;

		// The int check digits are widened to double for the comparison with the 13th and 14th
		// characters.
		return (dig1 == Double.valueOf(valor.substring(12, 13)))
				&& (dig2 == Double.valueOf(valor.substring(13, 14)));
	}
	
	/**
	 * CPF
	 */
	
	public static boolean isCpf(String valor) {

		// Removes the dots and dash of the CPF mask, so the 14 masked characters become 11 digits.
		valor = valor.replace(".", "").replace("-", "");

		int dig1;
		int dig2;

		double d1;
		double d2;
		int rest;

		// Only the first nine digits are summed. The tenth weight of digitoCpf2 (2) is applied to
		// dig1 afterwards, as in the CNPJ check.
		double digitoCpf[] = { 10, 9, 8, 7, 6, 5, 4, 3, 2 };
		double digitoCpf2[] = { 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 };

		if (valor.length() != 11)
			return false;

		d1 = d2 = 0.0;
		for (int nCount = 0; nCount < valor.length() - 2; nCount++) {
			Double digitoCpfAtual = Double.valueOf(valor.substring(nCount,
					nCount + 1));
			d1 = d1 + (digitoCpfAtual * digitoCpf[nCount]);
			d2 = d2 + (digitoCpfAtual * digitoCpf2[nCount]);
		}

		// Example 123.456.789-09: d1 = 210 and 210 % 11 = 1, which is below 2, so dig1 = 0.
		rest = (int) (d1 % 11);

		if (rest < 2)
			dig1 = 0;
		else
			dig1 = 11 - rest;

		// Continuing the example, d2 = 255 + 2 * 0 = 255 and 255 % 11 = 2, so dig2 = 9, matching
		// the trailing 09.
		d2 = d2 + (2 * dig1);

		rest = (int) (d2 % 11);

		if (rest < 2)
			dig2 = 0;
		else
			dig2 = 11 - rest;

		return (dig1 == Double.valueOf(valor.substring(9, 10)))
				&& (dig2 == Double.valueOf(valor.substring(10, 11)));
	}
	
	/**
	 * Hides the soft keyboard before handing navigation back to the parent class.
	 */
	@Override
	protected void anterior(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		super.anterior();
	}
	
	@Override
	protected void initComponents(){
		
		counterView = (TextView)findViewById(R.id.tv_char_counter);
		
		//buscando definicoes da matriz
		DCMatrizItem matrizItem = this.getMatrizItem();
		
		input = (EditText)findViewById(R.id.ed_value);
		

		//definindo o tipo de teclado
		for (DCMatrizItemValidacao validacao : matrizItem.getValidacoes()){
			// Rules are applied in matrix order. When several of them set length filters, the last
			// one wins, because setFilters replaces the whole filter array each time.
			if (validacao.getTipo().equals("Entrada numérica")){
				// The numeric-entry rule also reveals the extra row of numeric buttons next to the
				// field.
				findViewById(R.id.v_numeric_buttons).setVisibility(View.VISIBLE);
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			if (validacao.getTipo().equals("Valor padrão")){
				String value = validacao.getParametro();
				input.setText(value);
			}
			if (validacao.getTipo().equals("Tamanho máximo")){
				// The parameter may be a decimal string; for example, "50.0" parses to 50 after
				// truncation to int.
				this.maxLength = (int)(Float.parseFloat(validacao.getParametro()));
				InputFilter[] filterArray = new InputFilter[1];
				filterArray[0] = new InputFilter.LengthFilter(maxLength);
				input.setFilters(filterArray);
			}
			if (validacao.getTipo().equals("CPF")){
				input.setInputType(InputType.TYPE_CLASS_NUMBER);

				// A cap of 14 is exactly the length of the "###.###.###-##" mask, so a full CPF
				// fits with its separators.
				this.maxLength = (int)(Float.parseFloat(""+14));
				InputFilter[] filterArray = new InputFilter[1];
				filterArray[0] = new InputFilter.LengthFilter(maxLength);
				input.setFilters(filterArray);				

				TextWatcher watcher = Mask.insert("###.###.###-##", input);
				input.addTextChangedListener(watcher);
			}
			if (validacao.getTipo().equals("CNPJ")){
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				
				// A cap of 18 matches the length of the CNPJ mask "##.###.###/####-##", separators
				// included.
				this.maxLength = (int)(Float.parseFloat(""+18));
				InputFilter[] filterArray = new InputFilter[1];
				filterArray[0] = new InputFilter.LengthFilter(maxLength);
				input.setFilters(filterArray);

				TextWatcher watcher = Mask.insert("##.###.###/####-##", input);
				input.addTextChangedListener(watcher);
			}
		}
		
		//verificando se ja existe um valor gravado
		for (DCColetaItem coletaItem : ApropriacaoHandler.coleta.getItens()){
			// A saved text answer for this item overrides any default set above. Saved answers of
			// other types for the same item are ignored.
			if (coletaItem.getMatrizItemId().equals(matrizItem.getId())){
				if (coletaItem instanceof DCColetaItemTexto){
					DCColetaItemTexto coletaTexto = (DCColetaItemTexto)coletaItem;
					input.setText(coletaTexto.getValor());
				}
			}
		}
		
		// The counter watcher is attached only when a cap exists, which keeps updateCounter from
		// unboxing a null maxLength.
		if (this.maxLength == null){
			this.counterView.setVisibility(View.INVISIBLE);
		} else {
			this.counterView.setVisibility(View.VISIBLE);
			updateCounter();
			input.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					// Recomputes the remaining count after every change to the field's text.
					updateCounter();
				}
			});
		}

		Button serviceButton = (Button)findViewById(R.id.bt_service);
		serviceButton.setOnClickListener(new ClearTextClickListener(this, 1000L));


	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);

	   setContentView(R.layout.apropriacao_texto);
	   
   }
	
   /**
    * Switches the field to a plain-text keyboard, focuses it and asks for the keyboard to appear.
    * onNumbers does the same with a numeric keyboard.
    */
   public void onLetters(View v){
	   input.setInputType(InputType.TYPE_CLASS_TEXT);
	   input.requestFocus();
	   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	   imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
   }
   
   public void onNumbers(View v){
	   input.setInputType(InputType.TYPE_CLASS_NUMBER);
	   input.requestFocus();
	   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	   imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
   }
   
   @Override
   public void onResume() {
	   super.onResume();
	   //abrindo o teclado no edittext
	   
	   Handler h = new Handler();
	   // Opening the keyboard is posted with a 500 ms delay rather than done inline, so it runs
	   // after onResume returns. SHOW_FORCED keeps the keyboard up until it is hidden explicitly,
	   // which anterior and proximo do.
	   h.postDelayed(new Runnable(){
		   public void run() {
			   input.requestFocus();
			   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			   imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
		   }
	   }, 500);
	   
   }
   
   @Override
	protected void proximo(){
		
		// The keyboard is hidden first, whether or not validation passes.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		
		//procedimentos de validacao
		Boolean validado = true;

		// Rules are checked in matrix order. The first failing rule shows its dialog and breaks
		// the loop, so at most one message appears per attempt.
		for (final DCMatrizItemValidacao validacao : this.getMatrizItem().getValidacoes()){
			
			if (validacao.getTipo().equals("Valor obrigatório") && input.getText().toString().equals("")){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(this.getString(R.string.msg_requerido ))
				       
				       .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				           }
				       });
				
				AlertDialog caixaDialogo = builder.create();
				caixaDialogo.show();
				
				validado=false;
				
				break;
				
			}
			
			// Minimum length counts the raw field text, mask separators included. The parameter is
			// parsed as a double and truncated, so "5.0" means 5.
			if (validacao.getTipo().equals("Tamanho mínimo") && input.getText().toString().length() < Double.valueOf(validacao.getParametro()).intValue()){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(this.getString(R.string.msg_tamanho_valor_minimo))
				       
				       .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				           }
				       });
				
				AlertDialog caixaDialogo = builder.create();
				caixaDialogo.show();
				
				validado=false;
				
				break;
				
			}
			
			if (validacao.getTipo().equals("CPF") && (!isCpf(input.getText().toString()))){
				// An empty field passes the CPF check here; emptiness is rejected only by a "Valor
				// obrigatório" rule.
				if (input.getText().toString().equals("")) {
					continue;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(this.getString(R.string.cpf_invalido))
				       
				       .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				           }
				       });
				
				AlertDialog caixaDialogo = builder.create();
				caixaDialogo.show();
				
				validado=false;
				
				break;
				
			}
			
			if (validacao.getTipo().equals("CNPJ") && (!isCnpj(input.getText().toString()))){
				// As with CPF, an empty field skips the CNPJ check instead of failing it.
				if (input.getText().toString().equals("")) {
					continue;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(this.getString(R.string.cnpj_invalido))
				       
				       .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				           }
				       });
				
				AlertDialog caixaDialogo = builder.create();
				caixaDialogo.show();
				
				validado=false;
				
				break;
				
			}
			
		}
			
			

			// On success, a new item carrying only the matrix id is built. An empty field removes
			// the stored answer through it, while any other text is stored as its value. The flow
			// advances in either case.
			if (validado){
				
				DCColetaItemTexto coletaItem = new DCColetaItemTexto();
				coletaItem.setMatrizItemId(this.getMatrizItem().getId());
				
				if (input.getText().toString().equals("")){
					ApropriacaoHandler.removeItem(coletaItem);
				} else {
					coletaItem.setValor(input.getText().toString());
					ApropriacaoHandler.adicionaItem(coletaItem);
				}

				ApropriacaoHandler.proximo(this);
			}
		
	}

}
