/*
 * Holds one form definition: its identity and display fields, the project it belongs to, its
 * items, its processing steps and the ids of forms that must come before it. The three lists start
 * empty and have no setters, so code that fills them adds to the lists returned by the getters.
 */
package br.com.landario.datacollector.android.entity;

import java.util.ArrayList;

public class DCMatriz {

	private Long id;
	private String nome;
	private String descricao;
	private String cor;	
	private Long projetoId;
	private String projeto;
	private ArrayList<DCMatrizItem> itens = new ArrayList<DCMatrizItem>();
	private ArrayList<DCProcessamento> processamentos = new ArrayList<DCProcessamento>();
	/**
	 * Starts as false, so getPrecedenciaOpcional returns a non-null value unless the setter is
	 * given null.
	 */
	private Boolean precedenciaOpcional = false;
	private ArrayList<Long> matrizesPrecedentes = new ArrayList<Long>();

	public String getCor() {
		return cor;
	}

	public String getDescricao() {
		return descricao;
	}

	public Long getId() {
		return id;
	}

	public ArrayList<DCMatrizItem> getItens() {
		return itens;
	}

	public ArrayList<Long> getMatrizesPrecedentes() {
		return matrizesPrecedentes;
	}

	public String getNome() {
		return nome;
	}

	public Boolean getPrecedenciaOpcional() {
		return precedenciaOpcional;
	}

	public ArrayList<DCProcessamento> getProcessamentos() {
		return processamentos;
	}

	public String getProjeto() {
		return projeto;
	}

	public Long getProjetoId() {
		return projetoId;
	}

	public void setCor(String cor) {
		this.cor = cor;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setPrecedenciaOpcional(Boolean precedenciaOpcional) {
		this.precedenciaOpcional = precedenciaOpcional;
	}

	public void setProjeto(String projeto) {
		this.projeto = projeto;
	}

	public void setProjetoId(Long projetoId) {
		this.projetoId = projetoId;
	}

	/**
	 * Returns only the name, so anything that prints the object shows nome, and a null name yields
	 * null.
	 */
	public String toString(){
		return nome;
	}
}
