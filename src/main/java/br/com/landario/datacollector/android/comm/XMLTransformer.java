/*
 * Base for each message converter: toObject parses a DOM Document into a message object, and toXML
 * builds one back.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;

import org.w3c.dom.Document;

public abstract class XMLTransformer {
	public abstract Object toObject(Document xml) throws XMLTransformerException;
	public abstract Document toXML(Object o) throws XMLTransformerException;
}
