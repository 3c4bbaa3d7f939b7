/*
 * One checklist entry: a code and a text fixed at construction, plus a checked flag that starts
 * false and is the only part that changes.
 */
package br.com.landario.datacollector.android.ui;

class ChecklistItem {

	private Long codigo;
	private String texto;
	boolean marcado = false;

	public ChecklistItem(JanelaNovaApropriacaoChecklist janela, Long codigo,
			String texto) {
		super();
		this.codigo = codigo;
		this.texto = texto;
	}

	public Long getCodigo() {
		return codigo;
	}

	public String getTexto() {
		return texto;
	}

	public boolean isMarcado() {
		return marcado;
	}

	public void setMarcado(boolean marcado) {
		this.marcado = marcado;
	}

}
