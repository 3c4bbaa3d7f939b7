package br.com.landario.datacollector.android.comm;

/**
 * 
 * protocol 
 *     response 
 *         hello 
 *             version (string)
 *             secretkey (string ; optional)
 *             serverfull (int)
 *             
 */
public abstract class Response {
	
	/**
	 * Each subclass returns a new transformer for its own XML form.
	 */
	public abstract ResponseXMLTransformer getTransformer();
	
}
