/*
 * String constants for processing step types: e-mail to a given address or to the user, printing
 * on the device or on the server, and a form loop.
 */
package br.com.landario.datacollector.android.entity;

public class DCProcessamentoTipo {
	public static final String EMAIL_ESPECIFICO = "Enviar para um e-mail específico";
	public static final String EMAIL_USUARIO = "Enviar por e-mail para o usuário";
	public static final String IMPRIMIR_DISPOSITIVO = "Imprimir pelo dispositivo";
	public static final String IMPRIMIR_SERVIDOR = "Imprimir pelo servidor";
	public static final String LOOP_FORMULARIO = "Loop de formulário";
}
