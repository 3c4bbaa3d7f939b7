/*
 * Marker base shared by request transformers; it adds nothing to XMLTransformer.
 */
package br.com.landario.datacollector.android.comm;

public abstract class RequestXMLTransformer extends XMLTransformer {

}
