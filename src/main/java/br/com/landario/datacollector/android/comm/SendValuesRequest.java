package br.com.landario.datacollector.android.comm;

import java.util.ArrayList;

public class SendValuesRequest extends Request {

	private String codigoAtivacao;
	/**
	 * Never null, because it is initialized here and has no setter. The getter returns this live
	 * raw list, so callers add entries to it directly.
	 */
	private ArrayList coletas = new ArrayList();
	private String identificador;

	public String getCodigoAtivacao() {
		return codigoAtivacao;
	}

	public ArrayList getColetas() {
		return coletas;
	}

	public String getIdentificador() {
		return identificador;
	}

	public RequestXMLTransformer getTransformer() {
		return new SendValuesRequestXMLTransformer();
	}

	public void setCodigoAtivacao(String codigoAtivacao) {
		this.codigoAtivacao = codigoAtivacao;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

}
