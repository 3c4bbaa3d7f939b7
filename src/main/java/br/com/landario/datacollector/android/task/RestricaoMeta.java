/*
 * Decides whether a matrix has reached all its collection goals. isRestrict reads the goals of the
 * matrix from the current DCAutenticacao and answers true only when there is at least one goal,
 * every goal has restricaoMeta 1, and each goal's count reaches its numMeta. A goal's count is the
 * numSync of its first history entry, when that entry's sync date falls in the goal's period, plus
 * the given local collections of this matrix that matchesMeta accepts for the same period and
 * parameters.
 */
package br.com.landario.datacollector.android.task;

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

public class RestricaoMeta 
{
	/**
	 * Accepts a collection when its registration date lies strictly between the two bounds and,
	 * for each parameter, some item with the parameter's matrix item id holds a numeric value
	 * equal to the parameter's list item id. Parameters combine with AND, and an empty list tests
	 * the date only; items matching a parameter are cast to DCColetaItemNumero.
	 */
	private boolean matchesMeta(DCColeta coleta, Date dataInicial, Date dataFinal, ArrayList<DCMatrizMetaParametro> parametros)
	{
		boolean matches = false;
		
		//Parametros: um por um
		if (coleta.getDataRegistro().after(dataInicial) && coleta.getDataRegistro().before(dataFinal)) 
		{
			matches = true;
			
			if (!parametros.isEmpty())
			{
				for (DCMatrizMetaParametro currentParametro : parametros)
				{
					matches = false;
					
				    for (DCColetaItem currentItem : coleta.getItens())
					{
						if (currentItem.getMatrizItemId().equals(currentParametro.getMatrizItemId()))
						{
							DCColetaItemNumero currentItemNumero = (DCColetaItemNumero)currentItem;
							
							if (currentParametro.getItemListaId().equals(currentItemNumero.getValor().longValue()))
							{
								matches = true;
								break;
							}
						}
					}
				    
				    // The first unmet parameter ends the scan with false.
				    if (!matches) { break; }
				}
			}
		}
		else
		{
			matches = false;
		}
		
		return matches;
	}
	
