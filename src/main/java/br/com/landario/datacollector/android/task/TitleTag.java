/*
 * Expands tags of the form <#id> in a title into the answers a collection holds for the matrix
 * items with those ids. The matrix comes from the current DCAutenticacao configuration, from a
 * given list, or is passed directly; the list overload picks the one whose id equals the
 * collection's matrizId. The main overload scans the text for tag ids and then replaces each tag
 * whose item has a supported answer, and tags that cannot be resolved stay in the text as written.
 */
package br.com.landario.datacollector.android.task;

import android.text.Html;

import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;

import java.util.ArrayList;

public class TitleTag
{
	public static String getTitleWithTagName(String toConvert, DCColeta coleta)
	{
		return getTitleWithTagName(toConvert, coleta, Autenticacao.getDCAutenticacao().getMatrizes(ConfigUtil.getConfig()));
	}
	
	public static String getTitleWithTagName(String toConvert, DCColeta coleta, DCMatriz matriz)
	{
		// Decoded to plain text first so the scan sees visible characters, e.g. &lt;#12&gt;
		// becomes <#12>.
		toConvert = Html.fromHtml(toConvert).toString();
		
		DCMatrizItem matrizItem = null;
		DCColetaItem coletaItem = null;
		
		String tagBeingParsed = new String();
		ArrayList<Long> tags = new ArrayList<Long>();
		boolean hasTag = false;
		boolean isOutsideTag = true;
		boolean isReadingTag = false;
		
	    // Tag scan: '<' opens a candidate, '#' starts reading, and '>' closes it and parses what
	    // was read as a Long; '#' and '>' count only inside an open candidate. Non-numeric
	    // contents are dropped, and a second '#' is not recorded, so "<#1#2>" yields 12.
	    for (int z = 0; z < toConvert.length(); z++)
	    {
	  		if (toConvert.charAt(z) == '<' && isOutsideTag)
			{
	  			isOutsideTag = false;
				hasTag = true;
			}
	  		else if (toConvert.charAt(z) == '#' && hasTag)
			{
	  			isReadingTag = true;
			}
	  		else if (toConvert.charAt(z) == '>' && hasTag)
			{
	  			try {tags.add(Long.valueOf(tagBeingParsed));} catch (Exception e) {}
	  			tagBeingParsed = new String();
	  			isOutsideTag = true;
	  			hasTag = false;
	  			isReadingTag = false;
			}
			else
			{
				if (isReadingTag) 
				{
					tagBeingParsed = tagBeingParsed + toConvert.charAt(z);
				}
			}
	    }
	    
	    // A null matrix leaves the decoded text with its tags in place.
	    if (matriz != null)
	    {
		    ArrayList<DCColetaItem> tmpColetaItens = coleta.getItens();
			ArrayList<DCMatrizItem> tmpMatrizItens = matriz.getItens();

		    
			for (Long itemTag : tags)
			{
				matrizItem = null;
				coletaItem = null;
				for (DCMatrizItem currentItem : tmpMatrizItens)
				{
					if (currentItem.getId().equals(itemTag))
					{
						matrizItem = currentItem;
						break;
					}
				}
				
				if (matrizItem != null)
				{
					for (DCColetaItem currentItem : tmpColetaItens)
					{
						if (matrizItem.getId().equals(currentItem.getMatrizItemId()))
						{
							coletaItem = currentItem;
							break;
						}
					}
					
					if (coletaItem != null)
					{
						// Numbers are inserted via toString of the stored value, and
						// String.replace swaps every occurrence of the tag, so an id repeated in
						// several tags has no further effect.
						if (matrizItem.getTipo().equals("Número Inteiro") || matrizItem.getTipo().equals("Número Decimal"))
						{
							DCColetaItemNumero tmpColetaItem = (DCColetaItemNumero)coletaItem;
							toConvert = toConvert.replace("<#" + matrizItem.getId() + ">", tmpColetaItem.getValor().toString());
						}
						else if (matrizItem.getTipo().equals("Texto"))
						{
							DCColetaItemTexto tmpColetaItem = (DCColetaItemTexto)coletaItem;
							toConvert = toConvert.replace("<#" + matrizItem.getId() + ">", tmpColetaItem.getValor());
						}
						else if (matrizItem.getTipo().equals("Lista"))
						{
							DCColetaItemNumero tmpColetaItem = (DCColetaItemNumero)coletaItem;
							
							// The stored number is compared against each option id as a Double,
							// e.g. option 7 matches a stored 7.0; answers of other tipos leave
							// their tag unchanged.
							for (DCListaItem currentItem : matrizItem.getLista())
							{
								if (Double.valueOf(currentItem.getId().longValue()).equals(tmpColetaItem.getValor()))
								{
									toConvert = toConvert.replace("<#" + matrizItem.getId() + ">", currentItem.getValor());
								}
							}
						}
					}
				}
			}
	    }
		
		return toConvert;
	}
	
	public static String getTitleWithTagName(String toConvert, DCColeta coleta, ArrayList<DCMatriz> matrizes)
	{
		DCMatriz matriz = null;
		
		for (DCMatriz currentMatriz : matrizes)
		{
			if (currentMatriz.getId().equals(coleta.getMatrizId()))
			{
				matriz = currentMatriz;
				break;
			}
		}
		
		return getTitleWithTagName(toConvert, coleta, matriz);
	}
}
