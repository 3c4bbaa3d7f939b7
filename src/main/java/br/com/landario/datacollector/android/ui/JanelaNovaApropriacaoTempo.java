/*
 * Asks for a time of day on a 24-hour TimePicker and stores it as seconds since midnight. The hour
 * starts at the current hour, a "Valor padrão" validation overrides it, and a stored answer for
 * this matrix item overrides both. proximo stores hours × 3600 + minutes × 60 and advances.
 */
package br.com.landario.datacollector.android.ui;

import android.os.Bundle;
import android.widget.TimePicker;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

import java.util.Calendar;

public class JanelaNovaApropriacaoTempo extends JanelaNovaApropriacaoItemGeral {
	
	private TimePicker timePicker;

	@Override
	protected void initComponents() {

		Calendar cal = Calendar.getInstance();
		
		timePicker = (TimePicker) findViewById(R.id.timePicker1);
		timePicker.setIs24HourView(true);
		
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		
		//verifica se existe um valor padrão		
		DCMatrizItem matrizItem = getMatrizItem();
		
		for(DCMatrizItemValidacao validacao : matrizItem.getValidacoes()){
			
			if(validacao.getTipo().equals("Valor padrão")){
					
				double valorDefault = Double.valueOf(validacao.getParametro());
				
				// Splits seconds into hours and whole minutes and drops any remaining seconds. For
				// example, 34200 gives 9 hours and (34200 − 32400) / 60 = 30 minutes.
				int Horas = (int)(valorDefault / 3600);
				int Minutos = (int)((valorDefault - (Horas * 3600))/60.0);
						
				timePicker.setCurrentHour(Horas); //0-23
				timePicker.setCurrentMinute(Minutos);
					
			}
			
		}
		
		//procura se já existe o item setado
		
		for(DCColetaItem item : ApropriacaoHandler.coleta.getItens()){
						
			if(item.getMatrizItemId().equals(matrizItem.getId())){
							
				// If several numeric answers match, the last one in the list sets the picker.
				if(item instanceof DCColetaItemNumero){
								
					DCColetaItemNumero newItem = (DCColetaItemNumero)item;
							
					int Horas = (int)(newItem.getValor() / 3600);
					int Minutos = (int)((newItem.getValor() - (Horas * 3600))/60);
							
					timePicker.setCurrentHour(Horas);
					timePicker.setCurrentMinute(Minutos);
					
				}
						
			}
					
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nova_apropriacao_tempo);
		
	}

	@Override
	protected void proximo() {
		
		DCColetaItemNumero item = new DCColetaItemNumero();
		item.setMatrizItemId(this.getMatrizItem().getId());
		// For example, 9:30 is stored as 9 × 3600 + 30 × 60 = 34200.0.
		item.setValor((double)((timePicker.getCurrentHour() * 3600) + (timePicker.getCurrentMinute() * 60)));
		ApropriacaoHandler.adicionaItem(item);
		
		ApropriacaoHandler.proximo(this);
		
	}

}
