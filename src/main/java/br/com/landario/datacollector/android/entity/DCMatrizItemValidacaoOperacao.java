/*
 * Holds one validation operation as six strings: a left and a right operand, each with its own
 * type string, a comparison operator and a logical operator. All fields start null and are only
 * read and written through the accessors. Nothing here parses or checks them.
 */
package br.com.landario.datacollector.android.entity;

public class DCMatrizItemValidacaoOperacao {
	private String operadorComparacao;
	private String operadorLogico;
	/**
	 * Operand values are kept as text whatever their kind. The paired Tipo field is the only
	 * record here of what kind each one is.
	 */
	private String operandoDireita;
	private String operandoDireitaTipo;
	private String operandoEsquerda;
	private String operandoEsquerdaTipo;
	
	public String getOperadorComparacao() {
		return operadorComparacao;
	}

	public String getOperadorLogico() {
		return operadorLogico;
	}

	public String getOperandoDireita() {
		return operandoDireita;
	}

	public String getOperandoDireitaTipo() {
		return operandoDireitaTipo;
	}

	public String getOperandoEsquerda() {
		return operandoEsquerda;
	}

	public String getOperandoEsquerdaTipo() {
		return operandoEsquerdaTipo;
	}

	public void setOperadorComparacao(String operadorComparacao) {
		this.operadorComparacao = operadorComparacao;
	}

	public void setOperadorLogico(String operadorLogico) {
		this.operadorLogico = operadorLogico;
	}

	public void setOperandoDireita(String operandoDireita) {
		this.operandoDireita = operandoDireita;
	}

	public void setOperandoDireitaTipo(String operandoDireitaTipo) {
		this.operandoDireitaTipo = operandoDireitaTipo;
	}

	public void setOperandoEsquerda(String operandoEsquerda) {
		this.operandoEsquerda = operandoEsquerda;
	}

	public void setOperandoEsquerdaTipo(String operandoEsquerdaTipo) {
		this.operandoEsquerdaTipo = operandoEsquerdaTipo;
	}
}
