/*
 * Lets the user pick one entry of the current matrix item's list in a spinner and saves that
 * entry's id as a numeric answer. `initComponents` first reorders the list according to the first
 * ordering validation it meets. It then binds the list to the spinner and preselects an entry from
 * "Valor padrão" and then from a previously stored `DCColetaItemNumero`. A search field appears
 * only for long lists. `proximo` requires a selection, stores the id through
 * `ApropriacaoHandler.adicionaItem` and advances.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class JanelaNovaApropriacaoLista extends JanelaNovaApropriacaoItemGeral {

	Spinner spinner;
    EditText searchField;
	ArrayList items;


	@Override
	protected void initComponents() {

		spinner = (Spinner)findViewById(R.id.apropriacao_lista_spinner);
        // `items` is what gets shuffled or sorted and handed to the adapter. The preselection
        // loops below take indexes from `getMatrizItem().getLista()` and apply them to the
        // spinner, so both must hold the entries in the same order.
        items = getMatrizItem().getLista();
        DCMatrizItem matrizItem = getMatrizItem();

		// Each ordering branch ends with `break`, so only the first validation of type "Opções
		// Aleatórias", "Ordem por código" or "Ordem por valor" decides the order; any later ones
		// are ignored.
		for (DCMatrizItemValidacao validacao : matrizItem.getValidacoes()) {
			if (validacao.getTipo().equals("Opções Aleatórias")) {
				Collections.shuffle(items);
				break;
			}
			if (validacao.getTipo().equals("Ordem por código")) {
                // numeric comparison only if every code parses as a number
                boolean numberType = true;
                try {
                    // This is only a probe: any code that `Double.valueOf` cannot parse, e.g.
                    // "A1", or a null code, throws and switches to text ordering for the whole
                    // list.
                    for (DCListaItem item : (ArrayList<DCListaItem>) items) {
                        double dCode = Double.valueOf(item.getCodigo()).doubleValue();
                    }
                } catch (Exception e) {
                    numberType = false;
                }
                Comparator comparator;
                // An empty list always gets the text comparator, even though the probe loop
                // succeeds on it.
                if (items.size() > 0 && numberType) {
                    comparator = new CodigoNumericoComparator(this);
                } else {
                    comparator = new ListaCodeComparator(this);
                }
				Collections.sort(items, comparator);
				break;
			}

			if (validacao.getTipo().equals("Ordem por valor")) {
                boolean numberType = true;
                try {
                    // The same probe as above, run on the values instead of the codes.
                    for (DCListaItem item : (ArrayList<DCListaItem>) items) {
                        double dCode = Double.valueOf(item.getValor()).doubleValue();
                    }
                } catch (Exception e) {
                    numberType = false;
                }
                Comparator comparator;
                // The numeric value comparator is used only when the list has entries and every
                // value parsed.
                if (items.size() > 0 && numberType) {
                    comparator = new ListaValueNumberComparator(this);
                } else {
                    comparator = new ListaValueTextComparator(this);
                }
                Collections.sort(items, comparator);
                break;
			}
		}

		// The adapter shows each list entry through its `toString()`.
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner.setAdapter(adapter);

		for (DCMatrizItemValidacao validacao : matrizItem.getValidacoes()) {
			if (validacao.getTipo().equals("Valor padrão")) {
				// The default parameter is parsed as a double and truncated to a long id, e.g.
				// "12.0" selects the entry with id 12. A parameter that is not a number throws
				// here.
				long listItemId = Double.valueOf(validacao.getParametro()).longValue();
				for (int i = 0; i < getMatrizItem().getLista().size(); i++) {
					if (getMatrizItem().getLista().get(i).getId().equals(listItemId)) {
						spinner.setSelection(i);
						break;
					}
				}
			}
		}
		// This runs after the default, so a previously saved answer for this item overrides the
		// "Valor padrão" selection.
		for (DCColetaItem item : ApropriacaoHandler.coleta.getItens()) {
			if (item.getMatrizItemId().equals(matrizItem.getId())) {
				if (item instanceof DCColetaItemNumero) {
					DCColetaItemNumero itemNumero = (DCColetaItemNumero)item;
					for (int i = 0; i < getMatrizItem().getLista().size(); i++) {
						// Answers are stored as doubles, so the value is truncated back to a long
						// before it is compared with the entry ids.
						if (getMatrizItem().getLista().get(i).getId().equals(itemNumero.getValor().longValue())) {
							spinner.setSelection(i);
							break;
						}
					}
				}
			}
		}

        searchField = (EditText)findViewById(R.id.apropriacao_lista_search);
        // The search field is wired only for more than 50 entries, e.g. 51 shows it and 50 hides
        // it. `INVISIBLE` keeps the hidden views' layout space.
        if (items.size() > 50) {
            searchField.addTextChangedListener(new ListaFilterTextWatcher(this));
        } else {
            TextView searchLabel = (TextView)findViewById(R.id.apropriacao_lista_label_search);
            searchLabel.setVisibility(View.INVISIBLE);
            searchField.setVisibility(View.INVISIBLE);
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.janela_lista);
	}

	@Override
	protected void proximo() {
		// With entries in the adapter, the spinner has a selection, so this branch is reached when
		// the list is empty.
		if (spinner.getSelectedItem() == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.texto_obrigatorio))
			.setNegativeButton("Ok", new CancelDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			DCColetaItemNumero item = new DCColetaItemNumero();
			item.setMatrizItemId(getMatrizItem().getId());
			// The selected entry's id, not its text, becomes the answer, widened to a double for
			// `DCColetaItemNumero`.
			item.setValor(((DCListaItem)spinner.getSelectedItem()).getId().doubleValue());
			ApropriacaoHandler.adicionaItem(item);
			ApropriacaoHandler.proximo(this);		
		}
	}
}
