/*
 * Holds one visibility operation as six strings: a left and a right operand with their type
 * strings, a comparison operator and a logical operator. Its fields match
 * DCMatrizItemValidacaoOperacao one for one, but it is a separate type, and DCMatrizItem keeps
 * these in its own operacoesVisibilidade list.
 */
package br.com.landario.datacollector.android.entity;

public class DCMatrizItemVisibilidadeOperacao {
	private String operadorComparacao;
	private String operadorLogico;
	/**
	 * Operands stay as text, and each one's kind is recorded only in its paired Tipo string.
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
