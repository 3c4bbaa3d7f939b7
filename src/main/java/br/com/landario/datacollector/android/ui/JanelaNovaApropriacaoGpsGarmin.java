/*
 * Captures a position from a Garmin receiver and stores it as a Base64 text entry for the current
 * matrix item. initComponents starts GpsLocationTask with a disabled field that shows "-" until a
 * position is displayed, and a label that shows the "Valor mínimo" limit. proximo needs a fix and
 * an estimated position error no greater than that limit; otherwise it asks for confirmation or
 * reports that there is no fix. saveLocation builds the CrdData record from position, adds the
 * entry and posts GpsSaveDelayRunnable, and onStop halts the task.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.garmin.PositionResponse;
import br.com.landario.datacollector.android.location.CrdData;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

public class JanelaNovaApropriacaoGpsGarmin extends JanelaNovaApropriacaoItemGeral {

	/**
	 * Null until a fix is set. proximo refuses to save while it is null, and saveLocation reads it
	 * without checking.
	 */
	PositionResponse position = null;
	EditText positionField;
	private GpsLocationTask gpsTask;
	private TextView minimoLabel;
	boolean finished;

	final void saveLocation(){
		CrdData crd = new CrdData();
		// Altitude is alt plus msl_hght.
		crd.setCrd_altitude((double) (position.getAlt() + position.getMsl_hght()));
		crd.setCrd_latitude(position.getLat());
		crd.setCrd_longitude(position.getLon());
		double epe = (position.getEpe());
		crd.setCrd_precisao(epe);
		// Speed is the length of the east and north components, so east 3 and north 4 give 5.
		crd.setCrd_velocidade(Math.pow(Math.abs(position.getEast()) *
				Math.abs(position.getEast()) + Math.abs(position.getNorth()) *
				Math.abs(position.getNorth()), 0.5));

		DCColetaItemTexto text = new DCColetaItemTexto();
		text.setMatrizItemId(getMatrizItem().getId());
		text.setValor(crd.toBase64());
		ApropriacaoHandler.adicionaItem(text);
		
		Handler h = new Handler();
		// GpsSaveDelayRunnable runs 250 ms after the entry is added.
		h.postDelayed(new GpsSaveDelayRunnable(JanelaNovaApropriacaoGpsGarmin.this), 250);
	}
	
	@Override
	protected void anterior() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(positionField.getWindowToken(), 0);
				
		super.anterior();
	}
	
	@Override
	protected void initComponents() {
		// Reuses the et_barcode view id from the layout for the position display.
		positionField = (EditText) findViewById(R.id.et_barcode);
		gpsTask = new GpsLocationTask(JanelaNovaApropriacaoGpsGarmin.this, this, positionField);
		gpsTask.execute(0,0,0);

		positionField.setEnabled(false);
		positionField.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		// "-" marks no fix, and proximo compares against this exact text.
		positionField.setText("-");
		positionField.setBackgroundColor(Color.parseColor("#f7f4a9"));
		minimoLabel = (TextView) findViewById(R.id.tv_min);
		
		DCMatrizItem matrizItem = getMatrizItem();
		for(DCMatrizItemValidacao v : matrizItem.getValidacoes()){
			
			// With several rules, the label shows the last one's value.
			if(v.getTipo().equals("Valor mínimo")) {
				double min = Double.valueOf(v.getParametro());
				minimoLabel.setText(getString(R.string.text_minimum) + String.valueOf(min));
			}
		}
		
		TextView tit = (TextView) findViewById(R.id.tv_list_name);
		tit.setText(getMatrizItem().getTitulo());
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_gps_apropriation);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Handler handler = new Handler();
		handler.postDelayed(new GpsFieldKeyboardRunnable(this), 500);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (gpsTask != null) {
			// cancel(false) below does not interrupt a task that is already running, so the flag
			// is cleared first.
			gpsTask.executando = false;
		}
		// Any exception from unregistering or cancelling is ignored, for example a receiver that
		// was never registered, so onStop still completes.
		try {
			unregisterReceiver(gpsTask.receiver);
			gpsTask.cancel(false);
		} catch (Exception e) { 
			
		}
	}
	
	@Override
	protected void proximo() {
		// A non-numeric "Valor mínimo" parameter throws NumberFormatException, which shows the GPS
		// field error dialog instead.
		try {
			
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(positionField.getWindowToken(), 0);
								
			DCMatrizItem matrizItem = getMatrizItem();
			boolean ok = true;
			
			if(!positionField.getText().toString().equals("-") && position != null) {
				// Without a "Valor mínimo" rule the limit is 0, so any positive error triggers the
				// confirmation dialog. With several rules, the last one wins.
				float minimoPErmitido = 0;
				for(DCMatrizItemValidacao vd : matrizItem.getValidacoes()) {
					if(vd.getTipo().equals("Valor mínimo")) {
						minimoPErmitido = Float.valueOf(vd.getParametro());
					}
				}
				// An error above the limit asks the user to cancel or proceed, and nothing is
				// saved in this method either way.
				if(position.getEpe() > minimoPErmitido) {
					ok = false;
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder
						.setMessage(getString(R.string.mensagem_precisao_garmin_alta))
						.setNegativeButton(getString(R.string.cancelar), 
								new RejectGarminDialogListener(this))
								.setPositiveButton(getString(R.string.prosseguir), 
										new ConfirmGarminDialogListener(this));

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			} else {
				ok = false;
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

				alertDialogBuilder
					.setMessage(getString(R.string.mensagem_gps_nap_localizado))
					.setNegativeButton("Ok",
							new GarminCancelDialogListener(this));
				
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
			
			
			if(ok) {
				// Clears the task's running flag before saving the current position.
				gpsTask.executando = false;
				saveLocation();

			}
		} catch(NumberFormatException e) {
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			alertDialogBuilder
				.setMessage(getString(R.string.mensagem_erro_campo_gps))
				.setNegativeButton("Ok",
						new GpsErrorAlertListener(this));

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}
}
