package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.entity.DCColeta;

import java.util.ArrayList;

public class SendValuesRequest extends Request {

	private String codigoAtivacao;
	/**
	 * Never null, because it is initialized here and has no setter. The getter returns this live
	 * list, so callers add entries to it directly.
	 */
	private ArrayList<DCColeta> coletas = new ArrayList<DCColeta>();
	private String identificador;

	public String getCodigoAtivacao() {
		return codigoAtivacao;
	}

	public ArrayList<DCColeta> getColetas() {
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
