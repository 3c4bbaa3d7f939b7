/*
 * Robolectric tests that drive the entry screens from the launcher. Each test either builds
 * JanelaAutenticacao or JanelaPrincipal, taps views through clica, and follows each started screen
 * with abre. clica idles the main looper after the tap so that handlers, dialogs and activity
 * starts have run before the asserts. abre takes the next started intent, checks its target class
 * and builds that screen from the same intent. setUp clears shared state before each test.
 * Apoio.configura loads the configuration, and guarda stores records under the device ID, so the
 * menu buttons have data to count. The tests set these up before building a screen, and rebuild
 * the screen after changing them.
 */
package br.com.landario.datacollector.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.landario.datacollector.android.Apoio;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ServerConfig;
import br.com.landario.datacollector.android.util.ValuesUtil;

/**
 * The entry screens, run from the launcher (JanelaAutenticacao): permissions (J2), server
 * settings (J4), log in (J6), the main menu (J7) and log out (J16).
 */
@RunWith(RobolectricTestRunner.class)
public class EntradaTest {

	/**
	 * The runtime permissions granted in one call through the shadow application, after which the
	 * permission screen's continue button goes on to activation.
	 */
	private static final String[] PERMISSOES = {
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
			Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK,
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO };

	/**
	 * The Robolectric application, used to grant permissions, to read ServerConfig and to get the
	 * device ID under which guarda stores records.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Also called in the middle of some tests, so that ServerConfig is read again from what
		// was saved rather than from the state already in memory.
		Apoio.limpa();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void permissoesPedidasDepoisAtivacao() {
		// The launcher opens the permission screen first when nothing is granted; abre fails if it
		// started any other screen.
		JanelaAutenticacao login = Robolectric.buildActivity(JanelaAutenticacao.class).setup().get();
		JanelaPermissoes permissoes = abre(login, JanelaPermissoes.class);

		// Kept so the next tap can be shown to make a new request rather than leave the old one in
		// place.
		Object pedido = shadowOf(permissoes).getLastRequestedPermission();
		// Empties the start queue so the null check below only sees a start caused by the tap.
		shadowOf(permissoes).clearNextStartedActivities();
		clica(permissoes, R.id.bt_continue);
		assertNotSame(pedido, shadowOf(permissoes).getLastRequestedPermission());
		assertEquals(12, shadowOf(permissoes).getLastRequestedPermission().requestedPermissions.length);
		assertNull(shadowOf(permissoes).getNextStartedActivity());
		assertFalse(permissoes.isFinishing());

		// Once everything is held, the same tap starts JanelaAtivacao and finishes the permission
		// screen.
		shadowOf(app).grantPermissions(PERMISSOES);
		clica(permissoes, R.id.bt_continue);
		assertEquals(JanelaAtivacao.class.getName(),
				shadowOf(permissoes).getNextStartedActivity().getComponent().getClassName());
		assertTrue(permissoes.isFinishing());
	}

	@Test
	public void servidorSalvoLidoPelaSincronizacaoCancelarMantem() throws Exception {
		// Loads the configuration the launcher needs before it reaches the server screen.
		Apoio.configura();
		JanelaAutenticacao login = Robolectric.buildActivity(JanelaAutenticacao.class).setup().get();
		JanelaServidor servidor = abreServidor(login);
		escreve(servidor, R.id.txt_servidor_codigo_ativacao, "XYZ789");
		escreve(servidor, R.id.txt_servidor_address, "10.0.0.5");
		escreve(servidor, R.id.txt_servidor_porta, "4321");
		clica(servidor, R.id.bt_servidor_salvar);
		assertTrue(servidor.isFinishing());

		// Clearing first proves that the values below come back from saved settings.
		Apoio.limpa();
		ServerConfig lida = ServerConfig.getInstance(app);
		assertEquals("XYZ789", lida.getActivationCode());
		assertEquals("10.0.0.5", lida.getServerAddress());
		assertEquals(Integer.valueOf(4321), lida.getServerPort());
		assertFalse(lida.getAutoSync());

		// A reopened server screen shows the saved address, and Cancel leaves the stored value as
		// it was despite the edit.
		servidor = abreServidor(login);
		assertEquals("10.0.0.5", ((EditText) servidor.findViewById(R.id.txt_servidor_address)).getText().toString());
		escreve(servidor, R.id.txt_servidor_address, "10.9.9.9");
		clica(servidor, R.id.bt_servidor_cancelar);
		assertTrue(servidor.isFinishing());
		Apoio.limpa();
		assertEquals("10.0.0.5", ServerConfig.getInstance(app).getServerAddress());

		// with no port nothing is saved and the screen stays
		servidor = abreServidor(login);
		escreve(servidor, R.id.txt_servidor_address, "10.9.9.9");
		escreve(servidor, R.id.txt_servidor_porta, "");
		clica(servidor, R.id.bt_servidor_salvar);
		assertFalse(servidor.isFinishing());
		assertEquals("Campo obrigatório.", ((EditText) servidor.findViewById(R.id.txt_servidor_porta)).getError().toString());
		assertEquals("10.0.0.5", ServerConfig.getInstance(app).getServerAddress());
	}

	@Test
	public void senhaCertaAbreMenuLimparEsvazia() throws Exception {
		Apoio.configura();
		// the MD5 of the whole password, accents included
		ConfigUtil.getConfig().getAutenticacoes().get(0).setSenha_md5("ce762a2c8073e0b6ad5d9bc99283af67");
		// The password field gets "12", and then the view with id sync_btn gets a raw DOWN then UP
		// touch pair; afterwards the field must be empty.
		JanelaAutenticacao login = Robolectric.buildActivity(JanelaAutenticacao.class).setup().get();
		escreve(login, R.id.identification_username, "12");
		View limpar = login.findViewById(R.id.sync_btn);
		limpar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		limpar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("", login.passwordField.getText().toString());

		// An accented password that matches the stored hash logs in, records the login and moves
		// on to the main menu.
		entra(login, "ação");

		assertEquals("joao", Autenticacao.getDCAutenticacao().getLogin());
		assertTrue(login.isFinishing());
		assertEquals(JanelaPrincipal.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void senhaErradaMostraUsuarioOuSenhaIncorretos() throws Exception {
		Apoio.configura();
		JanelaAutenticacao login = Robolectric.buildActivity(JanelaAutenticacao.class).setup().get();
		// Cleared so that the null check at the end sees only starts caused by the failed login.
		shadowOf(login).clearNextStartedActivities();
		entra(login, "4321");

		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Usuário ou senha incorretos.", shadowOf(dialogo).getMessage().toString());
		assertFalse(Autenticacao.autenticado());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void menuPrincipalHabilitaEAbreCadaTela() throws Exception {
		Apoio.configura();
		// Two records of form 1 for the logged-in user: completo 1 enables done and completo 0
		// enables pending.
		guarda(1L, 1L, "joao", 1);
		guarda(2L, 1L, "joao", 0);
		JanelaPrincipal principal = menu();

		assertTrue(principal.findViewById(R.id.bt_login).isEnabled());
		assertTrue(principal.findViewById(R.id.bt_done).isEnabled());
		assertTrue(principal.findViewById(R.id.bt_pending).isEnabled());
		// Each abre call checks that the button is enabled, taps it and returns the class of the
		// screen it started.
		assertEquals(JanelaNovaApropriacao.class, abre(principal, R.id.bt_collect));
		assertEquals(JanelaRegistros.class, abre(principal, R.id.bt_done));
		assertEquals(JanelaRegistrosIncompletos.class, abre(principal, R.id.bt_pending));
		assertEquals(JanelaColetasPlanejadas.class, abre(principal, R.id.bt_planned));
		assertFalse(principal.isFinishing());
	}

	/**
	 * Collect needs a login with planned collections; done and pending count only the records
	 * of the user logged in whose form is in the configuration; logout without a login warns.
	 */
	@Test
	public void botoesSeguemLoginPlanejadasERegistros() throws Exception {
		Apoio.configura();
		// One record belongs to another user and the other to form 99, which the configuration
		// lacks, so neither is counted once the user logs in.
		guarda(1L, 1L, "maria", 1);
		guarda(2L, 99L, "joao", 0);
		// Built directly with no login: collect and planned stay disabled, and logout only shows a
		// toast, with no dialog.
		JanelaPrincipal principal = Robolectric.buildActivity(JanelaPrincipal.class).setup().get();
		assertTrue(principal.findViewById(R.id.bt_login).isEnabled());
		assertFalse(principal.findViewById(R.id.bt_collect).isEnabled());
		assertFalse(principal.findViewById(R.id.bt_planned).isEnabled());
		clica(principal, R.id.bt_logout);
		assertEquals("É preciso autenticar-se primeiro.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With no planned collections, collect stays disabled even after a login.
		ConfigUtil.getConfig().getAutenticacoes().get(0).getColetasPlanejadas().clear();
		Apoio.entra();
		principal = Robolectric.buildActivity(JanelaPrincipal.class).setup().get();
		assertTrue(principal.findViewById(R.id.bt_login).isEnabled());
		assertFalse(principal.findViewById(R.id.bt_collect).isEnabled());
		assertFalse(principal.findViewById(R.id.bt_done).isEnabled());
		assertFalse(principal.findViewById(R.id.bt_pending).isEnabled());
	}

	@Test
	public void sairPerguntaDepoisLoginSemNinguem() throws Exception {
		Apoio.configura();
		JanelaPrincipal principal = menu();

		clica(principal, R.id.bt_logout);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja realmente sair?", shadowOf(dialogo).getMessage().toString());
		dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work the dialog button posts before checking that the session is still held.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Autenticacao.autenticado());
		assertFalse(principal.isFinishing());

		clica(principal, R.id.bt_logout);
		// Confirming ends the session and finishes the menu, which starts the login screen again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(principal.isFinishing());
		JanelaAutenticacao login = abre(principal, JanelaAutenticacao.class);

		assertFalse(Autenticacao.autenticado());
		// The reopened login screen preselects the user who just left.
		assertEquals("joao", ((DCAutenticacao) login.userSpinner.getSelectedItem()).getLogin());
	}

