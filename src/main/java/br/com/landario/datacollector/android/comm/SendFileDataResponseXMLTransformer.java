/*
 * Maps SendFileDataResponse to and from protocol/response/sendfiledata, which holds the class
 * element and then result_code. toObject reads result_code as an Integer, and toXML writes it back
 * as an int.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;
import br.com.landario.datacollector.android.util.XMLUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SendFileDataResponseXMLTransformer extends ResponseXMLTransformer {

	public Object toObject(Document document) throws XMLTransformerException {
		try {
			SendFileDataResponse response = new SendFileDataResponse();

			// Integer.valueOf accepts any integer text: "1" gives 1 and "7" gives 7, kept
			// unchanged. Non-numeric text throws NumberFormatException, which is wrapped below.
			response.setResultCode(Integer.valueOf(XMLUtil.getNodeContent(document, "result_code")));

			return response;
		} catch (Exception e) {
			throw new XMLTransformerException(e);
		}
	}

	/**
	 * obj must be a SendFileDataResponse; otherwise the cast throws ClassCastException, which
	 * escapes unwrapped.
	 */
	public Document toXML(Object obj) throws XMLTransformerException {
		try {
			SendFileDataResponse response = (SendFileDataResponse) obj;

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();

			Element documentElement = document.createElement("protocol");

			{
				Element responseElement = document.createElement("response");

				XMLUtil.attachTextElement(document, responseElement, "class", response.getClass().getName());

				{
					Element sendFileDataElement = document.createElement("sendfiledata");

					// resultCode must be set. intValue() on null throws NullPointerException,
					// which is not wrapped because only ParserConfigurationException is caught.
					XMLUtil.attachTextElement(document, sendFileDataElement, "result_code", response.getResultCode().intValue());

					responseElement.appendChild(sendFileDataElement);
				}

				documentElement.appendChild(responseElement);
			}

			document.appendChild(documentElement);

			return document;
		} catch (ParserConfigurationException e) {
			throw new XMLTransformerException(e);
		}
	}

}
