/*
 * Carries the four string fields of a sendfiledata request, each written to and read from its own
 * element by the transformer.
 */
package br.com.landario.datacollector.android.comm;

/*
			sendfiledata 
        		identificador (string)
       			codigo_ativacao (string)
       			md5 (string)
       			data (string)
*/
public class SendFileDataRequest extends Request {

	/**
	 * All four fields start null and are stored as given; nothing here checks that md5 matches
	 * data.
	 */
	private String codigoAtivacao;
	private String data;
	private String identificador;
	private String md5;

	public String getCodigoAtivacao() {
		return codigoAtivacao;
	}

	public String getData() {
		return data;
	}

	public String getIdentificador() {
		return identificador;
	}

	public String getMd5() {
		return md5;
	}

	public RequestXMLTransformer getTransformer() {
		return new SendFileDataRequestXMLTransformer();
	}

	public void setCodigoAtivacao(String codigoAtivacao) {
		this.codigoAtivacao = codigoAtivacao;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

}
