/*
 * Carries the identificador, codigo_ativacao and md5 strings of a sendfile request, and supplies
 * the transformer that maps them to XML.
 */
package br.com.landario.datacollector.android.comm;

public class SendFileRequest extends Request {

	/**
	 * All three start null and are stored as given, without validation.
	 */
	private String codigoAtivacao;
	private String identificador;
	private String md5;

	public String getCodigoAtivacao() {
		return codigoAtivacao;
	}

	public String getIdentificador() {
		return identificador;
	}

	public String getMd5() {
		return md5;
	}

	public RequestXMLTransformer getTransformer() {
		return new SendFileRequestXMLTransformer();
	}

	public void setCodigoAtivacao(String codigoAtivacao) {
		this.codigoAtivacao = codigoAtivacao;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

}
