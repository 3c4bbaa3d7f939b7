/*
 * Edits a date for the current matrix item with a DatePicker and stores it as a numeric entry
 * counting seconds since the Unix epoch. The picker starts at today, then moves to any "Valor
 * padrão" default, then to a value already saved for this item. proximo converts the chosen day
 * back to seconds and advances.
 */
package br.com.landario.datacollector.android.ui;

import android.os.Bundle;
import android.widget.DatePicker;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

import java.util.Calendar;
import java.util.Date;

public class JanelaNovaApropriacaoData extends JanelaNovaApropriacaoItemGeral {
	
	private DatePicker datePicker;
	
	@Override
	protected void initComponents() {
		
		datePicker = (DatePicker) findViewById(R.id.dp_data);
		
		Calendar calendar = Calendar.getInstance();
		
		DCMatrizItem matrizItem = getMatrizItem();
		for(DCMatrizItemValidacao v : matrizItem.getValidacoes()){
			if(v.getTipo().equals("Valor padrão")){
				double val = Double.valueOf(v.getParametro());
				// The parameter is in seconds. The cast binds to val before the multiply, so any
				// fraction is dropped: 1600000000.7 gives 1600000000000 ms. With several defaults,
				// the last one wins.
				calendar.setTime(new Date((long) val * 1000));
			}
		}
		

		int year =  calendar.get(Calendar.YEAR);
		int month =   calendar.get(Calendar.MONTH);
		int day =  calendar.get(Calendar.DAY_OF_MONTH);
		datePicker.updateDate(year, month, day);
		
		for(DCColetaItem ci : ApropriacaoHandler.coleta.getItens()){
			if(ci.getMatrizItemId().equals(matrizItem.getId())){
				if(ci instanceof DCColetaItemNumero){
					double value = ((DCColetaItemNumero) ci).getValor();
					// Saved values use the same seconds unit as the default, so they are scaled to
					// milliseconds the same way.
					long sec = (long) value * 1000;
					calendar.setTimeInMillis(sec);
					int year2 =  calendar.get(Calendar.YEAR);
					int month2 =   calendar.get(Calendar.MONTH);
					int day2 =  calendar.get(Calendar.DAY_OF_MONTH);
					datePicker.updateDate(year2, month2, day2);
				}
			}
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_date_apropriation);
	}
	
	@Override
	protected void proximo() {
		
		DCColetaItemNumero ci = new DCColetaItemNumero();
		ci.setMatrizItemId(getMatrizItem().getId());
		Calendar c = Calendar.getInstance();
		// Starting from instant 0 fixes the hour, minute and second to their values at the epoch
		// in the default time zone. The stored time is therefore midnight only where that offset
		// is zero.
		c.setTimeInMillis(0);
		c.set(Calendar.YEAR, datePicker.getYear());
		c.set(Calendar.MONTH, datePicker.getMonth());
		c.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
		// Integer division truncates to whole seconds, the unit initComponents reads back.
		ci.setValor((double) (c.getTimeInMillis()/1000));
		ApropriacaoHandler.adicionaItem(ci);
		ApropriacaoHandler.proximo(this);
	}
}
