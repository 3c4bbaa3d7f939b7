/*
 * Maps SendFileResponse to and from protocol/response/sendfile, which holds the class element and
 * then result_code. It has the same shape as the sendfiledata response and differs only in the
 * inner element name.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;
import br.com.landario.datacollector.android.util.XMLUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SendFileResponseXMLTransformer extends ResponseXMLTransformer {

	public Object toObject(Document document) throws XMLTransformerException {
		try {
			SendFileResponse response = new SendFileResponse();

			// Text "0" yields 0 and "1" yields 1. Non-numeric text throws NumberFormatException,
			// which the catch below wraps.
			response.setResultCode(Integer.valueOf(XMLUtil.getNodeContent(document, "result_code")));

			return response;
		} catch (Exception e) {
			throw new XMLTransformerException(e);
		}
	}

	/**
	 * Wraps only ParserConfigurationException; a wrong obj type throws an unwrapped
	 * ClassCastException.
	 */
	public Document toXML(Object obj) throws XMLTransformerException {
		try {
			SendFileResponse response = (SendFileResponse) obj;

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();

			Element documentElement = document.createElement("protocol");

			{
				Element responseElement = document.createElement("response");

				XMLUtil.attachTextElement(document, responseElement, "class", response.getClass().getName());

				{
					Element sendFileElement = document.createElement("sendfile");

					// A null resultCode makes intValue() throw NullPointerException, which
					// propagates unwrapped, so set it before calling toXML.
					XMLUtil.attachTextElement(document, sendFileElement, "result_code", response.getResultCode().intValue());

					responseElement.appendChild(sendFileElement);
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
