/*
 * Pairs a form item id with a list option id, both nullable Longs; DCMatrizMeta keeps a list of
 * these as its parametros.
 */
package br.com.landario.datacollector.android.entity;

public class DCMatrizMetaParametro {
	private Long matrizItemId;
	private Long itemListaId;	
	
	public Long getItemListaId() {
		return itemListaId;
	}
	public Long getMatrizItemId() {
		return matrizItemId;
	}
	public void setItemListaId(Long itemListaId) {
		this.itemListaId = itemListaId;
	}
	public void setMatrizItemId(Long matrizItemId) {
		this.matrizItemId = matrizItemId;
	}
}
