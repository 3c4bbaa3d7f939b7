/*
 * Maps HelloResponse to and from the protocol/response/hello XML layout. Its children are class,
 * version, secretkey and serverfull, in that order. toObject requires version and serverfull and
 * treats secretkey as optional. toXML mirrors this and skips secretkey if attaching it throws.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;
import br.com.landario.datacollector.android.util.XMLUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HelloResponseXMLTransformer extends ResponseXMLTransformer {

	public Object toObject(Document document) throws XMLTransformerException {
		try {
			HelloResponse response = new HelloResponse();

			response.setVersion(XMLUtil.getNodeContent(document, "version"));

			try {
				response.setSecretkey(XMLUtil.getNodeContent(document, "secretkey"));
			} catch (Exception e) {
				// Não faz nada (Node Opcional)
			}

			// Integer.parseInt makes serverfull strictly numeric: "3" gives 3, while "abc" throws
			// NumberFormatException, which the outer catch wraps in XMLTransformerException.
			response.setServerFull(Integer.parseInt(XMLUtil.getNodeContent(document, "serverfull")));

			return response;
		} catch (Exception e) {
			throw new XMLTransformerException(e);
		}
	}

	/**
	 * Only ParserConfigurationException is wrapped here, unlike toObject, which wraps every
	 * exception. Runtime exceptions propagate unchanged, such as a ClassCastException for an obj
	 * that is not a HelloResponse.
	 */
	public Document toXML(Object obj) throws XMLTransformerException {
		try {
			HelloResponse response = (HelloResponse) obj;

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();

			Element documentElement = document.createElement("protocol");

			{
				Element responseElement = document.createElement("response");

				XMLUtil.attachTextElement(document, responseElement, "class", response.getClass().getName());

				{
					Element helloElement = document.createElement("hello");

					XMLUtil.attachTextElement(document, helloElement, "version", response.getVersion());

					try {
						XMLUtil.attachTextElement(document, helloElement, "secretkey", response.getSecretkey());
					} catch (Exception e) {
						// Não faz nada (Node Opcional)
					}

					// serverFull is an int, so a number is always passed here, 0 when it was never
					// set.
					XMLUtil.attachTextElement(document, helloElement, "serverfull", response.getServerFull());

					responseElement.appendChild(helloElement);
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
