/*
 * Describes one field of a form: its title, type string and position, plus lists of list options,
 * validation rules, and validation and visibility operations. Items sort by ordem through the raw
 * Comparable, whose compareTo(Object) casts its argument and forwards to the typed overload.
 */
package br.com.landario.datacollector.android.entity;

import java.util.ArrayList;

public class DCMatrizItem implements Comparable{
	private Long id;
	private String titulo;
	private String tipo;
	private Integer ordem;
	private ArrayList<DCMatrizItemVisibilidadeOperacao> operacoesVisibilidade = new ArrayList<DCMatrizItemVisibilidadeOperacao>();

	/**
	 * lista and validacoes have no setters and start empty, so they are filled through their
	 * getters.
	 */
	private ArrayList<DCListaItem> lista = new ArrayList<DCListaItem>();
	private ArrayList<DCMatrizItemValidacao> validacoes = new ArrayList<DCMatrizItemValidacao>();
	private ArrayList<DCMatrizItemValidacaoOperacao> operacoesValidacao = new ArrayList<DCMatrizItemValidacaoOperacao>();
	
	/**
	 * Compares the unboxed ordem values: ordem 2 against 5 gives -1, 5 against 2 gives 1, and
	 * equal values give 0. Both values must be set, because unboxing a null Integer throws
	 * NullPointerException.
	 */
	public int compareTo(DCMatrizItem outro){
		if (this.ordem < outro.ordem)
			return -1;
		else if (this.ordem > outro.ordem)
			return 1;
		else
			return 0;
	}
	
	/**
	 * Needed because the class implements raw Comparable; passing anything that is not a
	 * DCMatrizItem throws ClassCastException.
	 */
	public int compareTo(Object outro) {
		return compareTo((DCMatrizItem) outro);
	}
	
	public Long getId() {
		return id;
	}

	public ArrayList<DCListaItem> getLista() {
		return lista;
	}

	public ArrayList<DCMatrizItemValidacaoOperacao> getOperacoesValidacao() {
		return operacoesValidacao;
	}

	public ArrayList<DCMatrizItemVisibilidadeOperacao> getOperacoesVisibilidade() {
		return operacoesVisibilidade;
	}

	public Integer getOrdem() {
		return ordem;
	}

	public String getTipo() {
		return tipo;
	}

	public String getTitulo() {
		return titulo;
	}
	
	public ArrayList<DCMatrizItemValidacao> getValidacoes() {
		return validacoes;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setOperacoesValidacao(ArrayList operacoesValidacao) {
		this.operacoesValidacao = operacoesValidacao;
	}

	public void setOperacoesVisibilidade(ArrayList operacoesVisibilidade) {
		this.operacoesVisibilidade = operacoesVisibilidade;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	
}
