/*
 * Field-less goodbye request whose only behavior is supplying its XML transformer.
 */
package br.com.landario.datacollector.android.comm;

public class GoodByeRequest extends Request {

	public RequestXMLTransformer getTransformer() {
		return new GoodByeRequestXMLTransformer();
	}

}
