/*
 * Converts a SynchronizationRequest to and from a DOM Document shaped as protocol/request, with a
 * class tag and a synchronization element holding identificador, str_versao and codigo_ativacao.
 * Unlike the send-values transformer, both directions wrap every exception in
 * XMLTransformerException, including the ClassCastException a wrong argument type causes.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;
import br.com.landario.datacollector.android.util.XMLUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SynchronizationRequestXMLTransformer extends RequestXMLTransformer {

	@Override
	public Object toObject(Document doc) throws XMLTransformerException {
		// All three values are kept as strings with no parsing, so the only failures come from the
		// lookups themselves, wrapped below.
		try {
			SynchronizationRequest request = new SynchronizationRequest();
			request.setIdentificador(XMLUtil.getNodeContent(doc, "identificador"));
			request.setStr_versao(XMLUtil.getNodeContent(doc, "str_versao"));
			request.setCodigoAtivacao(XMLUtil.getNodeContent(doc, "codigo_ativacao"));
			
			return request;
		} catch (Exception e) {
			throw new XMLTransformerException(e);
		}
	}

	@Override
	public Document toXML(Object o) throws XMLTransformerException {
		try{
			SynchronizationRequest request = (SynchronizationRequest)o;
			
			//cria o documento
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.newDocument();		
			Element protocol = document.createElement("protocol");
			Element requestElement = document.createElement("request");
			
			XMLUtil.attachTextElement(document, requestElement, "class", request.getClass().getName());
			
			Element synchronizationElement = document.createElement("synchronization");
			XMLUtil.attachTextElement(document, synchronizationElement, "identificador", request.getIdentificador());
			XMLUtil.attachTextElement(document, synchronizationElement, "str_versao", request.getStr_versao());
			// Unlike the send-values request, a null activation code gets no empty-string
			// substitution here and is passed straight to attachTextElement.
			XMLUtil.attachTextElement(document, synchronizationElement, "codigo_ativacao", request.getCodigoAtivacao());
			
			requestElement.appendChild(synchronizationElement);
			protocol.appendChild(requestElement);
			document.appendChild(protocol);			
			return document;
		}catch(Exception e){
			throw new XMLTransformerException(e);
		}
	}

}
