/*
 * Maps SendFileRequest to and from protocol/request/sendfile, with the class element followed by
 * identificador, codigo_ativacao and md5. The layout matches sendfiledata without the data
 * element, and every field is required.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;
import br.com.landario.datacollector.android.util.XMLUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * request
 * 		sendfile 
 * 			identificador (string)
 * 			codigo_ativacao (string)
 * 			md5 (string)
 * */

public class SendFileRequestXMLTransformer extends RequestXMLTransformer {

	/**
	 * Any failed lookup or other exception ends the conversion as XMLTransformerException, so no
	 * partial request is returned.
	 */
	public Object toObject(Document document) throws XMLTransformerException {
		try {
			SendFileRequest request = new SendFileRequest();

			request.setIdentificador(XMLUtil.getNodeContent(document, "identificador"));
			request.setCodigoAtivacao(XMLUtil.getNodeContent(document, "codigo_ativacao"));
			request.setMd5(XMLUtil.getNodeContent(document, "md5"));

			return request;
		} catch (Exception e) {
			throw new XMLTransformerException(e);
		}
	}

	/**
	 * Only ParserConfigurationException is wrapped. A ClassCastException for an obj that is not a
	 * SendFileRequest, or a runtime error from XMLUtil, escapes unwrapped.
	 */
	public Document toXML(Object obj) throws XMLTransformerException {
		try {
			SendFileRequest request = (SendFileRequest) obj;

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();

			Element documentElement = document.createElement("protocol");

			{
				Element requestElement = document.createElement("request");

				// The class text is the runtime class name, here
				// br.com.landario.datacollector.android.comm.SendFileRequest, and it is written
				// before the sendfile element.
				XMLUtil.attachTextElement(document, requestElement, "class", request.getClass().getName());

				{
					Element sendFileElement = document.createElement("sendfile");

					XMLUtil.attachTextElement(document, sendFileElement, "identificador", request.getIdentificador());
					XMLUtil.attachTextElement(document, sendFileElement, "codigo_ativacao", request.getCodigoAtivacao());
					XMLUtil.attachTextElement(document, sendFileElement, "md5", request.getMd5());

					// sendfile is appended to request only after its three children are attached.
					requestElement.appendChild(sendFileElement);
				}

				documentElement.appendChild(requestElement);
			}

			document.appendChild(documentElement);

			return document;
		} catch (ParserConfigurationException e) {
			throw new XMLTransformerException(e);
		}
	}

}
