/*
 * Reply to a send-values request carrying only an error code string, serialized by
 * SendValuesResponseXMLTransformer; the constants below name two known codes.
 */
package br.com.landario.datacollector.android.comm;

public class SendValuesResponse extends Response {

	private String errorCode;
	
	//erros
	public final String CLIENTE_SEM_SALDO_NO_PACOTE = "4";
	public final String CLIENTE_SEM_LICENCA_ATIVA = "5";
	
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public ResponseXMLTransformer getTransformer() {
		return new SendValuesResponseXMLTransformer();
	}

}
