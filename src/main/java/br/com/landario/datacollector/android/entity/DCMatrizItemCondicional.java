/*
 * Holds a pair of Long ids, itemCondicional and itemValor, both null until set, with plain getters
 * and setters.
 */
package br.com.landario.datacollector.android.entity;

public class DCMatrizItemCondicional {
	private Long itemCondicional;
	private Long itemValor;

	public Long getItemCondicional() {
		return itemCondicional;
	}

	public Long getItemValor() {
		return itemValor;
	}

	public void setItemCondicional(Long itemCondicional) {
		this.itemCondicional = itemCondicional;
	}

	public void setItemValor(Long itemValor) {
		this.itemValor = itemValor;
	}
}
