/*
 * Turns one stored collection and its matrix into a list of label/value rows for display.
 * parseColetaLista walks the matrix items in the sequence ApropriacaoHandler.getProximo gives and
 * looks up the collected answer for each. It formats that answer according to the item's type
 * string, using TitleTag for labels and the Android context for localized strings. Each row is a
 * ColetaListaItem: rows for image types set the imagem flag, and image checklists put their option
 * values in caminhos. The result also carries the collection id, the matrix name and the
 * registration time as text.
 */
package br.com.landario.datacollector.android.entity;

import android.content.ContextWrapper;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.location.CrdData;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.task.TitleTag;
import br.com.landario.datacollector.android.util.Base64Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ColetaLista {
	private String id;
	private String matriz;
	private String data;
	/**
	 * Raw list of ColetaListaItem rows; parseColetaLista replaces it through setItens rather than
	 * adding to it.
	 */
	private ArrayList itens;
	
	
	public ColetaLista(){
		itens = new ArrayList();
	}
	/**
	 * Throws FileNotFoundException as soon as an "Imagem" item points at a file that does not
	 * exist, so no partial list is returned. A type string that does not match the subclass of the
	 * stored item ends in a ClassCastException from the casts below.
	 */
	public static ColetaLista parseColetaLista(DCColeta coleta,DCMatriz matriz,ContextWrapper cw) throws FileNotFoundException{
		// Both formatters use the default locale and time zone; they are created per call, so
		// nothing is shared between calls.
		SimpleDateFormat sdfData = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		SimpleDateFormat sdfDataSomente = new SimpleDateFormat("dd/MM/yyyy");
		ColetaLista lista = new ColetaLista();
		ArrayList items = new ArrayList();
		StringBuilder sb = new StringBuilder();
		// The walk starts from getProximo with the fixed value -1000, advances using each item's
		// ordem, and stops when getProximo returns null.
		DCMatrizItem itemVez = ApropriacaoHandler.getProximo(matriz, -1000);
		DCColetaItem coletaItem;
		while (itemVez != null) {
			coletaItem = null;
			// Takes the first collected item tied to this matrix item. Matrix items with no answer
			// produce no row, and collected items whose matrix item is never reached are ignored.
			for (Object colItem : coleta.getItens())
				if (((DCColetaItem)colItem).getMatrizItemId().equals(itemVez.getId())){
					coletaItem = (DCColetaItem) colItem;
					break;
				}
			if (coletaItem!= null) {
				String str ="";
				ColetaListaItem li;
				if (itemVez.getTipo().equals("Texto") || itemVez.getTipo().equals("Texto Longo") || itemVez.getTipo().equals("Código de Barras")) {
					DCColetaItemTexto coletaItemTexto = (DCColetaItemTexto) coletaItem;
					str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz)+": "+coletaItemTexto.getValor();
					li =  new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz), coletaItemTexto.getValor());
					items.add(li);
				} else  if (itemVez.getTipo().equals("Arquivo")) {
					DCColetaItemTexto coletaItemTexto = (DCColetaItemTexto) coletaItem;
					String val = "";
					try{
						// The value is split on "####" and only the first part is Base64-decoded,
						// with the platform charset. A missing part or bad Base64 leaves val
						// empty, but the row is still added with an empty description.
						String[] dados = coletaItemTexto.getValor().split("####");
						val = new String (Base64Util.decode(dados[0]));
						str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz)+": "+val;
					}catch (Exception e) {
						val = "";
					}
					li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),new String (val));
					items.add(li);
				}else  if (itemVez.getTipo().equals("Gravação de Áudio")) {
					DCColetaItemTexto coletaItemTexto = (DCColetaItemTexto) coletaItem;
					String val = "";
					try{
						String[] dados = coletaItemTexto.getValor().split("####");
						
						// The second "####" part is decoded into a file path, and its size is
						// shown in whole KB by integer division, for example 5000 bytes / 1024 =
						// 4. File.length gives 0 for a missing file, so that case shows 0KB
						// instead of failing. A size too large for an int makes parseInt throw,
						// which leaves val empty.
						String nome = new String (Base64Util.decode(dados[1]));
						File fileWithinMyDir = new File(nome);
						long len = fileWithinMyDir.length()/1024;
						String strlen = String.valueOf(len);
						int lenInt = Integer.parseInt(strlen);
						
						str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz)+": "+cw.getString(R.string.lbl_gravacao_size)+lenInt + "KB";
						val = cw.getString(R.string.lbl_gravacao_size)+lenInt + "KB";
						
					}catch (Exception e) {
						val = "";
					}
					li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),new String (val));
					items.add(li);
				} else  if (itemVez.getTipo().equals("Coordenadas GPS Garmin") || itemVez.getTipo().equals("Coordenadas GPS com Precisão Controlada")) {
					DCColetaItemTexto coletaItemTexto = (DCColetaItemTexto) coletaItem;
					// CrdData parses the stored text. The description becomes four "label: value"
					// lines, each of the first three ending in a comma and a newline.
					CrdData crdData = new CrdData(coletaItemTexto.getValor());
					String centro = "\n";
					String val = cw.getString(R.string.lbl_latitude)+": "+crdData.getCrd_latitude()+", "+centro;
					val += cw.getString(R.string.lbl_longitude)+": "+crdData.getCrd_longitude()+", "+centro;
					val += cw.getString(R.string.lbl_altitude)+": "+crdData.getCrd_altitude()+", "+centro;
					val += cw.getString(R.string.lbl_precisao)+": "+crdData.getCrd_precisao();
					str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz)+": "+val;
					li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),val);
					items.add(li);
				}else  if (itemVez.getTipo().equals("Rota de GPS")) {
					// A route keeps one collected item per stored point, so every item tied to
					// this matrix item is counted, not just the first. The count follows the
					// lbl_coordenadas label.
					ArrayList _itens = coleta.getItens();
					ArrayList _itensSelecionados = new ArrayList();
					for (int i = 0; i < _itens.size(); i++){
						if (((DCColetaItem)_itens.get(i)).getMatrizItemId().equals(itemVez.getId())){
							_itensSelecionados.add(_itens.get(i));
						}
					}
					String val = cw.getString(R.string.lbl_coordenadas)+_itensSelecionados.size();
					str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz)+": "+val;
					li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),val);
					items.add(li);
				} else if (itemVez.getTipo().equals("Número Decimal") || itemVez.getTipo().equals("Número Inteiro")) {
					DCColetaItemNumero valor = (DCColetaItemNumero) coletaItem;
					// The decimal separator is forced to '.' and the grouping separator to a
					// space, whatever the device locale.
					DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
					symbols.setDecimalSeparator('.');
					symbols.setGroupingSeparator(' ');
					DecimalFormat form = new DecimalFormat("",symbols);
					str =  TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz)+": " + form.format(valor.getValor());
					li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),form.format(valor.getValor()).toString());
					items.add(li);
				}else if (itemVez.getTipo().equals("Data")) {
					DCColetaItemNumero valor = (DCColetaItemNumero) coletaItem;
					// The stored number is seconds since the epoch. It is scaled to milliseconds,
					// so 86400 becomes 86,400,000 ms, one day after the epoch, and then printed in
					// the default time zone.
					Date data = new Date((long)(1000*valor.getValor()));
					str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz) + ": " + sdfDataSomente.format(data);
					li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),sdfDataSomente.format(data));
					items.add(li);
				}else if (itemVez.getTipo().equals("Tempo")) {
					DCColetaItemNumero valor = (DCColetaItemNumero) coletaItem;
					// Seconds are split into hours and minutes. Leftover seconds are dropped and
					// there is no zero padding: 3725 gives hora 1 and minuto (3725 - 3600) / 60 =
					// 2, shown as "1:2".
					int hora = (int)(valor.getValor()/3600);
					int minuto = (int)((valor.getValor() - 3600 * hora)/60);
					str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz)+": " + hora+":"+minuto;
					li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),hora+":"+minuto);
					items.add(li);
				}else if (itemVez.getTipo().equals("Lista")) {
					DCColetaItemNumero valor = (DCColetaItemNumero) coletaItem;
					ArrayList listaItens = itemVez.getLista();
					DCListaItem listaVez = null;
					DCListaItem item;
					// The option whose id equals the value truncated to long is chosen. With no
					// break, the last match wins. When nothing matches, no row is added.
					for (Object listaTemp : listaItens) {
						item = (DCListaItem) listaTemp;
						if (item.getId().equals(valor.getValor().longValue())) {
							listaVez = item;
						}
					}
					if (listaVez == null)
						str = "";
					else {
						str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz)+": " + listaVez.getValor();
						li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),listaVez.getValor());
						items.add(li);
					}
				}else if (itemVez.getTipo().equals("Lista de Imagens")) {
					DCColetaItemNumero valor = (DCColetaItemNumero) coletaItem;
					ArrayList listaItens = itemVez.getLista();
					DCListaItem listaVez = null;
					for (Object listaTemp : listaItens) {
						// Same id lookup as for "Lista", but the row is flagged as an image and
						// its description is the option's valor.
						if (((DCListaItem)listaTemp).getId().equals(valor.getValor().longValue())) {
							listaVez = (DCListaItem) listaTemp;
						}
					}
					if (listaVez != null) {
						li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),listaVez.getValor());
						li.setImagem(true);
						str =  TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz)+": " + listaVez.getValor();
						items.add(li);
					}
					else {
						str = "";
					}
				}else if (itemVez.getTipo().equals("Imagem")) {
					DCColetaItemTexto valor = (DCColetaItemTexto) coletaItem;
					// The text value is used directly as a file path and checked on disk before
					// the row is built.
					File fileWithinMyDir = new File(valor.getValor());
					if(fileWithinMyDir.exists()) {
						str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz) + ": " + valor.getValor();
						li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),valor.getValor());
						li.setImagem(true);
						str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz) + ": " + valor.getValor();
						items.add(li);
					}
					else {
						throw new FileNotFoundException();
					}
				}
				else if (itemVez.getTipo().equals("Checklist de Imagens")) {
					
					ArrayList listaVez = new ArrayList();
					// Options are visited in the matrix list order, so caminhos follows that order
					// rather than the order of answers. A row is added even when nothing was
					// checked, with empty caminhos.
					for (Object listaTemp : itemVez.getLista()) {
						for (Object col : coleta.getItens()) {
							if (((DCColetaItem)col).getMatrizItemId().equals(itemVez.getId())) {
								// Option ids are compared as Doubles, so id 7 becomes 7.0 and
								// matches a stored value of 7.0.
								if (((DCColetaItemNumero)col).getValor().equals(Double.valueOf(((DCListaItem)listaTemp).getId().toString()))) {
									listaVez.add(((DCListaItem)listaTemp).getValor());
								}
							}
						}
					}
					
					li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),"");
					li.setImagem(true);
					li.setCaminhos(listaVez);
					str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz);
					items.add(li);
				}else if (itemVez.getTipo().equals("Checklist")) {
					
					ArrayList listaVez = new ArrayList();
					for (Object listaTemp : itemVez.getLista()) {
						for (Object col : coleta.getItens()) {
							if (((DCColetaItem)col).getMatrizItemId().equals(itemVez.getId())) {
								if (((DCColetaItemNumero)col).getValor().equals(Double.valueOf(((DCListaItem)listaTemp).getId().toString()))) {
									listaVez.add(((DCListaItem)listaTemp));
								}
							}
						}
					}
					// Checked option values are joined with ", ", so options A and B give "A, B".
					String vals = "";
					for (int i = 0; i < listaVez.size(); i++) {
						vals = vals + ((DCListaItem)listaVez.get(i)).getValor();
						if ((i + 1) < listaVez.size()) {
							vals += ", ";
						}
					}
					
					if (vals != "") {
						str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz)+": " + vals;
						li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),vals);
						items.add(li);
					}
					else
						str = "";
				}else if (itemVez.getTipo().equals("Ranking de Respostas")) {
					 
					// listaOrdens and listaVez are parallel lists: index i holds the order number
					// and the option of the same answer, and every swap below moves both.
					ArrayList listaOrdens = new ArrayList();
					ArrayList listaVez = new ArrayList();
					for (Object listaTemp : itemVez.getLista()) {
						for (Object col : coleta.getItens()) {
							if (((DCColetaItem)col).getMatrizItemId().equals(itemVez.getId())) {
								if (((DCColetaItemRankingRespostas)col).getValor().equals(Double.valueOf(((DCListaItem)listaTemp).getId().toString()))) {
									listaOrdens.add((((DCColetaItemRankingRespostas)col).getNumOrdem()));
									listaVez.add(((DCListaItem)listaTemp));
								}
							}
						}
					}
					int tempInt;
					DCListaItem tempItem;
					
					// ordena as respostas pelo número de ordem
					for (int i = 0; i < listaVez.size(); i++) {
						// For each i, the scan from the end swaps in any smaller order number, so
						// order numbers [3,1,2] become [2,1,3] and then [1,2,3] during i = 0.
						for (int y = listaVez.size()-1; y > i; y--) {
							if ((Integer)listaOrdens.get(y) < (Integer)listaOrdens.get(i)) {
								tempInt =  (Integer)listaOrdens.get(y);
								tempItem =  ((DCListaItem)listaVez.get(y));
								listaOrdens.set(y,listaOrdens.get(i));
								listaVez.set(y,listaVez.get(i));
								listaOrdens.set(i, tempInt);
								listaVez.set(i, tempItem);
							}
						}
					}
					
					String vals = "";
					for (int i = 0; i < listaVez.size(); i++) {
						// Each line is "order) value", with lines joined by newlines, for example
						// "1) A\n2) B".
						vals = vals + listaOrdens.get(i)+") "+((DCListaItem)listaVez.get(i)).getValor();
						if ((i + 1) < listaVez.size()) {
							vals = vals + "\n";
						}
					}
					
					if (vals != "") {
						str = TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz)+": " + vals;
						li = new ColetaListaItem(TitleTag.getTitleWithTagName(itemVez.getTitulo(),coleta,matriz),vals);
						items.add(li);
					}
					else
						str = "";
				}
				if (!str.equals("")) {
					sb.append(str); sb.append("\n");
				}
			}
			itemVez = ApropriacaoHandler.getProximo(matriz, itemVez.getOrdem());			
		}
		// The registration date is formatted as dd/MM/yyyy HH:mm:ss.
		lista.setId(coleta.getId().toString());
		lista.setMatriz(matriz.getNome());
		lista.setData(sdfData.format(coleta.getDataRegistro()));
		lista.setItens(items);
		return lista;
	}
	public String getData() {
		return data;
	}
	public String getId() {
		return id;
	}
	public ArrayList getItens() {
		return itens;
	}
	public String getMatriz() {
		return matriz;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setItens(ArrayList itens) {
		this.itens = itens;
	}
	public void setMatriz(String matriz) {
		this.matriz = matriz;
	}
	
}
