/*
 * Holds the target settings for one form, referenced by matrizId. These are a target count, a
 * periodicity string, an optional restriction, a list of item and list-option parameters, and a
 * history of per-period sync counts.
 */
package br.com.landario.datacollector.android.entity;

import java.util.ArrayList;

public class DCMatrizMeta {

	private Long matrizId;
	/**
	 * A primitive int, so it reads 0 until set, unlike restricaoMeta, which stays null.
	 */
	private int numMeta;
	private String periodicidade;
	private Integer restricaoMeta;
	private ArrayList<DCMatrizMetaParametro> parametros = new ArrayList<DCMatrizMetaParametro>();
	private ArrayList<DCMatrizMetaPeriodo> historicoMetas = new ArrayList<DCMatrizMetaPeriodo>();
	
	public ArrayList<DCMatrizMetaPeriodo> getHistoricoMetas() {
		return historicoMetas;
	}
	public Long getMatrizId() {
		return matrizId;
	}
	public int getNumMeta() {
		return numMeta;
	}
	public ArrayList<DCMatrizMetaParametro> getParametros() {
		return parametros;
	}
	public String getPeriodicidade() {
		return periodicidade;
	}
	public Integer getRestricaoMeta() {
		return restricaoMeta;
	}
	/**
	 * The raw ArrayList replaces the whole list and drops the default empty one. Passing null
	 * makes the getter return null.
	 */
	public void setHistoricoMetas(ArrayList historicoMetas) {
		this.historicoMetas = historicoMetas;
	}
	public void setMatrizId(Long matrizId) {
		this.matrizId = matrizId;
	}
	public void setNumMeta(int numMeta) {
		this.numMeta = numMeta;
	}
	public void setParametros(ArrayList parametros) {
		this.parametros = parametros;
	}
	public void setPeriodicidade(String periodicidade) {
		this.periodicidade = periodicidade;
	}
	public void setRestricaoMeta(Integer restricaoMeta) {
		this.restricaoMeta = restricaoMeta;
	}	
}
