/*
 * Builds one list row per project, showing its title, a nested list of its matrices and a progress
 * bar that scores how far the logged-in user is toward the collection goals of those matrices. For
 * each goal it takes two figures. The first is the share already synced in the current day, week
 * or month, read from the goal's first history entry. The second adds pending collections from the
 * SendValuesRequest that are complete, fall in that period and, when the goal has parameters,
 * match every parameter. The capped averages of the two become the bar's primary and secondary
 * progress.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizMeta;
import br.com.landario.datacollector.android.entity.DCMatrizMetaParametro;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class MatrizProjetoAdapter extends BaseAdapter {

	Context context;
	
	/**
	 * One list of DCMatriz per project; getCount and getItem work on it, and getView reads its
	 * first entry for the project title and hands the whole list to the nested MatrizAdapter.
	 */
	private ArrayList projetoMatrizes;
	
	private SendValuesRequest sendValuesRequest;
	
	/**
	 * Parallel to projetoMatrizes: getView reads both at the same position, so the two lists must
	 * share order and length; the matrices here are the ones whose goals are scored.
	 */
	private ArrayList matrizesPorProjeto;
	
	public MatrizProjetoAdapter(final Context context,ArrayList projetoMatrizes,SendValuesRequest request, ArrayList matrizesPorProjeto) {
		this.context = context;
		this.projetoMatrizes = projetoMatrizes;
		this.sendValuesRequest = request;
		this.matrizesPorProjeto = matrizesPorProjeto; 
	}
	
	public int getCount() {
		return this.projetoMatrizes.size();
	}

	public Object getItem(int arg0) {
		return this.projetoMatrizes.get(arg0);
	}

	/**
	 * The row position serves as the id, so ids follow list order rather than the data.
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {

		final ArrayList matrizesDoProjeto = (ArrayList)this.projetoMatrizes.get(arg0);

		final ArrayList matrizesPorProjeto = (ArrayList)this.matrizesPorProjeto.get(arg0);

		// A project with no matrices yields no view at all, so no title or goal data is read for
		// it.
		if (matrizesDoProjeto.isEmpty())
			return null;

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

		// Preenche o titulo do Projeto
		final  View itemView = inflater.inflate(R.layout.matrizprojeto_item, null);

		final TextView projetoTitulo= (TextView)itemView.findViewById(R.id.projetoTitulo);
		projetoTitulo.setText((((DCMatriz)matrizesDoProjeto.get(0)).getProjeto()));

		// Preenche as Matrizes do Projeto
		ListView list = (NonScrollListView)itemView.findViewById(R.id.matrizList);
		// Whatever Context the inflated list carries must implement
		// AdapterView.OnItemClickListener, or this cast fails with ClassCastException.
		list.setOnItemClickListener((AdapterView.OnItemClickListener)(itemView.findViewById(R.id.matrizList).getContext()));
		MatrizAdapter adapter = null;

		adapter = new MatrizAdapter(this.context,matrizesDoProjeto);

		list.setAdapter(adapter);

		final ProgressBar progressoColetaProjeto = (ProgressBar)itemView.findViewById(R.id.progressoColetaProjeto);

		final TextView percentualProjeto = (TextView)itemView.findViewById(R.id.percentualProjeto);

		final ArrayList percentuaisPeriodo = new ArrayList();

		final ArrayList percentuaisMetas = new ArrayList();

		ConfigUtil.getConfig();
		DCAutenticacao autenticacao = Autenticacao.getDCAutenticacao();

		Iterator itr2 = matrizesPorProjeto.iterator();
		while (itr2.hasNext()) {
			DCMatriz matriz = (DCMatriz) itr2.next();


			Iterator itr = autenticacao.getMetas(matriz.getId()).iterator();
			while (itr.hasNext()) {
				DCMatrizMeta meta = (DCMatrizMeta) itr.next();
				// Synced count that counts toward the goal; it stays 0 when the last sync falls
				// outside the current period, so old syncs do not add to the pending-based share
				// below.
				int numeroColetas = 0;

				// Only the first history entry is read, and zero synced collections give a period
				// share of 0 whatever the periodicity. Otherwise the share is numSync*100/numMeta
				// in integer division, e.g. 3 synced against a goal of 4 gives 75; it is kept only
				// if the sync date lies in the current day, week or month, and any other
				// periodicity counts it unconditionally.
				if (meta.getHistoricoMetas().get(0).getNumSync() > 0)
					if (meta.getPeriodicidade().equals("Diaria")) {
						Date now = new Date();
						if (meta.getHistoricoMetas().get(0).getDataSync().getDate()==now.getDate()  && 
								meta.getHistoricoMetas().get(0).getDataSync().getMonth()==now.getMonth() &&
								meta.getHistoricoMetas().get(0).getDataSync().getYear()==now.getYear()) {
							percentuaisPeriodo.add(Integer.valueOf((meta.getHistoricoMetas().get(0).getNumSync() * 100)/meta.getNumMeta()));
							numeroColetas = meta.getHistoricoMetas().get(0).getNumSync();
						} else		
							percentuaisPeriodo.add(Integer.valueOf(0));

					} else if (meta.getPeriodicidade().equals("Semanal")) {
						Calendar now = Calendar.getInstance();
						Calendar monday = Calendar.getInstance();
						// The window runs from the day whose DAY_OF_WEEK is 1 to the day whose
						// DAY_OF_WEEK is 7: with DAY_OF_WEEK 4 today, the start is 3 days back at
						// 00:00:00.000 and the end 3 days ahead at 23:59:59.999.
						monday.add(Calendar.DATE, - (now.get(Calendar.DAY_OF_WEEK) - 1)*1);
						monday.set(Calendar.HOUR_OF_DAY, 0);
						monday.set(Calendar.MILLISECOND, 0);
						monday.set(Calendar.MINUTE, 0);
						monday.set(Calendar.SECOND, 0);
						
						Calendar sunday = Calendar.getInstance();
						sunday.add(Calendar.DATE, 7 - now.get(Calendar.DAY_OF_WEEK));
						sunday.set(Calendar.HOUR_OF_DAY, 23);
						sunday.set(Calendar.MILLISECOND, 999);
						sunday.set(Calendar.MINUTE, 59);
						sunday.set(Calendar.SECOND, 59);					
						
						Calendar dataPeriodo = Calendar.getInstance();
						dataPeriodo.setTime((Date)meta.getHistoricoMetas().get(0).getDataSync().clone());

						// The weekly window compares whole dates, so the year counts too.
						if (!dataPeriodo.before(monday) && !dataPeriodo.after(sunday))	{
						
							percentuaisPeriodo.add(Integer.valueOf((meta.getHistoricoMetas().get(0).getNumSync() * 100)/meta.getNumMeta()));
							numeroColetas = meta.getHistoricoMetas().get(0).getNumSync();
						} else
							percentuaisPeriodo.add(Integer.valueOf(0));

							
					} else if (meta.getPeriodicidade().equals("Mensal")) {
						Date now = new Date();
						if (meta.getHistoricoMetas().get(0).getDataSync().getMonth()==now.getMonth() &&
								meta.getHistoricoMetas().get(0).getDataSync().getYear()==now.getYear()) {
							percentuaisPeriodo.add(Integer.valueOf((meta.getHistoricoMetas().get(0).getNumSync() * 100)/meta.getNumMeta()));
							numeroColetas = meta.getHistoricoMetas().get(0).getNumSync();
						} else		
							percentuaisPeriodo.add(Integer.valueOf(0));

					} else {
						percentuaisPeriodo.add(Integer.valueOf((meta.getHistoricoMetas().get(0).getNumSync() * 100)/meta.getNumMeta()));
						numeroColetas = meta.getHistoricoMetas().get(0).getNumSync();
					}
				else {
					percentuaisPeriodo.add(Integer.valueOf(0));
				}
				
				Integer percentual = 0;

				if (!meta.getParametros().isEmpty()) {


					ArrayList coletas = new ArrayList();

					// Copies the pending collections into a new list, so the removals below trim
					// only this local list.
					coletas.addAll(sendValuesRequest.getColetas());

					Iterator itr1 = coletas.iterator();
					DCColeta coleta;

					ArrayList colRemove = new ArrayList();

					while (itr1.hasNext()) {

						coleta = (DCColeta) itr1.next();
						// First pass: a collection with another login takes the outer else and
						// stays in the list untouched. One from this login stays only if it
						// belongs to this matrix, is complete (getCompleto 1) and was registered
						// inside the goal's current period; otherwise it falls through to
						// colRemove.
						if (coleta.getLogin().equals(autenticacao.getLogin())) {

							if (!coleta.getMatrizId().equals(matriz.getId())) {
								colRemove.add(coleta);
								continue;
							}

							if (meta.getPeriodicidade().equals("Diaria")) {
								Date now = new Date();
								if (coleta.getDataRegistro().getDate()==now.getDate() && 
										coleta.getDataRegistro().getMonth()==now.getMonth() &&
										coleta.getDataRegistro().getYear()==now.getYear() &&
										coleta.getCompleto().intValue()==1)
									continue;

							} else  if (meta.getPeriodicidade().equals("Semanal")) {
								
								Calendar now = Calendar.getInstance();
								Calendar monday = Calendar.getInstance();
								monday.add(Calendar.DATE, - (now.get(Calendar.DAY_OF_WEEK) - 1)*1);
								monday.set(Calendar.HOUR_OF_DAY, 0);
								monday.set(Calendar.MILLISECOND, 0);
								monday.set(Calendar.MINUTE, 0);
								monday.set(Calendar.SECOND, 0);
								
								Calendar sunday = Calendar.getInstance();
								sunday.add(Calendar.DATE, 7 - now.get(Calendar.DAY_OF_WEEK));
								sunday.set(Calendar.HOUR_OF_DAY, 23);
								sunday.set(Calendar.MILLISECOND, 999);
								sunday.set(Calendar.MINUTE, 59);
								sunday.set(Calendar.SECOND, 59);					
								
								Calendar dataPeriodo = Calendar.getInstance();
								dataPeriodo.setTime((Date)coleta.getDataRegistro().clone());
								
								if (!dataPeriodo.before(monday) && !dataPeriodo.after(sunday)
										&& coleta.getCompleto().intValue()==1)
									continue;
								
							} else if (meta.getPeriodicidade().equals("Mensal")) {
								Date now = new Date();
								if (coleta.getDataRegistro().getMonth()==now.getMonth() &&
										coleta.getDataRegistro().getYear()==now.getYear() &&
										coleta.getCompleto().intValue()==1)
									continue;
							} else {
								if (coleta.getCompleto().intValue()==1 )
									continue;
							}
						} else
							continue;

						colRemove.add(coleta);

					}

					coletas.removeAll(colRemove);
					colRemove.clear();

					itr1 = coletas.iterator();
					while (itr1.hasNext()) {

						coleta = (DCColeta) itr1.next();

						boolean parametroNaoEncontrado = false;

						// Second pass: a collection survives only if every goal parameter finds an
						// item with the same matrizItemId whose numeric value equals the
						// parameter's itemListaId. The first unmatched parameter stops the scan
						// and marks the collection for removal. Items with a matching id are cast
						// to DCColetaItemNumero, so an item of another subtype raises
						// ClassCastException.
						Iterator itr3 = meta.getParametros().iterator();
						while (itr3.hasNext()) {

							DCMatrizMetaParametro parametro = (DCMatrizMetaParametro) itr3.next();

							Iterator itr4 = coleta.getItens().iterator();

							parametroNaoEncontrado = true;

							while (itr4.hasNext()) {
								DCColetaItem item =(DCColetaItem) itr4.next();

								if (item.getMatrizItemId().equals(parametro.getMatrizItemId())) {
									DCColetaItemNumero itemNumero = (DCColetaItemNumero) item;

									if (parametro.getItemListaId().equals(itemNumero.getValor().longValue())) {
										parametroNaoEncontrado = false;
										break;
									}
								}
							}

							if (parametroNaoEncontrado)
								break;

						}

						if (parametroNaoEncontrado && !colRemove.contains(coleta)) 
							colRemove.add(coleta);

					}

					coletas.removeAll(colRemove);
					colRemove.clear();


					// Pending collections add to the synced count: 2 synced plus 1 pending against
					// a goal of 4 gives 75, while a synced count at or above the goal gives 100
					// whatever is pending.
					if (coletas.size()>0 && numeroColetas < meta.getNumMeta()) 
						percentual = (coletas.size()+numeroColetas)*100/meta.getNumMeta();
					else if (numeroColetas >= meta.getNumMeta())
						percentual = 100;
					else if (coletas.size()==0 && numeroColetas < meta.getNumMeta()) 
						percentual = (numeroColetas*100)/meta.getNumMeta();
					else
						continue;

				} else {

					ArrayList coletas = new ArrayList();

					coletas.addAll(sendValuesRequest.getColetas());

					Iterator itr1 = coletas.iterator();
					DCColeta coleta;

					ArrayList colRemove = new ArrayList();

					while (itr1.hasNext()) {

						coleta = (DCColeta) itr1.next();
						// Without parameters the login is not checked: a collection is kept only
						// when it is for this matrix, complete and inside the current period, and
						// collections for other matrices reach colRemove at the bottom.
						if (coleta.getMatrizId().equals(matriz.getId())) {

							if (meta.getPeriodicidade().equals("Diaria")) {
								Date now = new Date();
								if (coleta.getDataRegistro().getDate()==now.getDate() && 
										coleta.getDataRegistro().getMonth()==now.getMonth() &&
										coleta.getDataRegistro().getYear()==now.getYear() &&
										coleta.getCompleto().intValue()==1)
									continue;
								else {
									colRemove.add(coleta);
									continue;
								}

							} else if (meta.getPeriodicidade().equals("Semanal")) {

								Calendar now = Calendar.getInstance();
								Calendar monday = Calendar.getInstance();
								monday.add(Calendar.DATE, - (now.get(Calendar.DAY_OF_WEEK) - 1)*1);
								monday.set(Calendar.HOUR_OF_DAY, 0);
								monday.set(Calendar.MILLISECOND, 0);
								monday.set(Calendar.MINUTE, 0);
								monday.set(Calendar.SECOND, 0);
								
								Calendar sunday = Calendar.getInstance();
								sunday.add(Calendar.DATE, 7 - now.get(Calendar.DAY_OF_WEEK));
								sunday.set(Calendar.HOUR_OF_DAY, 23);
								sunday.set(Calendar.MILLISECOND, 999);
								sunday.set(Calendar.MINUTE, 59);
								sunday.set(Calendar.SECOND, 59);					
								
								Calendar dataPeriodo = Calendar.getInstance();
								dataPeriodo.setTime((Date)coleta.getDataRegistro().clone());
																
								if (!dataPeriodo.before(monday) && !dataPeriodo.after(sunday)
										&& coleta.getCompleto().intValue()==1)
									continue;
								else {
									colRemove.add(coleta);
									continue;
								}

							} else if (meta.getPeriodicidade().equals("Mensal")) {
								Date now = new Date();
								if (coleta.getDataRegistro().getMonth()==now.getMonth() && 
										coleta.getDataRegistro().getYear()==now.getYear() &&
										coleta.getCompleto().intValue()==1)
									continue;
							} else {
								if (coleta.getCompleto().intValue()==1)
									continue;
							}


						}

						colRemove.add(coleta);

					}

					coletas.removeAll(colRemove);

					if (coletas.size()>0 && numeroColetas < meta.getNumMeta()) 
						percentual = (coletas.size()+numeroColetas)*100/meta.getNumMeta();
					else if (numeroColetas >= meta.getNumMeta())
						percentual = 100;
					else if (coletas.size()==0 && numeroColetas < meta.getNumMeta()) 
						percentual = (numeroColetas*100)/meta.getNumMeta();
					else
						continue;
				}
				// Gathered per goal for the secondary progress average below.
				percentuaisMetas.add(percentual);
			}
		} 

		if (percentuaisPeriodo.size() > 0) {
			
			int totalPeriodo = 0;

			Iterator<Integer> itr4 = percentuaisPeriodo.iterator();
			while (itr4.hasNext()) {
				Integer valor = itr4.next();

				// Each goal share is capped at 100 before averaging, so an overachieved goal
				// cannot mask a lagging one; e.g. 120 and 40 sum as 140 and average 70.
				if (valor.intValue() > 100)
					totalPeriodo += 100;
				else 
					totalPeriodo += valor.intValue(); 

			}
			
			int totalMetas = 0;

			Iterator<Integer> itr5 = percentuaisMetas.iterator();
			while (itr5.hasNext()) {
				Integer valor = itr5.next();

				if (valor.intValue() > 100)
					totalMetas += 100;
				else 
					totalMetas += valor.intValue(); 

			}		 			

			int percentualTotal = 0;
			
			percentualTotal = totalPeriodo/percentuaisPeriodo.size();
			if (percentualTotal > 100)
				percentualTotal = 100;

			if (percentuaisMetas.size() > 0)
				totalMetas = totalMetas/percentuaisMetas.size();
			
			Drawable progressoDrawable;
			// Colour bands for the primary value: exactly 100 is green, 50 to 99 yellow, below 50
			// red; the average of 70 above gives yellow.
			if (percentualTotal==100)
				progressoDrawable = itemView.getResources().getDrawable(R.drawable.greenprogress);
			else if (percentualTotal>=50 && percentualTotal<100)
				progressoDrawable = itemView.getResources().getDrawable(R.drawable.yellowprogress);
			else
				progressoDrawable = itemView.getResources().getDrawable(R.drawable.redprogress);
			
			progressoColetaProjeto.setProgress(percentualTotal);
			// The secondary progress shows the capped average that includes pending collections;
			// it stays 0 when no goal share was gathered.
			progressoColetaProjeto.setSecondaryProgress(totalMetas);

			if (progressoDrawable != null)
				progressoColetaProjeto.setProgressDrawable(progressoDrawable);

			percentualProjeto.setText(percentualTotal +"%");


			LinearLayout projetoClicavel = (LinearLayout)itemView.findViewById(R.id.projetoClicavel);
			// The project header becomes clickable only when at least one goal was scored; without
			// goals the goal block and its header are hidden instead.
			projetoClicavel.setOnClickListener(new MatrizProjetoClickListener(this, matrizesDoProjeto));
		} else {
			((RelativeLayout)itemView.findViewById(R.id.metasInfo)).setVisibility(View.GONE);
			((TextView)itemView.findViewById(R.id.metasHeader)).setVisibility(View.GONE);
		}

		return itemView;

	}

}
