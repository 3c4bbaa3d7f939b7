/*
 * Polls the current GPS fix about every 1.2 seconds while the window waits for an accurate enough
 * position. The background thread only calls publishProgress in a loop; each update runs
 * atualizarLocalizacao on the UI thread, which stores a copy of a new fix in the window's
 * ultimaLocalizacao, shows its accuracy and colours the coordinates field. When a new fix meets a
 * configured minimum, continuar is cleared and janelaDestino advances.
 */
package br.com.landario.datacollector.android.ui;

import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.EditText;

import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.location.GPSLocation;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;


class GpsPrecisaoAsyncTask extends AsyncTask<Integer, Integer, Integer> {

	final JanelaNovaApropriacaoGpsPrecisaoControlada janela;
	// Integer.MAX_VALUE means no minimum accuracy was configured
	private float precisaoMinima = Integer.MAX_VALUE;
	boolean continuar = true;

	private JanelaNovaApropriacaoGpsPrecisaoControlada janelaDestino;
	private EditText campoPrecisao;

	public GpsPrecisaoAsyncTask(JanelaNovaApropriacaoGpsPrecisaoControlada janela,
			JanelaNovaApropriacaoGpsPrecisaoControlada janelaDestino,
			EditText campoPrecisao) {
		super();
		this.janela = janela;
		this.janelaDestino = janelaDestino;
		this.campoPrecisao = campoPrecisao;

		for (DCMatrizItemValidacao validacao : ApropriacaoHandler.getCampoCorrente().getValidacoes()) {
			if (validacao.getTipo().equals("Valor mínimo")) {
				// A validation of type "Valor mínimo" sets the threshold from its parameter; the
				// last matching one wins, and a non-numeric parameter makes Float.valueOf throw.
				precisaoMinima = Float.valueOf(validacao.getParametro());
			}
		}
	}

	public Integer aguardarGps(Integer... progress) {

		try {
			while (continuar) {
				publishProgress(new Integer[] { 0 });
				Thread.sleep(1200);

			}
		} catch (Exception e) {
		}

		return 0;
	}

	protected void atualizarLocalizacao(Integer... progress) {
		Location loc = GPSLocation.actualLocation();

		if (this.janela.ultimaLocalizacao == null && loc != null) {
			this.janela.ultimaLocalizacao = new Location(loc);
		} else {
			// A fix with the same timestamp as the stored one counts as no new fix, so the field
			// shows "-", turns yellow and the beep sounds.
			if (loc != null
					&& this.janela.ultimaLocalizacao != null
					&& loc.getTime() == this.janela.ultimaLocalizacao.getTime())
				loc = null;

			if (loc != null) {
				this.janela.ultimaLocalizacao = new Location(loc);
				campoPrecisao.setText(String
						.valueOf(this.janela.ultimaLocalizacao.getAccuracy()));
				// Example: with a minimum of 10, accuracy 8 turns the field green, stops polling
				// and advances, skipping the beep; with no minimum configured the field turns
				// green but polling continues.
				if (loc.getAccuracy() <= precisaoMinima) {
					this.janela.campoCoordenadas
							.setBackgroundColor(Color.parseColor("#a9f7b9"));
					if (precisaoMinima != Integer.MAX_VALUE) {
						continuar = false;
						janelaDestino.proximoProtegido();
					}
					return;
				}
			} else {
				campoPrecisao.setText("-");
			}
			this.janela.campoCoordenadas.setBackgroundColor(Color
					.parseColor("#f7f4a9"));
		}
		this.janela.beep();
	}

	@Override
	public Integer doInBackground(Integer... seconds) {
		return aguardarGps(seconds);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		atualizarLocalizacao(progress);
	}
}
