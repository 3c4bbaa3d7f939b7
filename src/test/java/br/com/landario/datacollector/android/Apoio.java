package br.com.landario.datacollector.android;

import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.MD5;
import br.com.landario.datacollector.android.util.ServerConfig;
import br.com.landario.datacollector.android.util.ValuesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import stubs.ServidorStub;

/**
 * Test support: resets the app's static state, starts the stand-in server, stores its
 * configuration on the device and logs joao in.
 */
public final class Apoio {

	private static final File CONFIG = new File(System.getProperty("user.dir"), "stubs/config.xml");

	private Apoio() {
	}

	/**
	 * Drops the static caches, which outlive a Robolectric test, ends the session and gives the
	 * device its Android ID.
	 */
	public static void limpa() throws Exception {
		zera(ConfigUtil.class, "cachedConfig");
		zera(ValuesUtil.class, "cachedValues");
		zera(ValuesUtil.class, "identifier");
		zera(ServerConfig.class, "instance");
		Autenticacao.setLogin(null);
		Autenticacao.setSenha(null);
		// A device has an Android ID; Robolectric leaves it unset.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "aparelho-teste");
	}

	/**
	 * Starts the stand-in on a free port and points the app's server.properties at it. Stop it
	 * with para().
	 */
	public static ServidorStub servidor() throws Exception {
		ServidorStub servidor = new ServidorStub(CONFIG, new File(System.getProperty("user.dir"), "target/received"));
		int porta = servidor.inicia(0);

		Properties propriedades = new Properties();
		propriedades.setProperty("activationcode", "ABC123");
		propriedades.setProperty("servername", "127.0.0.1");
		propriedades.setProperty("serverport", String.valueOf(porta));
		propriedades.setProperty("autosync", "false");
		try (FileOutputStream saida = new FileOutputStream(AndroidUtil.getAppRootDir() + "server.properties")) {
			propriedades.store(saida, null);
		}
		zera(ServerConfig.class, "instance");
		return servidor;
	}

	/**
	 * Stores the stand-in's configuration as Sincronizacao.synchConfig does after a sync.
	 */
	public static void configura() throws Exception {
		SynchronizationResponse config = ServidorStub.leConfig(CONFIG);
		ConfigUtil.extractImages(config);
		ConfigUtil.extractLabelImage(config);
		ConfigUtil.storeConfig(config);
	}

	/**
	 * Logs joao in as AuthenticateClickListener does: the login and the MD5 of the password.
	 */
	public static void entra() {
		Autenticacao.setLogin("joao");
		Autenticacao.setSenha(MD5.hash("1234"));
	}

	private static void zera(Class<?> classe, String campo) throws Exception {
		Field field = classe.getDeclaredField(campo);
		field.setAccessible(true);
		field.set(null, null);
	}
}
