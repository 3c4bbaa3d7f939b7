/*
 * Maps SendFileDataRequest to and from protocol/request/sendfiledata. After the class element come
 * identificador, codigo_ativacao, md5 and data, in that order. Every field is required when
 * reading, so the first failed lookup aborts toObject with XMLTransformerException. toXML has no
 * optional-node handling either.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;
import br.com.landario.datacollector.android.util.XMLUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SendFileDataRequestXMLTransformer extends RequestXMLTransformer {

	public Object toObject(Document document) throws XMLTransformerException {
		try {
			SendFileDataRequest request = new SendFileDataRequest();

			// Each lookup is given the whole document and a name, not the sendfiledata element.
			request.setIdentificador(XMLUtil.getNodeContent(document, "identificador"));
			request.setCodigoAtivacao(XMLUtil.getNodeContent(document, "codigo_ativacao"));
			request.setMd5(XMLUtil.getNodeContent(document, "md5"));
			request.setData(XMLUtil.getNodeContent(document, "data"));

			return request;
		} catch (Exception e) {
			throw new XMLTransformerException(e);
		}
	}

	/**
	 * Only ParserConfigurationException is wrapped. A ClassCastException for another type, or any
	 * runtime error from XMLUtil, propagates unwrapped.
	 */
	public Document toXML(Object obj) throws XMLTransformerException {
		try {
			SendFileDataRequest request = (SendFileDataRequest) obj;

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();

			Element documentElement = document.createElement("protocol");

			{
				Element requestElement = document.createElement("request");

				// For this type the class element's text is
				// br.com.landario.datacollector.android.comm.SendFileDataRequest, taken from the
				// runtime class name.
				XMLUtil.attachTextElement(document, requestElement, "class", request.getClass().getName());

				{
					Element sendFileDataElement = document.createElement("sendfiledata");

					XMLUtil.attachTextElement(document, sendFileDataElement, "identificador", request.getIdentificador());
					XMLUtil.attachTextElement(document, sendFileDataElement, "codigo_ativacao", request.getCodigoAtivacao());
					XMLUtil.attachTextElement(document, sendFileDataElement, "md5", request.getMd5());
					XMLUtil.attachTextElement(document, sendFileDataElement, "data", request.getData());

					requestElement.appendChild(sendFileDataElement);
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
