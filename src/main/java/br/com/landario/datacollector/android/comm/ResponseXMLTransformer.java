/*
 * Marker base for response transformers; adds nothing to XMLTransformer.
 */
package br.com.landario.datacollector.android.comm;

public abstract class ResponseXMLTransformer extends XMLTransformer {
	
}
