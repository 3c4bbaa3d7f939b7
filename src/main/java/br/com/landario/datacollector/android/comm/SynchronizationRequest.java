/*
 * Synchronization request holding the device identifier, the activation code and a version string
 * as plain properties. getTransformer returns a SynchronizationRequestXMLTransformer, which writes
 * and reads these three values as tags.
 */
package br.com.landario.datacollector.android.comm;

public class SynchronizationRequest extends Request {

	private String identificador;
	private String codigoAtivacao;
	private String str_versao;
	
	public String getCodigoAtivacao() {
		return codigoAtivacao;
	}

	public String getIdentificador() {
		return identificador;
	}

	public String getStr_versao() {
		return str_versao;
	}	

	/**
	 * A new transformer is made on each call; it holds no state.
	 */
	@Override
	public RequestXMLTransformer getTransformer() {
		return new SynchronizationRequestXMLTransformer();
	}
	
	public void setCodigoAtivacao(String codigoAtivacao) {
		this.codigoAtivacao = codigoAtivacao;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public void setStr_versao(String str_versao) {
		this.str_versao = str_versao;
	}

}
