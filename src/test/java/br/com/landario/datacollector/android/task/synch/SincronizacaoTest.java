/*
 * Drives the app's real screens under Robolectric against a ServidorStub that setUp starts before
 * each test and tearDown stops, then checks what each sync path stores on the device and what
 * alert it shows. setUp first clears the static caches, then writes server.properties with the
 * server's port, so every screen and task reads a fresh configuration. The helpers share one flow:
 * abre turns the next started intent into a built activity, espera runs the main looper until the
 * background task's progress dialog closes, and mensagem reads the newest alert. One test skips
 * the screens and checks DataCollectorSocket's message framing over a loopback socket pair.
 */
package br.com.landario.datacollector.android.task.synch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.landario.datacollector.android.Apoio;
import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.service.DCAlarmTrigger;
import br.com.landario.datacollector.android.socket.DataCollectorSocket;
import br.com.landario.datacollector.android.service.DCIntentService;
import br.com.landario.datacollector.android.ui.JanelaAtivacao;
import br.com.landario.datacollector.android.ui.JanelaAutenticacao;
import br.com.landario.datacollector.android.ui.JanelaPermissoes;
import br.com.landario.datacollector.android.ui.JanelaPrincipal;
import br.com.landario.datacollector.android.ui.R;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.FileUtil;
import br.com.landario.datacollector.android.util.ServerConfig;
import br.com.landario.datacollector.android.util.ValuesUtil;
import stubs.ServidorStub;

