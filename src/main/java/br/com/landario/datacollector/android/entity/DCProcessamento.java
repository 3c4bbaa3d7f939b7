/*
 * Describes one processing step attached to a form: an id, a type string, and a template and
 * parameters kept as text.
 */
package br.com.landario.datacollector.android.entity;

public class DCProcessamento {
	private Long id;	
	private String parametros;
	private String tipo;	
	private String template;

	/**
	 * Sets template and parametros to empty strings so they stay non-null unless a setter is given
	 * null; tipo and id stay null.
	 */
	public DCProcessamento(){
		this.template = "";	
		this.parametros = "";
	}
	
	public Long getId() {
		return id;
	}

	public String getParametros() {
		return parametros;
	}
	
	public String getTemplate() {
		return template;
	}

	public String getTipo() {
		return tipo;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setParametros(String parametros) {
		this.parametros = parametros;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
	
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	/**
	 * Returns tipo, which is null until set.
	 */
	public String toString() {
		return tipo;
	}
}
