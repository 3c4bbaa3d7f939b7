/*
 * Shows a live GPS reading in a read-only field and, when the user moves on, checks it against the
 * item's "Valor mínimo" accuracy limit and "Valor obrigatório" rule before storing it.
 * initComponents starts GpsPrecisaoAsyncTask with the coordinates field and this screen, and
 * onStop ends it through its continuar flag. proximo reads ultimaLocalizacao and the field text,
 * then saves through salvaLocalizacaoEAvanca, opens a confirmation dialog, or shows an error. The
 * fields are package-visible, so other classes in this package can read or set them.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.landario.datacollector.R;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.location.CrdData;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

public class JanelaNovaApropriacaoGpsPrecisaoControlada extends JanelaNovaApropriacaoItemGeral {

	GpsPrecisaoAsyncTask tarefaGps;
	EditText campoCoordenadas;
	private TextView textoPrecisaoMinima;
	Location ultimaLocalizacao = null;

	/**
	 * Encodes the last fix with CrdData.toBase64 and adds it as the text answer for this screen's
	 * item. Navigation still advances when there is no fix, but then nothing is stored.
	 */
	final void salvaLocalizacaoEAvanca() {
		if (ultimaLocalizacao != null) {
			CrdData data = new CrdData(ultimaLocalizacao);
			DCColetaItemTexto novoItem = new DCColetaItemTexto();

			novoItem.setMatrizItemId(getMatrizItem().getId());
			novoItem.setValor(data.toBase64());

			ApropriacaoHandler.adicionaItem(novoItem);
		}
		ApropriacaoHandler.proximo(this);
	}

	@Override
	protected void anterior() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(campoCoordenadas.getWindowToken(), 0);
		super.anterior();

	}

	@Override
	protected void initComponents() {
		this.campoCoordenadas = (EditText) findViewById(R.id.editTextCoordenadas);
		// The task starts before the field gets its placeholder. The "-" set below is what proximo
		// treats as "no coordinate yet".
		tarefaGps = new GpsPrecisaoAsyncTask(this, this, campoCoordenadas);
		tarefaGps.execute(0, 0, 0);
		campoCoordenadas.setEnabled(false);
		campoCoordenadas.setGravity(Gravity.CENTER);
		campoCoordenadas.setText("-");
		campoCoordenadas.setBackgroundColor(Color.parseColor("#f7f4a9"));

		this.textoPrecisaoMinima = (TextView) findViewById(R.id.textViewPrecisaoMinima);
		// Each "Valor mínimo" validation rewrites the label, so the last one wins. For example,
		// parameter "5" shows the label text followed by "5.0". A non-numeric parameter throws
		// NumberFormatException, and nothing here catches it.
		for (DCMatrizItemValidacao v : this.getMatrizItem().getValidacoes()) {
			if (v.getTipo().equals("Valor mínimo")) {
				double precisao = Double.valueOf(v.getParametro()).doubleValue();
				this.textoPrecisaoMinima.setText(getString(R.string.textViewPrecisaoMinima) + String.valueOf(precisao));
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nova_apropriacao_item_gps_precisao);

	}

	@Override
	public void onResume() {
		super.onResume();

		Handler handler = new Handler();
		// Runs the keyboard runnable 500 ms after each resume, once the window has settled.
		handler.postDelayed(new GpsPrecisaoKeyboardRunnable(this), 500);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (tarefaGps != null) {
			// Setting continuar to false asks the running task to stop. The reference is kept, so
			// a later onStop sets the flag again.
			tarefaGps.continuar = false;
		}
	}

	@Override
	protected void proximo() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(campoCoordenadas.getWindowToken(), 0);

			boolean permiteAvancar = true;
			boolean obrigatorio = false;
			float valorMinimo = 0;

			// Reads the validations from the handler's current item, not from getMatrizItem. The
			// last "Valor mínimo" wins, and a bad number jumps to the catch below.
			for (DCMatrizItemValidacao item : ApropriacaoHandler.getCampoCorrente().getValidacoes()) {
				if (item.getTipo().equals("Valor mínimo")) {
					valorMinimo = Float.valueOf(item.getParametro());
				} else if (item.getTipo().equals("Valor obrigatório")) {
					obrigatorio = true;
				}
			}

			// testa obrigatoriedade
			if ((campoCoordenadas.getText().toString().equals("-") || ultimaLocalizacao == null) && obrigatorio) {
				permiteAvancar = false;
				Toast.makeText(this, R.string.ApropriacaoCampoObrigatorio, Toast.LENGTH_LONG).show();
			}

			// Accuracy is the fix's radius in metres. With limit 10 and accuracy 15, a required
			// item is blocked. A limit of 0 turns the check off.
			if (permiteAvancar && obrigatorio) {
				// testa precisao minima
				if (ultimaLocalizacao != null && ultimaLocalizacao.getAccuracy() > valorMinimo && valorMinimo != 0) {
					permiteAvancar = false;
					Toast.makeText(this, R.string.PrecisaoErro, Toast.LENGTH_SHORT).show();
				}
			}

			// The optional case uses the same accuracy test, but it asks through a dialog instead
			// of blocking outright.
			if (permiteAvancar && !obrigatorio) {
				// testa precisao minima
				if (ultimaLocalizacao != null && ultimaLocalizacao.getAccuracy() > valorMinimo && valorMinimo != 0) {
					// a decisao de avancar fica com o dialogo
					permiteAvancar = false;

					AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
					dialogo.setMessage(getString(R.string.erro_precisao_confirma_continuar))
							.setNegativeButton(getString(R.string.cancelar), new GpsPrecisaoCancelListener(this))
							.setPositiveButton(getString(R.string.ok), new ConfirmaPrecisaoListener(this));

					dialogo.create().show();

				}
			}

			// Only runs when no check blocked and no dialog took over.
			if (permiteAvancar) {
				salvaLocalizacaoEAvanca();
			}
		} catch (NumberFormatException e) {
			// Reached when a validation parameter is not a valid number.
			AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
			dialogo.setMessage(getString(R.string.AvancarErroMedidaDecimal))
					.setNegativeButton("Ok", new GpsPrecisaoDialogCancelListener(this));
			dialogo.create().show();
		}
	}

}// EndClass