/**
 * Sync with the stand-in server, run from the launcher: activation (J3), sync from the login
 * menu (J5) and from the main menu (J8), automatic sync at boot (J9), and their error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class SincronizacaoTest {

	/**
	 * Some tests stop the server themselves to reach the unreachable-server messages; tearDown
	 * still calls para at the end.
	 */
	private ServidorStub servidor;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Runs before servidor() so that caches and the login left by an earlier test cannot reach
		// this one; servidor() then drops ServerConfig's instance again after writing the new
		// port.
		Apoio.limpa();
		servidor = Apoio.servidor();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		servidor.para();
	}

	@Test
	public void ativacaoCodigoErradoMostraErroCertoGuardaEListaUsuarios() throws Exception {
		// setup() runs create, start and resume; with no stored configuration the next screen is
		// expected to be the permissions one, which abre asserts.
		ActivityController<JanelaAutenticacao> login = Robolectric.buildActivity(JanelaAutenticacao.class).setup();
		JanelaPermissoes permissoes = abre(login.get(), JanelaPermissoes.class);
		// Permissions are granted before the continue click, so the permissions screen goes on to
		// activation instead of asking again.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.CAMERA,
				Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO);
		permissoes.findViewById(R.id.bt_continue).performClick();
		JanelaAtivacao ativacao = abre(permissoes, JanelaAtivacao.class);
		// Login is paused and stopped as it would be behind the other screens, so the later
		// restart().resume() makes it read the users stored by activation.
		login.pause().stop();

		// A code the server rejects: nothing is written to the config file, and the activation
		// screen stays open for another try.
		ativa(ativacao, "XYZ999");
		assertEquals("Dispositivo não cadastrado.", mensagem());
		assertNull(ConfigUtil.getConfigFromFile());
		assertFalse(ativacao.isFinishing());

		// The error is dismissed as the user would; the next ativa then requires the newest dialog
		// to be the task's progress dialog.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		ativa(ativacao, "ABC123");
		assertEquals("joao", ConfigUtil.getConfigFromFile().getAutenticacoes().get(0).getLogin());
		// the task restarts the screen, which closes now that users are stored
		assertTrue(ativacao.isFinishing());
		// abre asserts that the task started a new activation screen; that screen finishes at once
		// because users are now stored.
		assertTrue(abre(ativacao, JanelaAtivacao.class).isFinishing());

		// Back on login, the account spinner is rebuilt from the stored configuration, which holds
		// one user.
		login.restart().resume();
		Spinner usuarios = (Spinner) login.get().findViewById(R.id.account_spinner);
		assertEquals(1, usuarios.getCount());
		assertEquals("joao", usuarios.getSelectedItem().toString());
	}

	@Test
	public void menuDoLoginRenovaConfiguracaoLicencaRecusadaGuardaRegistro() throws Exception {
		// The server's full configuration is stored, then one form is removed and the result
		// stored again; the later count of 2 forms proves the sync replaced it (2 stored, 1 left,
		// 2 after sync).
		Apoio.configura();
		SynchronizationResponse antiga = ConfigUtil.getConfig();
		antiga.getMatrizes().remove(1);
		ConfigUtil.storeConfig(antiga);
		// A finished record waits to be sent; with the license refused it must stay on the device,
		// which the count of 1 checks.
		guardaRegistro(null);
		JanelaPrincipal principal = menu();
		principal.findViewById(R.id.bt_login).performClick();
		JanelaAutenticacao login = abre(principal, JanelaAutenticacao.class);

		login.findViewById(R.id.autenticacao_btn).performClick();
		shadowOf(login).getOptionsMenu().performIdentifierAction(R.id.sincronizar_menu, 0);
		espera();

		// The configuration is renewed even though the server refuses the license in the same
		// sync.
		assertEquals(2, ConfigUtil.getConfigFromFile().getMatrizes().size());
		assertEquals("Cliente sem licença ativa.", mensagem());
		assertEquals(1, ValuesUtil.getValuesFromFile(AndroidUtil.getAndroidID(app)).getColetas().size());

		// With the server down the same menu item starts the task again, and the task's connection
		// failure gives this message.
		servidor.para();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf(login).getOptionsMenu().performIdentifierAction(R.id.sincronizar_menu, 0);
		espera();
		assertEquals("Erro de comunicação com o servidor.", mensagem());
	}

	@Test
	public void menuPrincipalEnviaArquivoLicencaRecusadaGuardaRegistro() throws Exception {
		Apoio.configura();
		// A 3-byte image in the app folder; the record's image item (118) holds its absolute path,
		// so the sync must upload it.
		File foto = new File(AndroidUtil.getAppRootDir() + "foto-teste.png");
		Files.write(foto.toPath(), new byte[] { 1, 2, 3 });
		guardaRegistro(foto.getAbsolutePath());
		// The server saves each received file under the MD5 of the device path; deleting it first
		// means the later isFile check can only pass if this sync sent it.
		File recebido = new File(System.getProperty("user.dir"), "target/received/files/" + FileUtil.getMD5EncryptedString(foto.getAbsolutePath()));
		recebido.delete();

		JanelaPrincipal principal = menu();
		principal.findViewById(R.id.bt_sync).performClick();
		espera();

		assertTrue(recebido.isFile());
		assertEquals("Cliente sem licença ativa.", mensagem());
		assertEquals(1, ValuesUtil.getValuesFromFile(AndroidUtil.getAndroidID(app)).getColetas().size());
		// The device's own copy of the image is kept after the upload when the license is refused.
		assertTrue(foto.isFile());
	}

	@Test
	public void menuPrincipalVersaoNovaPedeAtualizacaoServidorForaDoArFalha() throws Exception {
		Apoio.configura();
		JanelaPrincipal principal = menu();

		// 1.6 is newer than the app's 1.5-23, part by part
		servidor.versao = "1.6";
		// The main menu asks for the server version before starting any task, so this click shows
		// the update prompt and no progress dialog.
		principal.findViewById(R.id.bt_sync).performClick();
		assertEquals("Há uma nova versão do aplicativo. Atualize antes de sincronizar.", mensagem());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		servidor.para();
		// Advances the paused main looper by 2 s so work posted with a delay by the prompt's
		// button runs before the next click.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		principal.findViewById(R.id.bt_sync).performClick();
		// With the server stopped, the version check itself cannot connect, so the main menu shows
		// its own message and starts no task.
		assertEquals("Não foi possível conectar ao servidor.", mensagem());
	}

	@Test
	public void mensagensSeguidasChegamCadaUmaInteira() throws Exception {
		// Port 0 takes any free port and the backlog of 1 allows just the one client;
		// try-with-resources closes all three sockets.
		try (ServerSocket escuta = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket saida = new Socket(InetAddress.getLoopbackAddress(), escuta.getLocalPort());
				Socket entrada = escuta.accept()) {
			DataCollectorSocket envia = new DataCollectorSocket(saida);
			envia.sendString("primeira");
			envia.sendString("segunda");
			// Both messages are written back to back before any read, then output is shut, so the
			// reader must split them by their framing: the first read has to return "primeira"
			// alone and not both strings together.
			saida.shutdownOutput();
			DataCollectorSocket recebe = new DataCollectorSocket(entrada);
			assertEquals("primeira", recebe.receiveString());
			assertEquals("segunda", recebe.receiveString());
		}
	}

	@Test
	public void bootComSincronizacaoAutomaticaSincronizaEMarcaAlarme() throws Exception {
		// autosync is saved to server.properties; limpa then drops the cached ServerConfig (and
		// the login), so the boot path reads the setting from the file.
		ServerConfig config = ServerConfig.getInstance(app);
		config.setAutoSync(true);
		config.save(null);
		Apoio.limpa();

		// Taken before boot, so the alarm must fall 30 minutes (1,800,000 ms) after a moment
		// inside the boot window: from antes + 1,800,000 to now + 1,800,000.
		long antes = System.currentTimeMillis();
		boot();

		assertEquals("joao", ConfigUtil.getConfigFromFile().getAutenticacoes().get(0).getLogin());
		ShadowAlarmManager.ScheduledAlarm alarme = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarme.type);
		assertTrue(alarme.triggerAtTime >= antes + 30 * 60 * 1000 && alarme.triggerAtTime <= System.currentTimeMillis() + 30 * 60 * 1000);
		// The alarm's PendingIntent must target DCAlarmTrigger, the receiver that repeats the
		// sync.
		assertEquals(DCAlarmTrigger.class.getName(), shadowOf(alarme.operation).getSavedIntent().getComponent().getClassName());

		// the login menu refuses a manual sync meanwhile
		JanelaAutenticacao login = Robolectric.buildActivity(JanelaAutenticacao.class).setup().get();
		login.findViewById(R.id.autenticacao_btn).performClick();
		shadowOf(login).getOptionsMenu().performIdentifierAction(R.id.sincronizar_menu, 0);
		assertEquals("Sincronização automática ativa.", ShadowToast.getTextOfLatestToast());
		// No dialog at all means the login screen refused before starting the sync task and its
		// progress dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void bootSemSincronizacaoAutomaticaNadaFaz() throws Exception {
		// server.properties from Apoio.servidor() has autosync false: the service still starts
		// (boot() asserts it) but stores nothing and schedules no alarm.
		boot();

		assertNull(ConfigUtil.getConfigFromFile());
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	/**
	 * The boot broadcast reaches the app's receiver, which starts the service; the service's
	 * intent is run as the system would, up to its stopSelf.
	 */
	private void boot() throws Exception {
		// The main looper is idled so the broadcast reaches the receiver, which then records a
		// started-service intent in the shadow application.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(DCIntentService.class.getName(), intent.getComponent().getClassName());
		// The service is built from that intent and given one start command (flags 0, start id 1);
		// its work runs off the test thread, so the loop polls isStoppedBySelf every 20 ms for up
		// to 60 s.
		ServiceController<DCIntentService> servico = Robolectric.buildService(DCIntentService.class, intent).create().startCommand(0, 1);
		long limite = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
		while (!shadowOf(servico.get()).isStoppedBySelf() && System.nanoTime() < limite)
			Thread.sleep(20);
		// If the 60 s pass first, this assertion fails the test.
		assertTrue(shadowOf(servico.get()).isStoppedBySelf());
	}

	/**
	 * Types the code and confirms; espera then waits for the activation task to end.
	 */
	private void ativa(JanelaAtivacao ativacao, String codigo) throws Exception {
		((EditText) ativacao.findViewById(R.id.activation_code_field)).setText(codigo);
		ativacao.findViewById(R.id.activation_confirm_button).performClick();
		espera();
	}

	/** Waits for the sync task: its progress dialog is dismissed at the end. */
	private static void espera() throws Exception {
		// The newest dialog must be a ProgressDialog, which proves the click started the task; a
		// prompt shown instead fails here.
		Dialog progresso = ShadowDialog.getLatestDialog();
		assertTrue(progresso instanceof ProgressDialog);
		long limite = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
		while (progresso.isShowing() && System.nanoTime() < limite) {
			Thread.sleep(20);
			// The main looper is idled on each 20 ms pass so the task's callbacks on the main
			// thread, which dismiss the dialog, can run.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progresso.isShowing());
	}

	private static String mensagem() {
		// Idles first so an alert the task posted is shown before the newest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Logs joao in from the launcher and opens the main menu. */
	private static JanelaPrincipal menu() {
		// Login opens with stored users; the text goes into identification_username and cancel_btn
		// is clicked, and abre asserts the main menu is started.
		JanelaAutenticacao login = Robolectric.buildActivity(JanelaAutenticacao.class).setup().get();
		((EditText) login.findViewById(R.id.identification_username)).setText("1234");
		login.findViewById(R.id.cancel_btn).performClick();
		return abre(login, JanelaPrincipal.class);
	}

	/** A finished record of joao on form 1, with the image item's file when given. */
	private void guardaRegistro(String imagem) {
		// Record id 1 of form 1 by joao with completo 1; without an image its one answer is item
		// 101 with a CPF-formatted text, with one it is item 118 holding the path.
		DCColeta coleta = new DCColeta();
		coleta.setId(1L);
		coleta.setMatrizId(1L);
		coleta.setLogin("joao");
		coleta.setCompleto(1);
		coleta.setDataRegistro(new Date());
		DCColetaItemTexto item = new DCColetaItemTexto();
		item.setMatrizItemId(imagem == null ? 101L : 118L);
		item.setValor(imagem == null ? "123.456.789-09" : imagem);
		coleta.getItens().add(item);
		// Stored under the Android ID that limpa put in the device settings, the same key the
		// assertions read.
		ValuesUtil.storeValue(AndroidUtil.getAndroidID(app), coleta);
	}

	/**
	 * The main looper is idled first, since a screen may start the next activity from posted work.
	 */
	private static <T extends Activity> T abre(Activity de, Class<T> classe) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(de).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		// The target is built from the exact intent so its extras reach it, and setup() runs it to
		// resumed.
		return Robolectric.buildActivity(classe, intent).setup().get();
	}
}
