/*
 * Converts between GoodByeRequest and a DOM document for the goodbye message. toXML builds
 * protocol/request holding a class element with the request's runtime class name and an empty
 * goodbye element, while toObject ignores the document.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;
import br.com.landario.datacollector.android.util.XMLUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GoodByeRequestXMLTransformer extends RequestXMLTransformer {

	/**
	 * Nothing is read from the document, so any document, even one without a goodbye element,
	 * yields a new GoodByeRequest.
	 */
	public Object toObject(Document document) throws XMLTransformerException {
		try {
			return new GoodByeRequest();
		} catch (Exception e) {
			throw new XMLTransformerException(e);
		}
	}

	/**
	 * Any failure is wrapped in XMLTransformerException, including a ClassCastException when obj
	 * is not a GoodByeRequest.
	 */
	public Document toXML(Object obj) throws XMLTransformerException {
		try {
			GoodByeRequest request = (GoodByeRequest) obj;

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();

			Element documentElement = document.createElement("protocol");

			{
				Element requestElement = document.createElement("request");

				// The class element is attached first, so request's children are class and then
				// goodbye.
				XMLUtil.attachTextElement(document, requestElement, "class", request.getClass().getName());

				{
					Element goodbyeElement = document.createElement("goodbye");
					requestElement.appendChild(goodbyeElement);
				}

				documentElement.appendChild(requestElement);
			}

			document.appendChild(documentElement);

			return document;
		} catch (Exception e) {
			throw new XMLTransformerException(e);
		}
	}

}
