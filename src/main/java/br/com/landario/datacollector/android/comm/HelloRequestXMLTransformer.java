/*
 * Maps HelloRequest to and from the protocol/request/hello XML layout. toXML writes the class name
 * and then version, publickey and zipped; toObject reads the same names back. Version is required
 * in both directions. Failures on publickey and zipped are swallowed, so the rest still converts.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;
import br.com.landario.datacollector.android.util.XMLUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HelloRequestXMLTransformer extends RequestXMLTransformer {

	public Object toObject(Document document) throws XMLTransformerException {
		try {
			HelloRequest request = new HelloRequest();

			// Required: a failure here aborts the whole conversion and is rethrown as
			// XMLTransformerException. The parsed value also replaces the Version.VERSION default.
			request.setVersion(XMLUtil.getNodeContent(document, "version"));

			try {
				// If this lookup throws, publickey keeps its null default and parsing goes on with
				// zipped.
				request.setPublickey(XMLUtil.getNodeContent(document, "publickey"));
			} catch (Exception e) {
				// Não faz nada (Node Opcional)
			}

			try {
				request.setZipped(XMLUtil.getNodeContent(document, "zipped"));
			} catch (Exception e) {
				// Não faz nada (Node Opcional)
			}

			return request;
		} catch (Exception e) {
			throw new XMLTransformerException(e);
		}
	}

	/**
	 * Any exception outside the optional-node blocks is wrapped in XMLTransformerException,
	 * including a ClassCastException for an obj that is not a HelloRequest.
	 */
	public Document toXML(Object obj) throws XMLTransformerException {
		try {
			HelloRequest request = (HelloRequest) obj;

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();

			Element documentElement = document.createElement("protocol");

			{
				Element requestElement = document.createElement("request");

				XMLUtil.attachTextElement(document, requestElement, "class", request.getClass().getName());

				{
					Element helloElement = document.createElement("hello");

					XMLUtil.attachTextElement(document, helloElement, "version", request.getVersion());

					try {
						// If attaching publickey throws, hello simply lacks that child, and zipped
						// is still tried.
						XMLUtil.attachTextElement(document, helloElement, "publickey", request.getPublickey());
					} catch (Exception e) {
						// Não faz nada (Node Opcional)
					}

					try {
						XMLUtil.attachTextElement(document, helloElement, "zipped", request.getZipped());
					} catch (Exception e) {
						// Não faz nada (Node Opcional)
					}

					requestElement.appendChild(helloElement);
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
