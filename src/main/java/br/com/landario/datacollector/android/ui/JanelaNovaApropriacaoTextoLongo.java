/*
 * Long-text variant of the single-answer screen. initComponents applies the item's default value
 * and length cap, then lets a saved text answer for the same item replace the default. proximo
 * hides the keyboard and checks only the "Valor obrigatório" rule. On success it stores the text,
 * or removes the answer when empty, through ApropriacaoHandler before advancing.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

public class JanelaNovaApropriacaoTextoLongo extends JanelaNovaApropriacaoItemGeral {

	EditText input;
	
	@Override
	protected void anterior(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		super.anterior();
	}
	
	@Override
	protected void initComponents(){
		
		input = (EditText)findViewById(R.id.ed_long_value);
		
		//buscando definicoes da matriz
		DCMatrizItem matrizItem = this.getMatrizItem();
		
		// The default stays empty unless a "Valor padrão" rule exists. With several such rules the
		// last one wins, since the text is set only once, after the loop.
		String textoPadrao = "";
		
		//definindo o valor padrao
		for (DCMatrizItemValidacao validacao : matrizItem.getValidacoes()){
			//pegando o valor padrao
			if (validacao.getTipo().equals("Valor padrão")){
				textoPadrao = validacao.getParametro();
			}
			//definindo o tamanho maximo
			if (validacao.getTipo().equals("Tamanho máximo")){
			// The parameter is parsed as a double and truncated, so "200.0" caps the field at 200
			// characters. A later rule of the same type replaces this filter.
			int TEXT_MAX_LENGTH = (int)(Double.parseDouble(validacao.getParametro()));
				InputFilter[] filterArray = new InputFilter[1];
				filterArray[0] = new InputFilter.LengthFilter(TEXT_MAX_LENGTH);
				input.setFilters(filterArray);
			}
		}
		
		input.setText(textoPadrao);
		
		//verificando se ja existe um valor gravado
		for (DCColetaItem coletaItem : ApropriacaoHandler.coleta.getItens()){
			// A previously saved text answer for this item overrides the default set just above.
			if (coletaItem.getMatrizItemId().equals(matrizItem.getId())){
				if (coletaItem instanceof DCColetaItemTexto){
					DCColetaItemTexto coletaTexto = (DCColetaItemTexto)coletaItem;
					input.setText(coletaTexto.getValor());
				}
			}
		}
		
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);

	   setContentView(R.layout.apropriacao_texto_longo);
   }
   
   @Override
   public void onResume() {
	   super.onResume();
	   
	   // Delayed by 500 ms so that focusing and forcing the keyboard run after resume finishes.
	   // The forced keyboard stays up until proximo or anterior hides it.
	   Handler h = new Handler();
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
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		
		//procedimentos de validacao
		Boolean validado = true;

		// Only the required-value rule is enforced here. Its failure shows a dialog and stops the
		// loop, leaving validado false.
		for (DCMatrizItemValidacao validacao : this.getMatrizItem().getValidacoes()){
			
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

			
		}
		
		//salvando a opcao
		if (validado){
			
			// Empty text removes the stored answer and non-empty text stores it; both paths then
			// move on to the next item.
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
