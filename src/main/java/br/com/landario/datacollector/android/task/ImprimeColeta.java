/*
 * Turns the answers of the collection in ApropriacaoHandler.coleta into title and text pairs,
 * following the matrix items of ApropriacaoHandler.getMatriz() in the order getProximo walks them.
 * For each matrix item, the first collection item with the same matrix item id is located, and the
 * item's tipo then picks how the value is cast and formatted: plain text, a date, an hours:minutes
 * time, a list choice, or comma-joined checklist or ranking answers. Matrix items without an
 * answer, or of a tipo not handled here, add nothing to the local ColetaListaItem list.
 */
package br.com.landario.datacollector.android.task;

import br.com.landario.datacollector.android.entity.ColetaListaItem;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCColetaItemRankingRespostas;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatrizItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImprimeColeta 
{
	
	public static void imprimeColetaAtual()
	{
		SimpleDateFormat formatadorData = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		SimpleDateFormat formatadorDataSomente = new SimpleDateFormat("dd/MM/yyyy");
		ArrayList<ColetaListaItem> items = new ArrayList<ColetaListaItem>();
		DCMatrizItem matrizItem = null;
		
		
		// The walk starts from whatever getProximo returns for -1000 and continues with each
		// item's own order until getProximo returns null.
		matrizItem = ApropriacaoHandler.getProximo(ApropriacaoHandler.getMatriz(), -1000);
		while (matrizItem != null)
		{
			boolean found = false;
			DCColetaItem coletaItem = null;
			// Linear scan; if several collection items share the matrix item id, the first one is
			// used for the single-value tipos.
			for (DCColetaItem currentColetaItem : ApropriacaoHandler.coleta.getItens())
			{
				if (currentColetaItem.getMatrizItemId().equals(matrizItem.getId()))
				{
					coletaItem = currentColetaItem;
					found = true;
					break;
				}
			}

			if (found == true)
			{
				if (matrizItem.getTipo().equals("Texto") || matrizItem.getTipo().equals("Label") || matrizItem.getTipo().equals("Label com Imagem") || matrizItem.getTipo().equals("Texto Longo"))
				{
					DCColetaItemTexto coletaItemTexto = (DCColetaItemTexto)coletaItem;
					items.add(new ColetaListaItem(matrizItem.getTitulo(),coletaItemTexto.getValor()));
				}
				else if (matrizItem.getTipo().equals("Número Decimal") || matrizItem.getTipo().equals("Número Inteiro"))
				{
					DCColetaItemNumero coletaItemNumero = (DCColetaItemNumero)coletaItem;
					items.add(new ColetaListaItem(matrizItem.getTitulo(),coletaItemNumero.getValor().toString()));
				}
				else if (matrizItem.getTipo().equals("Data"))
				{
					DCColetaItemNumero coletaItemNumero = (DCColetaItemNumero)coletaItem;
					// The stored number counts seconds since the epoch, so it is multiplied by
					// 1000 into the milliseconds Date expects; only day, month and year are shown.
					Date dt = new Date((long) (coletaItemNumero.getValor() * 1000));
					items.add(new ColetaListaItem(matrizItem.getTitulo(),formatadorDataSomente.format(dt)));
				}
				else if (matrizItem.getTipo().equals("Tempo"))
				{
					DCColetaItemNumero coletaItemNumero = (DCColetaItemNumero)coletaItem;
					// Seconds split into hours and whole minutes, with leftover seconds dropped
					// and minutes not zero-padded: 5430 gives hours 1 and minutes (5430 - 3600) /
					// 60 = 30, so "1:30", while 3720 gives "1:2".
					int hours = (int)(coletaItemNumero.getValor() / 3600);
					int minutes = (int)((coletaItemNumero.getValor() - (hours * 3600))/60);
					String tempo = hours + ":" + minutes;
					items.add(new ColetaListaItem(matrizItem.getTitulo(),tempo));
				}
				else if (matrizItem.getTipo().equals("Lista"))
				{
					DCColetaItemNumero coletaItemNumero = (DCColetaItemNumero)coletaItem;
					DCListaItem listaItem = null;
					// The stored number is the chosen option's id; the loop does not stop at a
					// match, so if ids repeat the last matching option wins, and no match adds no
					// entry.
					for (DCListaItem currentItem : matrizItem.getLista())
					{
						if (currentItem.getId().equals(coletaItemNumero.getValor().longValue()))
						{
							listaItem = currentItem;
						}
					}
					
					if (listaItem != null)
					{
						items.add(new ColetaListaItem(matrizItem.getTitulo(),listaItem.getValor()));
					}
				}
				else if (matrizItem.getTipo().equals("Checklist"))
				{
					ArrayList<DCListaItem> listaItens = new ArrayList<DCListaItem>();
					// Each ticked option is its own collection item for this matrix item, whose
					// value equals the option id, so every option is checked against every such
					// item; output follows the option list order, e.g. options A(1), B(2), C(3)
					// with stored values 1.0 and 3.0 give "A, C".
					for (DCListaItem currentItem : matrizItem.getLista())
					{
						for (DCColetaItem currentColetaItem : ApropriacaoHandler.coleta.getItens())
						{
							if (currentColetaItem.getMatrizItemId().equals(matrizItem.getId()))
							{
								DCColetaItemNumero tmpItem = (DCColetaItemNumero)currentColetaItem;
								if (tmpItem.getValor().equals(Double.valueOf(currentItem.getId().toString())))
								{
									listaItens.add(currentItem);
								}
							}
						}
					}
					
					String conteudo = "";
		        	for (int counter = 0; counter < listaItens.size(); counter++)
		        	{
		        		conteudo = conteudo + (listaItens.get(counter)).getValor();
		        		if (counter + 1 < listaItens.size())
		        		{
		        			conteudo = conteudo + ", ";
		        		}
		        	}
		        	
		        	if (conteudo != "")
		        	{
		        		items.add(new ColetaListaItem(matrizItem.getTitulo(),conteudo));
		        	}
				}
				else if (matrizItem.getTipo().equals("Ranking de Respostas"))
				{
					ArrayList<DCListaItem> listaItens = new ArrayList<DCListaItem>();
					ArrayList<String> orders = new ArrayList<String>();
					for (DCListaItem currentItem : matrizItem.getLista())
					{
						for (DCColetaItem currentColetaItem : ApropriacaoHandler.coleta.getItens())
						{
							if (currentColetaItem.getMatrizItemId().equals(matrizItem.getId()))
							{
								// Ranking answers pair an option id with its numOrdem; orders and
								// listaItens grow together so index counter matches them up, and
								// entries follow option list order rather than rank, e.g. "2: A,
								// 1: C".
								DCColetaItemRankingRespostas tmpItem = (DCColetaItemRankingRespostas)currentColetaItem;
								if (tmpItem.getValor().equals(Double.valueOf(currentItem.getId().toString())))
								{
									orders.add(tmpItem.getNumOrdem() + ": ");
									listaItens.add(currentItem);
								}
							}
						}
					}

					String conteudo = "";
		        	for (int counter = 0; counter < listaItens.size(); counter++)
		        	{
		        		conteudo = conteudo + orders.get(counter) + (listaItens.get(counter)).getValor();
		        		if (counter + 1 < listaItens.size())
		        		{
		        			conteudo = conteudo + ", ";
		        		}
		        	}
		        	
		        	if (conteudo != "")
		        	{
		        		items.add(new ColetaListaItem(matrizItem.getTitulo(),conteudo));
		        	}
				}
				
			}
				

			matrizItem = ApropriacaoHandler.getProximo(ApropriacaoHandler.getMatriz(), matrizItem.getOrdem());
		}
	}
}
