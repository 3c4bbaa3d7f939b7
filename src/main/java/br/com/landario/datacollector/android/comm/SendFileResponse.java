/*
 * Reply to sendfile holding a single resultCode, plus its XML transformer.
 */
package br.com.landario.datacollector.android.comm;

public class SendFileResponse extends Response {

	/**
	 * The two codes defined for resultCode, 1 and 0; the field itself accepts any Integer.
	 */
	public static final Integer ARQUIVO_ENCONTRADO_NO_SERVIDOR = 1;
	public static final Integer ARQUIVO_NAO_ENCONTRADO_NO_SERVIDOR = 0;

	private Integer resultCode;

	public Integer getResultCode() {
		return resultCode;
	}

	public ResponseXMLTransformer getTransformer() {
		return new SendFileResponseXMLTransformer();
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

}
