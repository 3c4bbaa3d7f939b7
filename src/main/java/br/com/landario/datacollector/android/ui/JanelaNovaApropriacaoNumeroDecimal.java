/*
 * Edits a decimal answer for the current matrix item. The field is prefilled from "Valor padrão"
 * and then from a stored `DCColetaItemNumero`, formatted with '.' as the decimal separator. When
 * the screen resumes, a keyboard task is scheduled after a short delay. `proximo` parses the text,
 * checks the required, maximum and minimum validations in order, and either stores the number or
 * calls `removeItem` before advancing. Bad text leads to a format error dialog.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;

public class JanelaNovaApropriacaoNumeroDecimal extends JanelaNovaApropriacaoItemGeral {

	EditText decimalField;

	@Override
	protected void anterior() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard tied to the decimal field before returning to the previous screen.
		imm.hideSoftInputFromWindow(decimalField.getWindowToken(), 0);
		super.anterior();
	}

	@Override
	protected void initComponents() {
		decimalField = (EditText)findViewById(R.id.apropriacao_numerodecimal_decimal);
		DCMatrizItem matrizItem = getMatrizItem();
		for (DCMatrizItemValidacao validacao : matrizItem.getValidacoes()) {
			if (validacao.getTipo().equals("Valor padrão")) {
				try {
					// A default that cannot be parsed or formatted is only printed, and the field
					// keeps its current text.
					double number = Double.valueOf(validacao.getParametro());
					DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.getDefault());
					// Forcing '.' instead of the locale's separator lets `Double.valueOf` in
					// `proximo` read the prefilled text back.
					formatSymbols.setDecimalSeparator('.');
					formatSymbols.setGroupingSeparator(' ');
					DecimalFormat decimalFormat = new DecimalFormat("",formatSymbols);
					// With this setting a whole number still shows the decimal separator.
					decimalFormat.setDecimalSeparatorAlwaysShown(true);
					decimalField.setText(String.valueOf(decimalFormat.format(number)));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// Stored answers run after the default and override it; there is no `break`, so the last
		// matching numeric item sets the text.
		for (DCColetaItem item : ApropriacaoHandler.coleta.getItens()) {
			if (item.getMatrizItemId().equals(matrizItem.getId())) {
				if (item instanceof DCColetaItemNumero) {
					DCColetaItemNumero itemNumero = (DCColetaItemNumero)item;
					DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.getDefault());
					formatSymbols.setDecimalSeparator('.');
					formatSymbols.setGroupingSeparator(' ');
					DecimalFormat decimalFormat = new DecimalFormat("",formatSymbols);
					decimalFormat.setDecimalSeparatorAlwaysShown(true);
					decimalField.setText(decimalFormat.format(itemNumero.getValor()).toString());
				}
			}
		}

		Button clearButton = (Button)findViewById(R.id.apropriacao_fotolivre_clear);
		clearButton.setOnClickListener(new ClearDecimalClickListener(this, 1000L));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.janela_numero_decimal);
	}

	@Override
	public void onResume() {
		super.onResume();
		// `DecimalKeyboardRunnable` runs 500 ms after each resume, on the thread that created this
		// Handler, which is the UI thread in `onResume`.
		Handler handler = new Handler();
		handler.postDelayed(new DecimalKeyboardRunnable(this), 500);
	}

	@Override
	protected void proximo() {
		try {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(decimalField.getWindowToken(), 0);
			// NaN marks an empty field, so the max and min checks below let it pass, e.g. an empty
			// field against "Valor máximo" 10 is accepted.
			double decimalValue = Double.NaN;
			boolean isValid = true;
			if (!decimalField.getText().toString().equals("")) {
				// `Double.valueOf` rejects text such as "1,5" with `NumberFormatException`, which
				// skips all validation and shows the format error dialog.
				decimalValue = Double.valueOf(decimalField.getText().toString());
			}

			Iterator<DCMatrizItemValidacao> iterator = getMatrizItem().getValidacoes()
			        .iterator();
			// Validations are checked in list order; the first failure shows its dialog and
			// breaks, so later rules are not reported.
			while(iterator.hasNext()) {
				DCMatrizItemValidacao validacao = iterator.next();
				if (validacao.getTipo().equals("Valor obrigatório") && decimalField.getText().toString().equals("")) {
					isValid = false;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.texto_obrigatorio))
						.setNegativeButton("Ok", new DecimalRequiredDialogListener(this));
					AlertDialog alert = builder.create();
					alert.show();
					break;
				}
				if (validacao.getTipo().equals("Valor máximo")) {
					// The limit is inclusive: with a maximum of 10, an entry of 10 passes and 10.5
					// fails. A limit that is not a number also throws `NumberFormatException` and
					// ends in the format error dialog.
					double maxValue = Double.valueOf(validacao.getParametro());
					if (Double.isNaN(decimalValue) || decimalValue <= maxValue) {
						//Valido
					} else {
						isValid = false;
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(getString(R.string.texto_maxvalue) + " (" + maxValue + ").")
							.setNegativeButton("Ok", new DecimalMaxDialogListener(this));
						AlertDialog alert = builder.create();
						alert.show();
						break;
					}
				}
				if (validacao.getTipo().equals("Valor mínimo")) {
					double minValue = Double.valueOf(validacao.getParametro());
					// The minimum is inclusive as well: with a minimum of 2, an entry of 2 passes
					// and 1.9 fails.
					if (Double.isNaN(decimalValue) || decimalValue >= minValue) {
						//Valido
					} else {
						isValid = false;
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(getString(R.string.texto_minvalue) + " (" + minValue + ").")
							.setNegativeButton("Ok", new DecimalMinDialogListener(this));
						AlertDialog alert = builder.create();
						alert.show();
						break;
					}
				}
			}

			if (isValid) {
				DCColetaItemNumero item = new DCColetaItemNumero();
				item.setMatrizItemId(getMatrizItem().getId());
				// A blank field that passed validation goes to `removeItem`, called with an item
				// that carries only the matrix id, instead of `adicionaItem`.
				if (!decimalField.getText().toString().equals("")) {
					item.setValor(decimalValue);
					ApropriacaoHandler.adicionaItem(item);
				} else {
					ApropriacaoHandler.removeItem(item);
				}
				ApropriacaoHandler.proximo(this);		
			}

		} catch (NumberFormatException ex1) {

			// Reached for unparseable input or limits; nothing is stored and the screen stays
			// open.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.texto_formatoincorreto))
				.setNegativeButton("Ok", new DecimalFormatErrorDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
