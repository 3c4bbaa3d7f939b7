package br.com.landario.datacollector.android.comm;

/**
 * 
 * protocol 
 *     request 
 *         hello 
 *             version (string)
 *             publickey (string ; optional)
 *             zipped (string ; optional)
 *         
 */
public abstract class Request {

	/**
	 * Each subclass returns a new transformer that converts it to and from its XML form.
	 */
	public abstract RequestXMLTransformer getTransformer();

}
