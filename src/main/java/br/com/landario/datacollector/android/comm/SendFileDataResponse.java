/*
 * Reply to sendfiledata holding a single resultCode, plus its XML transformer.
 */
package br.com.landario.datacollector.android.comm;

public class SendFileDataResponse extends Response {

	/**
	 * The two codes defined for resultCode, 1 and 0; nothing here restricts the field to them.
	 */
	public static final Integer ARQUIVO_RECEBIDO_COM_SUCESSO = 1;
	public static final Integer ERRO_AO_RECEBER_ARQUIVO = 0;

	private Integer resultCode;

	public Integer getResultCode() {
		return resultCode;
	}

	public ResponseXMLTransformer getTransformer() {
		return new SendFileDataResponseXMLTransformer();
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

}
