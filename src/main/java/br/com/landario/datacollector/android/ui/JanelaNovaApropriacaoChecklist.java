/*
 * Shows a field's list options as a checklist and saves each marked option as a numeric answer.
 * initComponents orders the options, marks those already saved for this field and binds them to a
 * ChecklistAdapter over itens. proximo counts the marked items and applies the required rule. It
 * then replaces all earlier answers of this field with one DCColetaItemNumero per marked option
 * and moves on.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class JanelaNovaApropriacaoChecklist extends JanelaNovaApropriacaoItemGeral {
	
	/**
	 * Raw list holding one ChecklistItem per option in display order; proximo casts it back to
	 * ArrayList<ChecklistItem>.
	 */
	private ArrayList itens;
	
	private ChecklistAdapter adaptador;
	
	@Override
	protected void initComponents() {
		
		itens = new ArrayList();
		
		ArrayList<DCListaItem> lista = getMatrizItem().getLista();
		
		// Natural order is the default; the first ordering validation found then re-sorts or
		// shuffles and ends the loop, so any later ordering rule is ignored.
		Collections.sort(lista);
		
		for (DCMatrizItemValidacao validacao : getMatrizItem().getValidacoes()) {
			
			if (validacao.getTipo().equals("Op\u00e7\u00f5es Aleat\u00f3rias")) {
				Collections.shuffle(lista);
				break;
			} else if (validacao.getTipo().equals("Ordem por c\u00f3digo")) {
				// The numeric comparator is used only if the list is non-empty and every code
				// parses as a double; a single code such as "A1" falls back to the text
				// comparator. Numeric order puts "2" before "10".
				boolean ehTodoNumerico = true;
				
				try {
				
					for (DCListaItem lista_item : lista) {
						Double.valueOf(lista_item.getCodigo());
					}
					
				} catch (Exception e) {
					ehTodoNumerico = false;
				}
				
				Comparator comparador;
				if (lista.size() > 0 && ehTodoNumerico) {
					comparador = new CodigoNumericoComparator(JanelaNovaApropriacaoChecklist.this);
				} else {
					comparador = new CodigoTextoComparator(JanelaNovaApropriacaoChecklist.this);
				}
				
				Collections.sort(lista, comparador);
				break;
			} else if (validacao.getTipo().equals("Ordem por valor")) {
				// Same all-numeric test, applied to the option values instead of the codes.
				boolean ehTodoNumerico = true;
				
				try {
				
					for (DCListaItem lista_item : lista) {
						Double.valueOf(lista_item.getValor());
					}
					
				} catch (Exception e) {
					ehTodoNumerico = false;
				}
				
				Comparator comparador;
				if (lista.size() > 0 && ehTodoNumerico) {
					comparador = new ValorNumericoComparator(JanelaNovaApropriacaoChecklist.this);
				} else {
					comparador = new ValorTextoComparator(JanelaNovaApropriacaoChecklist.this);
				}
				
				Collections.sort(lista, comparador);
				break;
			}
		}
		
		
		
		// Each option is checked against the saved numeric items of this field; the stored value,
		// cut to a long by longValue(), is compared with the option's id, e.g. a stored 7.0
		// becomes 7.
		for (DCListaItem lista_item : lista) {

			ChecklistItem c_item = new ChecklistItem(JanelaNovaApropriacaoChecklist.this, 
					lista_item.getId(), lista_item.getValor());
			
			ArrayList<DCColetaItem> itensColeta = ApropriacaoHandler.coleta.getItens();
			for (DCColetaItem item : itensColeta) {
				if (item.getMatrizItemId().equals(this.getMatrizItem().getId())) {
					if (item instanceof DCColetaItemNumero) {
						DCColetaItemNumero itemNumero = (DCColetaItemNumero) item;
						if (lista_item.getId().equals(itemNumero.getValor().longValue())) {
							c_item.setMarcado(true);
							break;
						}
					}
				}
			}
			
			itens.add(c_item);			
		}
		
		adaptador = new ChecklistAdapter(JanelaNovaApropriacaoChecklist.this, JanelaNovaApropriacaoChecklist.this, 
				R.layout.apropriacao_checklist_item, itens);
		
		ListView checklistLista = (ListView) findViewById(R.id.checklistLista);
		
		checklistLista.setAdapter(adaptador);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.apropriacao_checklist);
	}

	@Override
	protected void proximo() {
		
		boolean podeSalvar = true;
		
		int total = 0;
		
		for (ChecklistItem item : (ArrayList<ChecklistItem>) itens) {
			if (item.marcado) {
				total++;
			}
		}
		
		DCMatrizItem item = this.getMatrizItem();
		
		for (DCMatrizItemValidacao validacao : item.getValidacoes()) {
			
			if (validacao.getTipo().equals("Valor obrigat\u00f3rio")) {
			
				// With no marked item the required rule alerts and blocks saving; without that
				// rule, an empty checklist removes this field's earlier answers and advances.
				if (total == 0) {

					AlertDialog.Builder alerta = new AlertDialog.Builder(JanelaNovaApropriacaoChecklist.this);  
					alerta.setMessage( getString(R.string.msg_checklist_obrigatorio));  
					alerta.setNegativeButton("Ok", new DialogInterface.OnClickListener() {   

						public void onClick(DialogInterface dialog, int which) {}  
				    });  
	                
					alerta.create().show(); 
					
					podeSalvar = false;
					
					break;
				}
			}
		}
		
		if (podeSalvar) {
			ArrayList<DCColetaItem> itensColeta = ApropriacaoHandler.coleta.getItens();
			
			// remove as marcações anteriores deste campo antes de gravar as atuais
			for( int i = 0; i < itensColeta.size() ; ){
				// The index advances only when nothing was removed, since a removal shifts the
				// next item into i; e.g. [X, X, Y] with X from this field removes at i = 0 twice,
				// then keeps Y. The == test covers two null ids.
				Object idColeta = itensColeta.get(i).getMatrizItemId();
				if (idColeta == item.getId() || (idColeta != null && idColeta.equals(item.getId()))) {
					itensColeta.remove(i);
				} else {
					i++;
				}
			}
			
			for (ChecklistItem citem : (ArrayList<ChecklistItem>) itens) {
				
				if (citem.marcado) {
					DCColetaItemNumero novoItem = new DCColetaItemNumero();
					
					novoItem.setMatrizItemId(this.getMatrizItem().getId());
					
					// The option's code is stored as a double, which initComponents reads back
					// through longValue().
					novoItem.setValor((double) citem.getCodigo());
					
					ApropriacaoHandler.adicionaItem(novoItem);
				}
			}
				
			ApropriacaoHandler.proximo(this);
		}
		
	}
}
