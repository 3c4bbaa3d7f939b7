/*
 * Shows a text item: the field gets the "Valor padrão" default, a "Tamanho máximo" length limit,
 * and then any answer already stored for the item. Advancing or going back hides the keyboard
 * first. Advancing moves on without adding an answer.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import br.com.landario.datacollector.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

public class JanelaNovaApropriacaoLabel extends JanelaNovaApropriacaoItemGeral {

	private TextView campoTexto;

	@Override
	protected void anterior() {		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.campoTexto.getWindowToken(), 0); 
		super.anterior();
	}

	@Override
	protected void initComponents() {
		DCMatrizItem item = this.getMatrizItem();
		this.campoTexto = (TextView) findViewById(R.id.texto);

		// The last default wins. The maximum length is parsed as a float and truncated, so "10.7"
		// allows 10 characters, and the filter replaces any earlier filters.
		for (DCMatrizItemValidacao v : item.getValidacoes()) {
			if (v.getTipo().equals("Valor padrão")) {
				this.campoTexto.setText(v.getParametro());
			}
			if (v.getTipo().equals("Tamanho máximo")) {
				int maxLength = (int) Float.parseFloat(v.getParametro()); 
			    InputFilter[] FilterArray = new InputFilter[1];
			    FilterArray[0] = new InputFilter.LengthFilter(maxLength);
			    this.campoTexto.setFilters(FilterArray);
			}
		}

		// A stored answer overrides the default text.
		for (DCColetaItem i : ApropriacaoHandler.coleta.getItens()) {
			if (i.getMatrizItemId().equals(item.getId())
					&& i instanceof DCColetaItemTexto) {
				DCColetaItemTexto novoItem = (DCColetaItemTexto) i;
				this.campoTexto.setText(novoItem.getValor());
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nova_apropriacao_item_texto);
	}

	@Override
	protected void proximo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.campoTexto.getWindowToken(), 0); 

		// No item is added here, so this screen stores no answer of its own.
		ApropriacaoHandler.proximo(this);
	}
}
