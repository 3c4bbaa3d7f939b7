/*
 * Converts a SendValuesResponse to and from a DOM Document shaped as protocol/response, holding a
 * class tag and a sendvalues element with only the error code. toObject wraps any failure in
 * XMLTransformerException. toXML wraps only ParserConfigurationException, so a wrong argument type
 * surfaces as a ClassCastException.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;
import br.com.landario.datacollector.android.util.XMLUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SendValuesResponseXMLTransformer extends ResponseXMLTransformer {

	@Override
	public Object toObject(Document doc) throws XMLTransformerException {
		try {
			SendValuesResponse response = new SendValuesResponse();			
			// Only the error code is read, since it is the response's sole field.
			response.setErrorCode(XMLUtil.getNodeContent(doc, "error_code"));
			return response;
		} catch (Exception e) {
			throw new XMLTransformerException(e);
		}
	}

	@Override
	public Document toXML(Object o) throws XMLTransformerException {
		try{
			SendValuesResponse response = (SendValuesResponse)o;
			
			//cria o documento
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.newDocument();		
			Element protocol = document.createElement("protocol");
			Element responseElement = document.createElement("response");
			
			XMLUtil.attachTextElement(document, responseElement, "class", response.getClass().getName());
			
			Element sendValuesElement = document.createElement("sendvalues");
			// The error code is copied without substitution, so values such as
			// SendValuesResponse's "4" and "5" pass through unchanged.
			XMLUtil.attachTextElement(document, sendValuesElement, "error_code", response.getErrorCode());
						
			responseElement.appendChild(sendValuesElement);
			protocol.appendChild(responseElement);
			document.appendChild(protocol);			
			return document;
		}catch(ParserConfigurationException e){
			throw new XMLTransformerException(e);
		}
	}

}
