/*
 * Server reply to a synchronization request, carrying the device identifier, an error code whose
 * known values are the constants below, and the authentications and matrices the server returned.
 * There are no list setters, so callers fill the lists in place through their getters.
 */
package br.com.landario.datacollector.android.comm;

import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCMatriz;

import java.util.ArrayList;

public class SynchronizationResponse extends Response {

	private String identificador;
	private String errorCode;
	
	//erros
	public final String DISPOSITIVO_NAO_CADASTRADO = "1";
	public final String DISPOSITIVO_NAO_ATIVADO = "2";
	public final String SEM_USUARIO_CADASTRADO_PARA_DISPOSITIVO = "3";
	
	//dados retornados do servidor
	private ArrayList<DCAutenticacao> autenticacoes;
	private ArrayList<DCMatriz> matrizes;
	
	/**
	 * Both lists are created here and never reassigned, so getters never return null.
	 */
	public SynchronizationResponse(){
		autenticacoes = new ArrayList<>();
		matrizes = new ArrayList<>();
	}
	
	public ArrayList<DCAutenticacao> getAutenticacoes() {
		return autenticacoes;
	}
	
	public String getErrorCode() {
		return errorCode;
	}

	public String getIdentificador() {
		return identificador;
	}

	public ArrayList<DCMatriz> getMatrizes() {
		return matrizes;
	}

	/**
	 * Each call returns a new SynchronizationResponseXMLTransformer.
	 */
	@Override
	public ResponseXMLTransformer getTransformer() {
		return new SynchronizationResponseXMLTransformer();
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

}
