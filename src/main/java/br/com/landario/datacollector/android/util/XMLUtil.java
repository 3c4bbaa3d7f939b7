/*
 * DOM helpers that parse a string into a Document, add text child elements, read the text of the
 * first tag with a given name, and turn a Document back into a string. The last of these uses its
 * own recursive walk instead of a transformer. The walk writes an XML declaration for the document
 * node, elements with their attributes, and every text node wrapped in CDATA. toString returns
 * null if the walk throws.
 */
package br.com.landario.datacollector.android.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public abstract class XMLUtil {

	private static String serializeNode(Node node) {

		StringBuilder str = new StringBuilder();

		if (node.getNodeType() == Node.TEXT_NODE) {
			// Text goes out raw inside CDATA, so characters such as < or & in values are written
			// without entity escaping.
			str.append("<![CDATA[" + node.getNodeValue() + "]]>");
			
		} else {
			if (node.getNodeType() == Node.DOCUMENT_NODE) {
				str.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				
			} else {
				StringBuffer attrs = new StringBuffer();
				for (int i = 0; i < node.getAttributes().getLength(); i++) {
					attrs.append(" ").append(node.getAttributes().item(i).getNodeName()).append("=\"").append(node.getAttributes().item(i).getNodeValue()).append("\" ");
				}
				
				// An element a with attribute x="1" and text v comes out as <a  x="1"
				// ><![CDATA[v]]></a>; the extra spaces come from the separators here and in the
				// attribute loop.
				str.append("<")
						.append(node.getNodeName())
						.append(" ")
						.append(attrs)
						.append(">");
			}

			NodeList children = node.getChildNodes();

			for (int i = 0, len = children.getLength(); i < len; i++) {
				str.append(serializeNode(children.item(i)));
			}

			if (node.getNodeType() != Node.DOCUMENT_NODE) {
				str.append("</").append(node.getNodeName()).append(">");
			}
		}
		
		return str.toString();
	}
	
	public static void attachTextElement(Document document, Element parent, String elementName, double elementValue) {
		// Numbers pass through String.valueOf, so a double 2 becomes "2.0" and 1.5 stays "1.5".
		attachTextElement(document, parent, elementName, String.valueOf(elementValue));
	}
	
	public static void attachTextElement(Document document, Element parent, String elementName, int elementValue) {
		attachTextElement(document, parent, elementName, String.valueOf(elementValue));
	}
	
	public static void attachTextElement(Document document, Element parent, String elementName, long elementValue) {
		attachTextElement(document, parent, elementName, String.valueOf(elementValue));
	}
	
	public static void attachTextElement(Document document, Element parent, String elementName, String elementValue) {
		// Produces <elementName>value</elementName> and appends it as the parent's last child;
		// both nodes are created by document.
		Element element = document.createElement(elementName);
		Node text = document.createTextNode(elementValue);

		element.appendChild(text);
		parent.appendChild(element);
	}

    public static String getTextContent(Node node) {
        // The node must have a child; an element with no content has no first child.
        return node.getFirstChild().getNodeValue();
    }
	
	public static String getNodeContent(Document document, String tagName) {
		// Searches the whole document in document order, so only the first tag with that name
		// counts. The result is "" when there is no such tag or it has no children, and null when
		// its first child is an element.
		NodeList nodeList = document.getElementsByTagName(tagName);

		if (nodeList.getLength() == 0) {
			return "";
		} else {

			Node node = nodeList.item(0);
			if (node.getFirstChild() == null)
				return "";
			else
				return node.getFirstChild().getNodeValue();
		}
	}

	public static String getNodeContent(Element node, String tagName) {
		// Same lookup, limited to descendants of node; node itself is never matched.
		NodeList nodeList = node.getElementsByTagName(tagName);

		if (nodeList.getLength() == 0) {
			return "";
		} else {

			Node firstMatch = nodeList.item(0);
			if (firstMatch.getFirstChild() == null)
				return "";
			else
				return firstMatch.getFirstChild().getNodeValue();
		}
	}

	public static String toString(Document document) {
		String commXML;
		
		try {
			commXML = serializeNode(document);
			
		} catch (Exception e) {
			return null;
		}

		return commXML;
	}

	public static Document toXML(String strXml) {
		Document doc = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(strXml));
			doc = db.parse(is);
			// normalize merges adjacent text nodes, so a later first-child read sees the whole
			// text. When parsing fails, the method returns null.
			doc.getDocumentElement().normalize();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return doc;
	}
}
