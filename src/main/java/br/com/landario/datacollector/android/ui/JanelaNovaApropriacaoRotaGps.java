/*
 * Records a route as a series of GPS positions for one matrix item. initComponents starts a
 * GpsCollectorTask tied to valorField, shows the minimum from a "Valor mínimo" validation, and
 * fills the field from an earlier GPS answer. The reset button clears this item's stored answers
 * and the task's buffer. proximo counts new locations plus stored answers, rejects a mandatory
 * route with fewer than two points, then appends each new location, Base64-encoded through
 * CrdData, to those already stored. It then stops the task and advances.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemGps;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.location.CrdData;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

import java.util.ArrayList;

public class JanelaNovaApropriacaoRotaGps extends JanelaNovaApropriacaoItemGeral {
	
	EditText valorField;
	
	private GpsCollectorTask gpsTask;
	private TextView minimoLabel;
	private Button rotaButton;
	
	@Override
	protected void anterior(){
		
		// Hides the soft keyboard before going back to the previous item.
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(valorField.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
		
		super.anterior();
		
	}
	 
	/**
	 * Returns every stored answer of any type that belongs to this matrix item.
	 */
	public ArrayList coletasAnteriores() {
		
		DCMatrizItem matrizItem = getMatrizItem();
		ArrayList itens = ApropriacaoHandler.coleta.getItens();
		ArrayList gpsItens = new ArrayList();
		
		for (int i = 0; i < itens.size(); i++) {
			
			if (((DCColetaItem)itens.get(i)).getMatrizItemId().equals(matrizItem.getId())) {
				
				gpsItens.add(itens.get(i));
					
			}
			
		}
		
		return gpsItens;
		
	}

	@Override
	protected void initComponents() {
		
		valorField = (EditText)findViewById(R.id.valorText);
		gpsTask = new GpsCollectorTask(this, this, valorField);
		gpsTask.execute(0,0,0);
		
		// The field is display only and starts at "-" until a location or an earlier answer fills
		// it.
		valorField.setEnabled(false);
		valorField.setGravity(Gravity.CENTER);
		valorField.setText("-");
		valorField.setBackgroundColor(Color.parseColor("#f7f4a9"));
		
		rotaButton = (Button)findViewById(R.id.rotaButton);
		rotaButton.setOnClickListener(new RotaGpsResetClickListener(JanelaNovaApropriacaoRotaGps.this, 1000L));
		
		minimoLabel = (TextView)findViewById(R.id.minimoLabel);
		
		DCMatrizItem matrizItem = getMatrizItem();
		for(DCMatrizItemValidacao validacao : matrizItem.getValidacoes()){
			
			// If there are several "Valor mínimo" validations, the last one sets the label.
			if(validacao.getTipo().equals("Valor mínimo")){
			
				double minimo = Double.valueOf(validacao.getParametro());

				minimoLabel.setText(getString(R.string.minimoLabel) + String.valueOf(minimo));
				
			}
			
		}
		
		// The last stored GPS answer for this item is shown, as the encoded string proximo saved.
		for(DCColetaItem item : ApropriacaoHandler.coleta.getItens()){
						
			if(item.getMatrizItemId().equals(matrizItem.getId())){
							
				if(item instanceof DCColetaItemGps){
								
					DCColetaItemGps newItem = (DCColetaItemGps)item;
							
					valorField.setText(newItem.getValor());
									
				}
						
			}
					
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nova_apropriacao_gps);
		
	}
	
	@Override
	public void onResume() {

		super.onResume();
		
		// Posts RotaGpsShowKeyboardTask 500 ms after resuming.
		Handler handler = new Handler();
		handler.postDelayed(new RotaGpsShowKeyboardTask(this), 500);
		
	}
	
	@Override
	protected void onStop() {

		super.onStop();
		
		// Clearing running lets the collector stop once the activity is no longer visible.
		if (gpsTask != null)
			gpsTask.running = false;
		
	}

	@Override
	protected void proximo() {
		
		ArrayList locations = gpsTask.getLocations();
		DCMatrizItem item = getMatrizItem();
		
		// For example, one new location and no stored points gives 1, which fails the mandatory
		// check; a route needs at least two points.
		int qtdeItens = locations.size() + coletasAnteriores().size();
		
		boolean ok = true;
		for(DCMatrizItemValidacao validacao : item.getValidacoes()){
			
			if(validacao.getTipo().equals("Valor obrigatório") && qtdeItens <= 1){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage(getString(R.string.rotaVaziaMsg));

				builder.setNegativeButton("Ok", new RotaGpsCancelListener(JanelaNovaApropriacaoRotaGps.this));

				AlertDialog alert = builder.create();
				alert.show();
				ok = false;
				break;
				
			}
			
		}
		
		if (ok) {

			for (int i = 0; i < locations.size(); i++) {
				
				CrdData crdData = new CrdData((Location)locations.get(i));
				
				DCColetaItemGps newItem = new DCColetaItemGps();
				newItem.setMatrizItemId(getMatrizItem().getId());
				newItem.setValor(crdData.toBase64());
				
				ApropriacaoHandler.adicionaItem(newItem);
				
			}
			gpsTask.setRunning(false);
			ApropriacaoHandler.proximo(this);
			
		}
		
	}

	public void reiniciarRota() {

		DCMatrizItem matrizItem = getMatrizItem();
		ArrayList itens = ApropriacaoHandler.coleta.getItens();
		
		// Removes in place and advances the index only when nothing was removed, so consecutive
		// matches are not skipped.
		for (int i = 0; i < itens.size(); ) {
			
			if (((DCColetaItem)itens.get(i)).getMatrizItemId().equals(matrizItem.getId())) {
				
				itens.remove(i);
				
			}
			else {
				
				i++;
				
			}
			
		}
		
		// Clearing the buffered locations and the counter makes the next proximo count start again
		// from the new points, and the label is reset to 0 to match.
		gpsTask.getLocations().clear();
		gpsTask.resetCount();
		
		((TextView)findViewById(R.id.qtdePontosRota)).setText(this.getString(R.string.qtdePontosRota) + "0");
		
	}

}