	public boolean isRestrict(DCMatriz matriz, ArrayList<DCColeta> coletas)
	{
		boolean isRestricted = true;
		
		ConfigUtil.getConfig();
		DCAutenticacao autenticacao = Autenticacao.getDCAutenticacao();

		ArrayList<DCMatrizMeta> metasMatriz = autenticacao.getMetas(matriz.getId());
		
		if (metasMatriz.size() <= 0)
		{
			//Nao possui metas
			return false;
		}
		
		
		// Works on a copy so that dropping collections of other matrices leaves the caller's list
		// intact; iterating the original while removing from the copy avoids
		// ConcurrentModificationException.
		ArrayList<DCColeta> metaRestritionColetaList = (ArrayList<DCColeta>)coletas.clone();
		for (DCColeta coleta : coletas)
		{
			if (!coleta.getMatrizId().equals(matriz.getId()))
			{
				metaRestritionColetaList.remove(coleta);
			}
		}
		
		// Any goal whose restricaoMeta is not 1 makes the whole matrix unrestricted before any
		// counting is done.
		for (DCMatrizMeta currentMeta : autenticacao.getMetas(matriz.getId()))
		{
			if (!currentMeta.getRestricaoMeta().equals(1))
			{
				//Nao restrito
				return false;
			}
		}
		
		for (DCMatrizMeta currentMeta : autenticacao.getMetas(matriz.getId()))
		{
			int numColetas = 0;
			if (currentMeta.getPeriodicidade().equals("Diaria"))
			{
				Calendar calendar = Calendar.getInstance();
				// Daily window: from yesterday 23:59:59 to today 23:59:59, which with the strict
				// checks in matchesMeta covers today's collections.
				calendar.add(Calendar.DATE, -1);

				Date dataInicial = (Date)calendar.getTime().clone();
				dataInicial.setHours(23);
				dataInicial.setMinutes(59);
				dataInicial.setSeconds(59);
				
				Date dataFinal = new Date();
				dataFinal.setHours(23);
				dataFinal.setMinutes(59);
				dataFinal.setSeconds(59);
				
				// Only the first history entry is consulted, so getHistoricoMetas() must be
				// non-empty; its numSync counts when its sync date lies inside the window or
				// equals either bound.
				Date dataSync = currentMeta.getHistoricoMetas().get(0).getDataSync();
				
				//Possui metas do tempo correto no historico de sync, usaremos esta para contar as coletas no historico.
				if ((dataSync.after(dataInicial) && dataSync.before(dataFinal)) || (dataSync.equals(dataInicial) || dataSync.equals(dataFinal)))
				{
					numColetas = numColetas + currentMeta.getHistoricoMetas().get(0).getNumSync();
				}

				//Agora checa Array de meta restritions para as outras necessárias para ultrapassar a meta diária
				for (DCColeta currentColeta : (ArrayList<DCColeta>)metaRestritionColetaList.clone())
				{
					if (matchesMeta(currentColeta, dataInicial, dataFinal, currentMeta.getParametros()))
					{
						++numColetas;
					}
				}
			}
			else if (currentMeta.getPeriodicidade().equals("Semanal"))
			{

				Calendar calendar = Calendar.getInstance();
				// Steps back DAY_OF_WEEK days, where Sunday is 1: on a Wednesday (4) this reaches
				// the previous Saturday, so the window runs from Saturday 23:59:59 to today
				// 23:59:59 and covers Sunday through today.
				calendar.add(Calendar.DATE, calendar.get(Calendar.DAY_OF_WEEK) * -1);
				
				Date dataInicial = (Date)calendar.getTime().clone();
				dataInicial.setHours(23);
				dataInicial.setMinutes(59);
				dataInicial.setSeconds(59);
	
				Date dataFinal = new Date();
				dataFinal.setHours(23);
				dataFinal.setMinutes(59);
				dataFinal.setSeconds(59);
				
				Date dataSync = currentMeta.getHistoricoMetas().get(0).getDataSync();
				
				//Possui metas da semana correta no historico de sync, usaremos esta para contar as coletas no historico.
				if ((dataSync.after(dataInicial) && dataSync.before(dataFinal)) || (dataSync.equals(dataInicial) || dataSync.equals(dataFinal)))
				{
					numColetas = numColetas + currentMeta.getHistoricoMetas().get(0).getNumSync();
				}

				//Agora checa Array de meta restritions para as outras necessárias para ultrapassar a meta semanal
				for (DCColeta currentColeta : (ArrayList<DCColeta>)metaRestritionColetaList.clone())
				{
					if (matchesMeta(currentColeta, dataInicial, dataFinal, currentMeta.getParametros()))
					{
						++numColetas;
					}
				}

			}
			else if (currentMeta.getPeriodicidade().equals("Mensal"))
			{
				
				Calendar calendar = Calendar.getInstance();
				// Steps back DAY_OF_MONTH days: on the 15th this lands on the last day of the
				// previous month, so the window covers the 1st through today.
				calendar.add(Calendar.DATE, calendar.get(Calendar.DAY_OF_MONTH) * -1);
				
				Date dataInicial = (Date)calendar.getTime().clone();
				dataInicial.setHours(23);
				dataInicial.setMinutes(59);
				dataInicial.setSeconds(59);
	
				Date dataFinal = new Date();
				dataFinal.setHours(23);
				dataFinal.setMinutes(59);
				dataFinal.setSeconds(59);
				
				Date dataSync = currentMeta.getHistoricoMetas().get(0).getDataSync();
				
				//Possui metas do mês correta no historico de sync, usaremos esta para contar as coletas no historico.
				if ((dataSync.after(dataInicial) && dataSync.before(dataFinal)) || (dataSync.equals(dataInicial) || dataSync.equals(dataFinal)))
				{
					numColetas = numColetas + currentMeta.getHistoricoMetas().get(0).getNumSync();
				}

				//Agora checa Array de meta restritions para as outras necessárias para ultrapassar a meta mensal
				for (DCColeta currentColeta : (ArrayList<DCColeta>)metaRestritionColetaList.clone())
				{
					if (matchesMeta(currentColeta, dataInicial, dataFinal, currentMeta.getParametros()))
					{
						++numColetas;
					}
				}

			}
			else
			{
				// Any other periodicidade: the deprecated Date(0,0,0) constructor gives a start
				// far in the past, and the history count is added without a date check.
				Date dataInicial = new Date(0,0,0);
				Date dataFinal = new Date();
				dataFinal.setHours(23);
				dataFinal.setMinutes(59);
				dataFinal.setSeconds(59);
				
				numColetas = numColetas + currentMeta.getHistoricoMetas().get(0).getNumSync();

				//Agora checa Array de meta restritions para as outras necessárias para ultrapassar a meta
				for (DCColeta currentColeta : (ArrayList<DCColeta>)metaRestritionColetaList.clone())
				{
					if (matchesMeta(currentColeta, dataInicial, dataFinal, currentMeta.getParametros()))
					{
						++numColetas;
					}
				}
			}
			
			// A goal still short of numMeta ends the check as unrestricted; e.g. numMeta 5 with
			// numSync 3 and 2 matching local collections gives 5 > 5 false, so the next goal is
			// tested.
			if (currentMeta.getNumMeta() > numColetas)
			{
				//Sem coleta suficiente para atingir a meta
				return false;
			}
		}
		
		// Reached only when every goal met its count, so this is always true.
		return isRestricted;
	}
}
