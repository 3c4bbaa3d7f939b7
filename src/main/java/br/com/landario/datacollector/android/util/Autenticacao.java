package br.com.landario.datacollector.android.util;

import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.DCAutenticacao;

/**
 * Who is logged in: the login and the MD5 of the password, kept only in memory.
 */
public class Autenticacao {

	private static String login;
	private static String senha;

	public static boolean autenticado() {
		return getDCAutenticacao() != null;
	}

	/**
	 * The configuration's user whose login and password MD5 match the stored ones, or null.
	 */
	public static DCAutenticacao getDCAutenticacao() {
		SynchronizationResponse config = ConfigUtil.getConfig();
		if (config == null || login == null || senha == null)
			return null;

		for (DCAutenticacao autenticacao : config.getAutenticacoes()) {
			if (login.equals(autenticacao.getLogin())
					&& senha.equals(autenticacao.getSenha_md5()))
				return autenticacao;
		}

		return null;
	}

	public static String getLogin() {
		return login;
	}

	public static void setLogin(String login) {
		Autenticacao.login = login;
	}

	public static void setSenha(String senha) {
		Autenticacao.senha = senha;
	}
}
