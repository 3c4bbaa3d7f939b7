/*
 * One display row: a field label, a text description, an image flag that starts false, and a list
 * of values for image checklists, which starts empty and can be replaced.
 */
package br.com.landario.datacollector.android.entity;

import java.util.ArrayList;

public class ColetaListaItem {

	private String campo;
	private String descricao;
	/**
	 * ColetaLista fills this only for "Checklist de Imagens" rows, with option values.
	 */
	private ArrayList caminhos;
	private Boolean imagem = false;
	
	public ColetaListaItem(String campo,String desc){
		this.campo = campo;
		this.descricao = desc;
		this.caminhos = new ArrayList();
	}
	public ArrayList getCaminhos() {
		return caminhos;
	}

	public String getCampo() {
		return campo;
	}
	public String getDescricao() {
		return descricao;
	}

	public Boolean getImagem() {
		return imagem;
	}

	public void setCaminhos(ArrayList caminhos) {
		this.caminhos = caminhos;
	}
	public void setCampo(String campo) {
		this.campo = campo;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setImagem(Boolean imagem) {
		this.imagem = imagem;
	}
}
