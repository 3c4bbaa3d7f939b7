/*
 * Builds one row per goal of a matrix: it lists the goal's parameters when there are any, labels
 * its periodicity, and derives a list of recent periods with their synced counts for a nested
 * history adapter. Periods are generated backwards from today, one per history entry, and each
 * then takes its count from a matching history entry.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.entity.DCMatrizMeta;
import br.com.landario.datacollector.android.entity.DCMatrizMetaPeriodo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class MetaMatrizMetaAdapter extends BaseAdapter {

	private Context context;

	@SuppressWarnings("rawtypes")
	private ArrayList metas;

	private Long matrizId;
	
	private SendValuesRequest sendValuesRequest;
	
	@SuppressWarnings("rawtypes")
	public MetaMatrizMetaAdapter(Context context,ArrayList metas, Long matrizId, SendValuesRequest request) {
		this.context = context;
		this.metas = metas;
		this.matrizId = matrizId;
		this.sendValuesRequest = request;
	}

	public int getCount() {
		return this.metas.size();
	}

	public Object getItem(int arg0) {
		return this.metas.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getMetas() {
		return this.metas;

	}

	@SuppressWarnings("unchecked")
	public View getView(int arg0, View arg1, ViewGroup arg2) {

		DCMatrizMeta matrizMeta = (DCMatrizMeta)this.metas.get(arg0);
		
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View itemView = inflater.inflate(R.layout.meta_item, null);
		
		TextView parametrosHeaderView =(TextView)itemView.findViewById(R.id.parametrosHeader);
		
		// With no parameters the header is hidden and the parameter list gets no adapter.
		if (matrizMeta.getParametros().size()>0) {
			
			ListView parametros = (NonScrollListView)itemView.findViewById(R.id.parametrosList);
			parametros.setAdapter(new ParametroMetaMatrizMetaAdapter(context,matrizMeta.getParametros(), this.matrizId));
			
		} else
			parametrosHeaderView.setVisibility(View.GONE);
		
		TextView periodicidadeView =(TextView)itemView.findViewById(R.id.periodoCompleto); 
		
		// Only the three known periodicities set a label; any other value leaves the text from the
		// layout.
		if (matrizMeta.getPeriodicidade().equals("Diaria"))
			periodicidadeView.setText(this.context.getString(R.string.periodo_diario));
		else if (matrizMeta.getPeriodicidade().equals("Semanal"))
			periodicidadeView.setText(this.context.getString(R.string.periodo_semanal));
		else if (matrizMeta.getPeriodicidade().equals("Mensal"))
			periodicidadeView.setText(this.context.getString(R.string.periodo_mensal));
		
		ArrayList periodos = new ArrayList();
		
		Calendar now = Calendar.getInstance();
		
		// One period per history entry, walking back from now: daily steps one day, so three
		// entries give today, yesterday and the day before. Weekly first rewinds to the day with
		// DAY_OF_WEEK 1 and monthly to day 1, then each steps a week or a month back; any other
		// periodicity gives the current moment for every period.
		for (int i=0;i<matrizMeta.getHistoricoMetas().size();i++) {

			if (matrizMeta.getPeriodicidade().equals("Diaria")) {
				DCMatrizMetaPeriodo periodo =  new DCMatrizMetaPeriodo();
				periodo.setDataSync((Date)now.getTime().clone());
				periodos.add(periodo);
				now.add(Calendar.DAY_OF_MONTH, -1);
			}
			else if (matrizMeta.getPeriodicidade().equals("Semanal")) {
				now.add(Calendar.DATE, - (now.get(Calendar.DAY_OF_WEEK) - 1)*1);
				DCMatrizMetaPeriodo periodo =  new DCMatrizMetaPeriodo();
				periodo.setDataSync((Date)now.getTime().clone());
				periodos.add(periodo);
				now.add(Calendar.WEEK_OF_YEAR, - 1);
			}
			
			else if (matrizMeta.getPeriodicidade().equals("Mensal")) {
				now.add(Calendar.DATE, - (now.get(Calendar.DAY_OF_MONTH) - 1)*1);
				DCMatrizMetaPeriodo periodo =  new DCMatrizMetaPeriodo();
				periodo.setDataSync((Date)now.getTime().clone());
				periodos.add(periodo);				
				now.add(Calendar.MONTH, -1);
			}
			
			else {
				DCMatrizMetaPeriodo periodo =  new DCMatrizMetaPeriodo();
				periodo.setDataSync((Date)now.getTime().clone());
				periodos.add(periodo);
			}

		}
		
		Iterator itr1 = periodos.iterator();
		while (itr1.hasNext()) {
			
			DCMatrizMetaPeriodo periodo = (DCMatrizMetaPeriodo) itr1.next();
			// Starts at 0 so a period with no matching history entry shows no syncs.
			periodo.setNumSync(0);
			
			Iterator itr2 = matrizMeta.getHistoricoMetas().iterator();
			while (itr2.hasNext()) {
				
				DCMatrizMetaPeriodo historicoMetas = (DCMatrizMetaPeriodo) itr2.next();
				
				// && binds tighter than ||, so an entry matches on the same day, month and year,
				// or unconditionally for "Por projeto" or an empty periodicity, in which case the
				// first history entry's count is taken. Weekly and monthly periods match only
				// entries dated on the week's first day or on the 1st.
				if (periodo.getDataSync().getDate()==historicoMetas.getDataSync().getDate() && 
						periodo.getDataSync().getMonth()==historicoMetas.getDataSync().getMonth() &&
						periodo.getDataSync().getYear()==historicoMetas.getDataSync().getYear() || 
						matrizMeta.getPeriodicidade().equals("Por projeto") || 
						matrizMeta.getPeriodicidade().equals("")) {
					periodo.setNumSync(historicoMetas.getNumSync());
					break;
				}
				
			}
		}
		
			
		ListView periodosView =(NonScrollListView)itemView.findViewById(R.id.periodosList);
		periodosView.setAdapter(new historicoMetaMatrizMetaAdapter(this.context,periodos, this.matrizId, matrizMeta, this.sendValuesRequest));
		
		return itemView;

	}

}
