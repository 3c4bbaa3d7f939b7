/*
 * Edits a whole-number answer for the current matrix item. The field is prefilled from "Valor
 * padrão" and then from the first stored `DCColetaItemNumero`. When the screen resumes, a keyboard
 * task is scheduled after a short delay. `proximo` parses the text as a long and checks the
 * required, maximum and minimum validations, with limits rounded to whole numbers. It then stores
 * the value as a double or calls `removeItem`, and advances. Text that is not an integer leads to
 * a format error dialog.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

import java.util.Iterator;

public class JanelaNovaApropriacaoNumeroInteiro extends JanelaNovaApropriacaoItemGeral {

	EditText integerField;

	@Override
	protected void anterior() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard tied to the integer field before returning to the previous screen.
		imm.hideSoftInputFromWindow(integerField.getWindowToken(), 0);
		super.anterior();
	}

	@Override
	protected void initComponents() {
		integerField = (EditText)findViewById(R.id.apropriacao_numerointeiro_inteiro);
		// Prefill reads the field from `ApropriacaoHandler.getCampoCorrente()`, while `proximo`
		// validates and saves against `getMatrizItem()`.
		DCMatrizItem matrizItem = ApropriacaoHandler.getCampoCorrente();
		for (DCMatrizItemValidacao validacao : matrizItem.getValidacoes()) {
			if (validacao.getTipo().equals("Valor padrão")) {
				try {
					// `Long.valueOf` rejects a default such as "5.0"; that failure is only printed
					// and the field stays empty.
					String value = String.valueOf(Long.valueOf(validacao.getParametro()).intValue());
					integerField.setText(value);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// A stored answer overrides the default, and the `break` keeps the first matching numeric
		// item. `longValue` truncates it, e.g. 7.9 shows as 7.
		for (DCColetaItem item : ApropriacaoHandler.coleta.getItens()) {
			if (item.getMatrizItemId().equals(matrizItem.getId())) {
				if (item instanceof DCColetaItemNumero) {
					DCColetaItemNumero itemNumero = (DCColetaItemNumero)item;
					String value = String.valueOf(itemNumero.getValor().longValue());
					integerField.setText(value);
					break;
				}
			}
		}

		Button clearButton = (Button)findViewById(R.id.apropriacao_fotolivre_clear);
		clearButton.setOnClickListener(new ClearIntegerClickListener(this, 1000L));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.janela_numero_inteiro);
	}

	@Override
	public void onResume() {
		super.onResume();
		Handler handler = new Handler();
		// `IntegerShowKeyboardTask` runs 500 ms after each resume, on the UI thread that created
		// this Handler.
		handler.postDelayed(new IntegerShowKeyboardTask(this), 500);
	}

	@Override
	protected void proximo() {
		try {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(integerField.getWindowToken(), 0);
			// Zero is only a placeholder; it is read only when `isEmpty` is false.
			long longValue = 0;
			boolean isValid = true;
			// an empty field skips the max/min checks
			boolean isEmpty = true;
			if (!integerField.getText().toString().equals("")) {
				// Only integer text is accepted: "-4" parses, while "3.5" or "1e3" throws and goes
				// to the format error dialog.
				longValue = Long.valueOf(integerField.getText().toString());
				isEmpty = false;
			}

			Iterator<DCMatrizItemValidacao> iterator = getMatrizItem().getValidacoes()
			        .iterator();
			while(iterator.hasNext()) {
				DCMatrizItemValidacao validacao = iterator.next();
				// Validations are checked in list order, and the first failing rule shows its
				// dialog and stops the loop.
				if (validacao.getTipo().equals("Valor obrigatório") && integerField.getText().toString().equals("")) {
					isValid = false;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.texto_obrigatorio))
						.setNegativeButton("Ok", new NumeroInteiroCancelListener(this));
					AlertDialog alert = builder.create();
					alert.show();
					break;
				}
				if (validacao.getTipo().equals("Valor máximo")) {
					// Limits are rounded inward to whole numbers: "10.9" allows up to 10, and a
					// minimum of "2.5" becomes 3.
					int maxValue = (int) Math.floor(Double.valueOf(validacao.getParametro()));
					// The comparison is inclusive: with a maximum of "10.9", an entry of 10 passes
					// and 11 fails.
					if (isEmpty || longValue <= maxValue) {
						//Valido
					} else {
						isValid = false;
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(getString(R.string.texto_maxvalue) + " (" + maxValue + ").")
							.setNegativeButton("Ok", new NumeroInteiroDialogCancelListener(this));
						AlertDialog alert = builder.create();
						alert.show();
						break;
					}
				}
				if (validacao.getTipo().equals("Valor mínimo")) {
					int minValue = (int) Math.ceil(Double.valueOf(validacao.getParametro()));
					// With a minimum of "2.5", an entry of 3 passes and 2 fails.
					if (isEmpty || longValue >= minValue) {
						//Valido
					} else {
						isValid = false;
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(getString(R.string.texto_minvalue) + " (" + minValue + ").")
							.setNegativeButton("Ok", new NumeroInteiroDismissListener(this));
						AlertDialog alert = builder.create();
						alert.show();
						break;
					}
				}
			}

			if (isValid) {
				DCColetaItemNumero item = new DCColetaItemNumero();
				item.setMatrizItemId(getMatrizItem().getId());
				if (!integerField.getText().toString().equals("")) {
					// The integer is saved widened to a double, the type `DCColetaItemNumero`
					// holds.
					item.setValor((double)longValue);
					ApropriacaoHandler.adicionaItem(item);
				} else {
					// A blank field that passed validation goes to `removeItem` with an item
					// carrying only the matrix id.
					ApropriacaoHandler.removeItem(item);
				}
				ApropriacaoHandler.proximo(this);		
			}

		} catch (NumberFormatException ex1) {

			// Also reached when a limit parameter is not numeric, since `Double.valueOf` throws
			// inside the same try block.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.texto_formatoincorreto))
				.setNegativeButton("Ok", new NumeroInteiroCloseListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
