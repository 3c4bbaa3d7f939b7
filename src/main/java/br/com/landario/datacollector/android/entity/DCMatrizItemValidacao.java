/*
 * Holds one validation rule as two strings: its tipo and its parametro, with the parameter kept as
 * text.
 */
package br.com.landario.datacollector.android.entity;

public class DCMatrizItemValidacao {
	private String tipo;
	private String parametro;

	public String getParametro() {
		return parametro;
	}

	public String getTipo() {
		return tipo;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
