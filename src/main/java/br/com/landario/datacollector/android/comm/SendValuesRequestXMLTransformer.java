/*
 * Converts a send-values request, with its collections (coletas) and their typed items, between a
 * SendValuesRequest object and a DOM Document in both directions. toXML builds a protocol/request
 * tree holding the class name and a sendvalues element with the identifier, the activation code
 * and one coleta element per collection; each coleta carries its own fields and one child element
 * per item. toObject walks such a tree by tag name and rebuilds the same objects, parsing numbers
 * with Long.valueOf, Integer.valueOf and Double.valueOf. Dates and GPS timestamps travel as epoch
 * milliseconds. Both methods build a fresh object or document on each call and share no state.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemGps;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCColetaItemRankingRespostas;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.util.XMLUtil;

import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SendValuesRequestXMLTransformer extends RequestXMLTransformer {

	/**
	 * Rebuilds a SendValuesRequest from a document. Any exception while parsing, such as a missing
	 * required tag or a non-numeric value, is wrapped in an XMLTransformerException, so callers
	 * see one failure type and never get a partial request.
	 */
	@Override
	public Object toObject(Document doc) throws XMLTransformerException {
		try {
			SendValuesRequest request = new SendValuesRequest();
			request.setIdentificador(XMLUtil.getNodeContent(doc, "identificador"));
			request.setCodigoAtivacao(XMLUtil.getNodeContent(doc, "codigo_ativacao"));
			
			//processa as coletas
			NodeList coletaList = doc.getElementsByTagName("coleta");
			// getElementsByTagName searches all descendants in document order, so every coleta
			// element found becomes one DCColeta, appended in that order.
			for (int j = 0; j < coletaList.getLength(); j++) {
			     Element coletaElement = (Element) coletaList.item(j);
			     
			     DCColeta coleta = new DCColeta();
			     
			     try{
			    	 // The planned-collection id is optional. If its content is absent or not a
			    	 // number, the exception is swallowed and the id stays unset. This matches
			    	 // toXML, which omits the tag when the id is null.
			    	 coleta.setColetaPlanejadaId(Long.valueOf(XMLUtil.getNodeContent(coletaElement, "coleta_planejada")));
			     }catch(Exception e){
			    	 //ok... senao veio nao e obrigatorio
			     }
			     
			     // Unlike coleta_planejada, these fields are required. A parse failure here aborts
			     // the whole request through the outer catch.
			     coleta.setId(Long.valueOf(XMLUtil.getNodeContent(coletaElement, "id")));
			     coleta.setCompleto(Integer.valueOf(XMLUtil.getNodeContent(coletaElement, "completo")));
			     coleta.setMatrizId(Long.valueOf(XMLUtil.getNodeContent(coletaElement, "matriz")));
			     coleta.setLogin(XMLUtil.getNodeContent(coletaElement, "login"));
			     // The timestamp is epoch milliseconds, so a content of 1500 gives new Date(1500);
			     // toXML writes getTime() for the same field.
			     coleta.setDataRegistro(new Date(Long.valueOf(XMLUtil.getNodeContent(coletaElement, "data_registro"))));
			     
			     coleta.setCrd_latitude(Double.valueOf(XMLUtil.getNodeContent(coletaElement, "latitude")));
			     coleta.setCrd_longitude(Double.valueOf(XMLUtil.getNodeContent(coletaElement, "longitude")));
			     coleta.setCrd_altitude(Double.valueOf(XMLUtil.getNodeContent(coletaElement, "altitude")));
			     coleta.setCrd_velocidade(Double.valueOf(XMLUtil.getNodeContent(coletaElement, "velocidade")));
			     coleta.setCrd_precisao(Double.valueOf(XMLUtil.getNodeContent(coletaElement, "precisao")));
			     coleta.setCrd_data(new Date(Long.valueOf(XMLUtil.getNodeContent(coletaElement, "data_gps"))));
			     
			     //textos
			     NodeList itemTextoList = coletaElement.getElementsByTagName("coleta_item_texto");
			     for (int i = 0; i < itemTextoList.getLength(); i++) {
			    	 Element itemTextoElement = (Element) itemTextoList.item(i);
			    	 
			    	 DCColetaItemTexto itemTexto = new DCColetaItemTexto();
			    	 itemTexto.setMatrizItemId(Long.valueOf(XMLUtil.getNodeContent(itemTextoElement, "matriz_item")));
			    	 itemTexto.setValor(XMLUtil.getNodeContent(itemTextoElement, "valor"));
			    	 // inicio and fim are optional. An empty content leaves the field unset
			    	 // instead of making Long.valueOf fail.
			    	 if(!XMLUtil.getNodeContent(itemTextoElement, "inicio").equals(""))
			    		 itemTexto.setInicio(Long.valueOf(XMLUtil.getNodeContent(itemTextoElement, "inicio")));
			    	 if(!XMLUtil.getNodeContent(itemTextoElement, "fim").equals(""))
			    		 itemTexto.setFim(Long.valueOf(XMLUtil.getNodeContent(itemTextoElement, "fim")));
			    	 
			    	 coleta.getItens().add(itemTexto);
			     }
			     
			     //gps
			     NodeList itemGPSList = coletaElement.getElementsByTagName("coleta_item_gps");
			     for (int i = 0; i < itemGPSList.getLength(); i++) {
			    	 Element itemGPSElement = (Element) itemGPSList.item(i);
			    	 
			    	 DCColetaItemGps itemGPS = new DCColetaItemGps();
			    	 itemGPS.setMatrizItemId(Long.valueOf(XMLUtil.getNodeContent(itemGPSElement, "matriz_item")));
			    	 // The GPS value is kept as text, like the text item, while the number and
			    	 // ranking values below are parsed as Double.
			    	 itemGPS.setValor(XMLUtil.getNodeContent(itemGPSElement, "valor"));
			    	 if(!XMLUtil.getNodeContent(itemGPSElement, "inicio").equals(""))
			    		 itemGPS.setInicio(Long.valueOf(XMLUtil.getNodeContent(itemGPSElement, "inicio")));
			    	 if(!XMLUtil.getNodeContent(itemGPSElement, "fim").equals(""))
			    		 itemGPS.setFim(Long.valueOf(XMLUtil.getNodeContent(itemGPSElement, "fim")));
			    	 
			    	 coleta.getItens().add(itemGPS);
			     }
			     
			     //numero
			     NodeList itemNumeroList = coletaElement.getElementsByTagName("coleta_item_numero");
			     for (int i = 0; i < itemNumeroList.getLength(); i++) {
			    	 Element itemNumeroElement = (Element) itemNumeroList.item(i);
			    	 
			    	 DCColetaItemNumero itemNumero = new DCColetaItemNumero();
			    	 itemNumero.setMatrizItemId(Long.valueOf(XMLUtil.getNodeContent(itemNumeroElement, "matriz_item")));
			    	 itemNumero.setValor(Double.valueOf(XMLUtil.getNodeContent(itemNumeroElement, "valor")));
			    	 if(!XMLUtil.getNodeContent(itemNumeroElement, "inicio").equals(""))
			    		 itemNumero.setInicio(Long.valueOf(XMLUtil.getNodeContent(itemNumeroElement, "inicio")));
			    	 if(!XMLUtil.getNodeContent(itemNumeroElement, "fim").equals(""))
			    		 itemNumero.setFim(Long.valueOf(XMLUtil.getNodeContent(itemNumeroElement, "fim")));
			    	 
			    	 coleta.getItens().add(itemNumero);
			     }
			     
			     //ranking de respostas
			     NodeList itemRRList = coletaElement.getElementsByTagName("coleta_item_ranking_respostas");
			     for (int i = 0; i < itemRRList.getLength(); i++) {
			    	 Element itemRRElement = (Element) itemRRList.item(i);
			    	 
			    	 DCColetaItemRankingRespostas itemRR = new DCColetaItemRankingRespostas();
			    	 itemRR.setMatrizItemId(Long.valueOf(XMLUtil.getNodeContent(itemRRElement, "matriz_item")));
			    	 itemRR.setValor(Double.valueOf(XMLUtil.getNodeContent(itemRRElement, "valor")));
			    	 // numOrdem is required for ranking items only; Integer.valueOf fails on a
			    	 // missing or non-integer value and aborts the whole request.
			    	 itemRR.setNumOrdem(Integer.valueOf(XMLUtil.getNodeContent(itemRRElement, "numOrdem")));
			    	 if(!XMLUtil.getNodeContent(itemRRElement, "inicio").equals(""))
			    		 itemRR.setInicio(Long.valueOf(XMLUtil.getNodeContent(itemRRElement, "inicio")));
			    	 if(!XMLUtil.getNodeContent(itemRRElement, "fim").equals(""))
			    		 itemRR.setFim(Long.valueOf(XMLUtil.getNodeContent(itemRRElement, "fim")));
			    	 
			    	 coleta.getItens().add(itemRR);
			     }
			     
			     // A collection is added only after all its items parsed, so a failure anywhere
			     // discards the whole request rather than leaving a half-filled one.
			     request.getColetas().add(coleta);			     
			}
			
			return request;
		} catch (Exception e) {
			throw new XMLTransformerException(e);
		}
	}

	/**
	 * Serializes a SendValuesRequest. The cast throws ClassCastException for any other type, and
	 * only ParserConfigurationException is wrapped. A ClassCastException, or a
	 * NullPointerException from a null required field, therefore propagates as is.
	 */
	@Override
	public Document toXML(Object o) throws XMLTransformerException {
		try{
			SendValuesRequest request = (SendValuesRequest)o;
			
			//cria o documento
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.newDocument();		
			Element protocol = document.createElement("protocol");
			// request gets the class tag first, then the sendvalues payload, in that child order.
			Element requestElement = document.createElement("request");
			
			// Records the runtime class name, for example
			// br.com.landario.datacollector.android.comm.SendValuesRequest.
			XMLUtil.attachTextElement(document, requestElement, "class", request.getClass().getName());
			
			Element sendValuesElement = document.createElement("sendvalues");
			
			XMLUtil.attachTextElement(document, sendValuesElement, "identificador", request.getIdentificador());
			// A null activation code is written as an empty string, so the tag is always present;
			// the identifier gets no such substitution.
			XMLUtil.attachTextElement(document, sendValuesElement, "codigo_ativacao", (request.getCodigoAtivacao()!= null) ? request.getCodigoAtivacao() : "");			
			
			Element coletasElement = document.createElement("coletas");
			// Collections are written in list order, and toObject reads them back in that same
			// order.
			for (DCColeta coleta : request.getColetas()) {
				Element coletaElement = document.createElement("coleta");
				
				//coleta
				if(coleta.getColetaPlanejadaId() != null)
					XMLUtil.attachTextElement(document, coletaElement, "coleta_planejada", coleta.getColetaPlanejadaId().longValue());
				// coleta_planejada above is the only optional collection field. The required ones
				// here are dereferenced directly through longValue, intValue, doubleValue and
				// getTime, so each must be non-null.
				XMLUtil.attachTextElement(document, coletaElement, "id", coleta.getId().longValue());
				XMLUtil.attachTextElement(document, coletaElement, "completo", coleta.getCompleto().intValue());
				XMLUtil.attachTextElement(document, coletaElement, "matriz", coleta.getMatrizId().longValue());
				XMLUtil.attachTextElement(document, coletaElement, "login", coleta.getLogin());
				XMLUtil.attachTextElement(document, coletaElement, "data_registro", coleta.getDataRegistro().getTime());
				XMLUtil.attachTextElement(document, coletaElement, "latitude", coleta.getCrd_latitude().doubleValue());
				XMLUtil.attachTextElement(document, coletaElement, "longitude", coleta.getCrd_longitude().doubleValue());
				XMLUtil.attachTextElement(document, coletaElement, "altitude", coleta.getCrd_altitude().doubleValue());
				XMLUtil.attachTextElement(document, coletaElement, "velocidade", coleta.getCrd_velocidade().doubleValue());
				XMLUtil.attachTextElement(document, coletaElement, "precisao", coleta.getCrd_precisao().doubleValue());
				XMLUtil.attachTextElement(document, coletaElement, "data_gps", coleta.getCrd_data().getTime());
				
				//item
				for (DCColetaItem item : coleta.getItens()) {
					// The element name comes from the item's runtime subclass, tested in
					// instanceof order. toObject reads each name back into the same subclass.
					Element itemElement = null;
					
					//tipo item
					if(item instanceof DCColetaItemTexto){
						itemElement = document.createElement("coleta_item_texto");
						XMLUtil.attachTextElement(document, itemElement, "valor", ((DCColetaItemTexto)item).getValor());
					}else if(item instanceof DCColetaItemGps){
						itemElement = document.createElement("coleta_item_gps");
						XMLUtil.attachTextElement(document, itemElement, "valor", ((DCColetaItemGps)item).getValor());
					}else if(item instanceof DCColetaItemNumero){
						itemElement = document.createElement("coleta_item_numero");
						XMLUtil.attachTextElement(document, itemElement, "valor", ((DCColetaItemNumero)item).getValor().doubleValue());
					}else if(item instanceof DCColetaItemRankingRespostas){
						itemElement = document.createElement("coleta_item_ranking_respostas");
						XMLUtil.attachTextElement(document, itemElement, "valor", ((DCColetaItemRankingRespostas)item).getValor().doubleValue());
						// numOrdem is written only for ranking items, the one kind with an
						// ordering position.
						XMLUtil.attachTextElement(document, itemElement, "numOrdem", ((DCColetaItemRankingRespostas)item).getNumOrdem());
					}
					
					//elementos comuns
					if(item.getInicio() != null)					
						XMLUtil.attachTextElement(document, itemElement, "inicio", item.getInicio().longValue());
					// inicio and fim are omitted when null; toObject treats both as optional.
					if(item.getFim() != null)
						XMLUtil.attachTextElement(document, itemElement, "fim", item.getFim().longValue());
					// matriz_item is written for every item kind, and toObject always parses it as
					// a required Long.
					XMLUtil.attachTextElement(document, itemElement, "matriz_item", item.getMatrizItemId().longValue());
					
					coletaElement.appendChild(itemElement);
				}			
				
				coletasElement.appendChild(coletaElement);
			}
			
			sendValuesElement.appendChild(coletasElement);
			
			requestElement.appendChild(sendValuesElement);
			protocol.appendChild(requestElement);
			// The root protocol is attached last, after the request, class and sendvalues subtree
			// is complete.
			document.appendChild(protocol);			
			return document;
		}catch(ParserConfigurationException e){
			throw new XMLTransformerException(e);
		}
	}

}