	/** Logs joao in from the launcher and opens the main menu it starts. */
	private JanelaPrincipal menu() {
		JanelaAutenticacao login = Robolectric.buildActivity(JanelaAutenticacao.class).setup().get();
		// Uses the password that the configuration loaded by Apoio.configura accepts, so the login
		// screen starts JanelaPrincipal.
		entra(login, "1234");
		return abre(login, JanelaPrincipal.class);
	}

	private void entra(JanelaAutenticacao login, String senha) {
		// The password goes into identification_username, and tapping cancel_btn submits the
		// login.
		escreve(login, R.id.identification_username, senha);
		clica(login, R.id.cancel_btn);
	}

	private JanelaServidor abreServidor(JanelaAutenticacao login) {
		// The login screen's options menu is used only after tapping autenticacao_btn, and the
		// idle lets the menu action start JanelaServidor.
		clica(login, R.id.autenticacao_btn);
		shadowOf(login).getOptionsMenu().performIdentifierAction(R.id.configuracao_servidor_menu, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return abre(login, JanelaServidor.class);
	}

	private static <T extends Activity> T abre(Activity de, Class<T> classe) {
		// Consumes the next started intent, so each call moves one step through the queue.
		Intent intent = shadowOf(de).getNextStartedActivity();
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		// Building from the same intent passes along any extras the caller put in it.
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	private static Class<?> abre(Activity de, int botao) throws Exception {
		assertTrue(de.findViewById(botao).isEnabled());
		clica(de, botao);
		// Class.forName turns the started component name back into a class that callers can
		// compare.
		return Class.forName(shadowOf(de).getNextStartedActivity().getComponent().getClassName());
	}

	private static void clica(Activity janela, int id) {
		janela.findViewById(id).performClick();
		// Without this idle, starts and dialogs posted by the click would not be visible yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void escreve(Activity janela, int id, String texto) {
		((EditText) janela.findViewById(id)).setText(texto);
	}

	/**
	 * Stores one record for the given form and user, where completo 1 means done and 0 means
	 * pending, dated now, in the store the menu reads for this device.
	 */
	private void guarda(long id, long matriz, String usuario, int completo) {
		DCColeta coleta = new DCColeta();
		coleta.setId(id);
		coleta.setMatrizId(matriz);
		coleta.setLogin(usuario);
		coleta.setCompleto(completo);
		coleta.setDataRegistro(new Date());
		ValuesUtil.storeValue(AndroidUtil.getAndroidID(app), coleta);
	}
}
