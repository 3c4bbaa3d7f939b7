/*
 * Each test opens one item screen of form 1 by the same route the app takes: main menu, the
 * new-record list, then ApropriacaoHandler moving the record to the item. It then feeds the screen
 * results and sensor data through Robolectric shadows, presses next or previous, and reads back
 * what was stored through ValuesUtil. setUp resets the static state, logs joao in and moves
 * AsyncTasks onto a cached thread pool, so the GPS screens' looping tasks run beside the test
 * thread, which polls them with espera. The two shadow classes at the end are registered by
 * @Config; their static flags and counters are shared with the tests and reset in setUp.
 */
package br.com.landario.datacollector.android.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import br.com.landario.datacollector.android.Apoio;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemGps;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.location.CrdData;
import br.com.landario.datacollector.android.location.GPSLocation;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Base64Util;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

/**
 * J11, the device item screens of form 1: Imagem (118), Arquivo (119), Gravação de Áudio (120),
 * Coordenadas GPS com Precisão Controlada (122), Rota de GPS (123) and Coordenadas GPS Garmin
 * (110). Robolectric's shadows stand in for camera, gallery, picker, microphone, player, location
 * manager and USB host; the Garmin's bulk reads and a busy microphone come from the small shadows
 * at the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { DispositivosTest.ConexaoGarmin.class, DispositivosTest.MicrofoneOcupado.class })
public class DispositivosTest {

	// A fresh pool per test; tearDown's shutdownNow interrupts the tasks that loop until their
	// screen stops.
	private ExecutorService tarefas;

	@Before
	public void setUp() throws Exception {
		// limpa comes first so configura and entra write into emptied caches; the form
		// configuration and the login must exist before any screen opens.
		Apoio.limpa();
		Apoio.configura();
		Apoio.entra();
		// Drops GPSLocation's singleton and its LocationManager, so this test's shadow
		// LocationManager gets the listeners that posicao feeds.
		zeraGps();
		// The chained assignment sets both flags false, so a busy microphone or refused interface
		// cannot carry over from another test.
		ConexaoGarmin.recusa = MicrofoneOcupado.ocupado = false;
		// The GPS screens' tasks loop until their screen stops; they run here, and end with the test.
		tarefas = Executors.newCachedThreadPool();
		ShadowPausedAsyncTask.overrideExecutor(tarefas);
		// Every media source reports 1000 ms of length and no prepare delay, so playback ends once
		// the looper is advanced past one second.
		ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// FileProvider keeps its roots per authority; each test has another storage folder
		Field raizes = FileProvider.class.getDeclaredField("sCache");
		raizes.setAccessible(true);
		((java.util.Map<?, ?>) raizes.get(null)).clear();
	}

	@After
	public void tearDown() throws Exception {
		// Interrupts the looping tasks, waits up to 5 s for them, then clears GPSLocation again so
		// the next test starts without a location manager.
		tarefas.shutdownNow();
		tarefas.awaitTermination(5, TimeUnit.SECONDS);
		zeraGps();
	}

	@Test
	public void imagemDaCameraEDaGaleria() throws Exception {
		JanelaNovaApropriacaoImagem janela = abre(JanelaNovaApropriacaoImagem.class, 118L);

		// required and empty: the screen stays
		proximo(janela);
		assertEquals("É obrigatório capturar uma imagem.", mensagem());
		// No started activity after next means the screen stayed on this item.
		assertNull(shadowOf(janela).getNextStartedActivity());

		// the camera writes its photo where EXTRA_OUTPUT points
		janela.findViewById(R.id.buttonConfirmarFoto).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(janela).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The test writes a 1280×960 PNG where the camera intent expects its output, then returns
		// RESULT_OK without data, as a camera does with EXTRA_OUTPUT.
		File temporaria = new File(AndroidUtil.getAppRootDir() + "tmp-image.png");
		png(temporaria, 1280, 960);
		shadowOf(janela).receiveResult(camera.intent, Activity.RESULT_OK, null);
		String foto = caminhoMostrado(janela);
		// The temporary file is gone while the path shown exists, so the screen keeps its own file
		// apart from tmp-image.png.
		assertFalse(temporaria.exists());
		assertTrue(new File(foto).exists());

		// the gallery hands back a picture, which replaces the photo
		File escolhida = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "galeria.png"), 300, 200);
		janela.findViewById(R.id.buttonSelecionaFoto).performClick();
		ShadowActivity.IntentForResult galeria = shadowOf(janela).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, galeria.intent.getAction());
		shadowOf(janela).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(escolhida)));
		String imagem = caminhoMostrado(janela);
		assertFalse(new File(foto).exists());
		assertTrue(escolhida.exists());

		proximo(janela);
		// The stored answer is the path of the last image shown, the gallery one.
		assertEquals(imagem, ((DCColetaItemTexto) guardado(118L)).getValor());
		assertNotNull(shadowOf(janela).getNextStartedActivity());
	}

	@Test
	public void galeriaSemEscolhaMostraErro() throws Exception {
		JanelaNovaApropriacaoImagem janela = abre(JanelaNovaApropriacaoImagem.class, 118L);
		janela.findViewById(R.id.buttonSelecionaFoto).performClick();
		// the user leaves the gallery without a pick
		shadowOf(janela).receiveResult(shadowOf(janela).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// Idled so the error alert posted after the cancelled result is shown.
		idle();
		assertEquals("Não foi possível ler a imagem.", mensagem());
	}

	@Test
	public void arquivoCopiadoEGuardadoComNome() throws Exception {
		JanelaNovaApropriacaoArquivo janela = abre(JanelaNovaApropriacaoArquivo.class, 119L);
		// A 15-byte file ("%PDF-1.4 planta") in the cache folder, returned by the picker as a file
		// URI.
		File original = new File(RuntimeEnvironment.getApplication().getCacheDir(), "planta.pdf");
		try (FileOutputStream saida = new FileOutputStream(original)) {
			saida.write("%PDF-1.4 planta".getBytes());
		}

		janela.findViewById(R.id.arquivoBotaoSelecionar).performClick();
		ShadowActivity.IntentForResult seletor = shadowOf(janela).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, seletor.intent.getAction());
		shadowOf(janela).receiveResult(seletor.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(original)));
		assertEquals(original.getPath(), ((TextView) janela.findViewById(R.id.arquivoTextCaminho)).getText().toString());

		proximo(janela);
		// The answer is Base64(name) + "####" + Base64(path of the copy); the copy sits in the app
		// folder with a .dat name and has the original's 15 bytes.
		String[] partes = ((DCColetaItemTexto) guardado(119L)).getValor().split("####");
		assertEquals("planta.pdf", new String(Base64Util.decode(partes[0])));
		File copia = new File(new String(Base64Util.decode(partes[1])));
		assertTrue(copia.getPath().startsWith(AndroidUtil.getAppRootDir()) && copia.getName().endsWith(".dat"));
		assertEquals(original.length(), copia.length());
	}

	@Test
	public void arquivoMenorQueOMinimoFica() throws Exception {
		JanelaNovaApropriacaoArquivo janela = abre(JanelaNovaApropriacaoArquivo.class, 119L);
		File vazio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "vazio.txt");
		// A zero-byte file: next refuses it as below the minimum size, and no answer is stored.
		vazio.createNewFile();
		janela.findViewById(R.id.arquivoBotaoSelecionar).performClick();
		shadowOf(janela).receiveResult(shadowOf(janela).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(vazio)));

		proximo(janela);
		assertEquals("Arquivo menor que o tamanho mínimo.", mensagem());
		assertNull(guardado(119L));
	}

	@Test
	public void audioGravadoTocadoApagadoEGuardado() throws Exception {
		JanelaNovaApropriacaoAudio janela = abre(JanelaNovaApropriacaoAudio.class, 120L);

		String primeira = grava(janela);
		assertTrue(janela.botaoReproduzir.isEnabled());
		janela.botaoReproduzir.performClick();
		assertEquals("Reproduzindo...", ShadowToast.getTextOfLatestToast());
		assertTrue(janela.botaoParar.isEnabled());
		// Stopping playback disables stop again until another play.
		janela.botaoParar.performClick();
		assertFalse(janela.botaoParar.isEnabled());
		// played to the end
		janela.botaoReproduzir.performClick();
		// With the 1000 ms length set in setUp, 2 s of looper time play the file to its end, after
		// which stop is disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(janela.botaoParar.isEnabled());

		// The trash button deletes the recorded file and re-enables recording, so the field is
		// empty again.
		janela.findViewById(R.id.audioTrash).performClick();
		assertEquals("Excluindo gravação...", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(primeira).exists());
		assertTrue(janela.findViewById(R.id.audioRec).isEnabled());

		// required and empty: the screen stays
		proximo(janela);
		assertEquals("Campo obrigatório.", mensagem());
		assertNull(shadowOf(janela).getNextStartedActivity());

		String segunda = grava(janela);
		proximo(janela);
		// Same layout as the file item: Base64 of the file name, "####", Base64 of the full path
		// of the recording.
		String[] partes = ((DCColetaItemTexto) guardado(120L)).getValor().split("####");
		assertEquals(new File(segunda).getName(), new String(Base64Util.decode(partes[0])));
		assertEquals(segunda, new String(Base64Util.decode(partes[1])));
		assertNotNull(shadowOf(janela).getNextStartedActivity());
	}

	@Test
	public void audioSalvoTocadoFicaAoVoltar() throws Exception {
		JanelaNovaApropriacaoAudio janela = abre(JanelaNovaApropriacaoAudio.class, 120L);
		String gravada = grava(janela);
		proximo(janela);
		// the field opened again, as previous from the next field does
		ApropriacaoHandler.irParaCampo(ApropriacaoHandler.getMatriz(), 120L);
		JanelaNovaApropriacaoAudio reaberta = Robolectric.buildActivity(JanelaNovaApropriacaoAudio.class).setup().get();
		// Past the screen's 500 ms opening delay, so the buttons respond.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		reaberta.botaoReproduzir.performClick();
		// Going back while the saved recording plays must keep both the file and its answer in the
		// record.
		reaberta.findViewById(R.id.buttonAnterior).performClick();
		idle();
		assertTrue(new File(gravada).exists());
		assertTrue(ApropriacaoHandler.coleta.getItens().stream().anyMatch(i -> i.getMatrizItemId() == 120L));
	}

	@Test
	public void audioVoltarGravandoSoltaOMicrofone() throws Exception {
		JanelaNovaApropriacaoAudio janela = abre(JanelaNovaApropriacaoAudio.class, 120L);
		janela.findViewById(R.id.audioRec).performClick();
		// The recorder is read by reflection after the record click; after previous, its shadow
		// must report it released.
		MediaRecorder gravador = ReflectionHelpers.getField(janela, "gravador");
		janela.findViewById(R.id.buttonAnterior).performClick();
		idle();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(gravador).getState());
	}

	@Test
	public void audioMicrofoneOcupadoNaoGrava() throws Exception {
		JanelaNovaApropriacaoAudio janela = abre(JanelaNovaApropriacaoAudio.class, 120L);
		// Set after the screen opens, so only MediaRecorder.start fails: record stays enabled,
		// stop stays disabled, and next finds nothing to save.
		MicrofoneOcupado.ocupado = true;
		janela.findViewById(R.id.audioRec).performClick();
		assertTrue(janela.findViewById(R.id.audioRec).isEnabled());
		assertFalse(janela.botaoParar.isEnabled());
		proximo(janela);
		assertEquals("Campo obrigatório.", mensagem());
	}

	@Test
	public void gpsPrecisoAvancaSozinho() throws Exception {
		JanelaNovaApropriacaoGpsPrecisaoControlada janela = abre(JanelaNovaApropriacaoGpsPrecisaoControlada.class, 122L);
		// The form sets 20.0 as the minimum precision for item 122.
		assertEquals("Precisão mínima: 20.0", ((TextView) janela.findViewById(R.id.textViewPrecisaoMinima)).getText().toString());

		// A first fix of accuracy 5 at time 1000; the wait lasts until the screen has taken it as
		// ultimaLocalizacao.
		posicao(janela, 5f, 1000L);
		espera(() -> janela.ultimaLocalizacao != null);
		// A second fix of accuracy 4 at time 3000; the screen then moves on by itself, and the
		// stored CrdData holds that second fix (precision 4, time 3000).
		posicao(janela, 4f, 3000L);
		espera(() -> shadowOf(janela).peekNextStartedActivity() != null);

		CrdData guardada = new CrdData(((DCColetaItemTexto) guardado(122L)).getValor());
		assertEquals(4.0, guardada.getCrd_precisao(), 0.001);
		assertEquals(-23.5, guardada.getCrd_latitude(), 0.0001);
		assertEquals(3000L, guardada.getCrd_data().getTime());
	}

	@Test
	public void gpsImprecisoPerguntaSeContinua() throws Exception {
		JanelaNovaApropriacaoGpsPrecisaoControlada janela = abre(JanelaNovaApropriacaoGpsPrecisaoControlada.class, 122L);
		// Accuracy 50 exceeds the 20.0 minimum, so next asks first and stores nothing until the
		// positive button.
		posicao(janela, 50f, 1000L);
		espera(() -> janela.ultimaLocalizacao != null);

		proximo(janela);
		AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Precisão abaixo do mínimo. Deseja continuar?", shadowOf(pergunta).getMessage().toString());
		assertNull(guardado(122L));
		pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(50.0, new CrdData(((DCColetaItemTexto) guardado(122L)).getValor()).getCrd_precisao(), 0.001);
		assertNotNull(shadowOf(janela).getNextStartedActivity());
	}

	/** The main menu closed (log out) stops the GPS; reading the last position keeps it stopped. */
	@Test
	public void gpsParadoFicaParadoAoLerPosicao() throws Exception {
		LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Destroying the main menu stops the GPS; actualLocation afterwards must not register a
		// new GPS request.
		Robolectric.buildActivity(JanelaPrincipal.class).setup().destroy();
		GPSLocation.actualLocation();
		assertTrue(shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void rotaColetaPontosEReinicia() throws Exception {
		JanelaNovaApropriacaoRotaGps janela = abre(JanelaNovaApropriacaoRotaGps.class, 123L);
		// The field reads "Pontos: n"; contagem parses n, so "Pontos: 3" gives 3.
		TextView pontos = janela.findViewById(R.id.textView1);
		posicao(janela, 10f, 1000L);
		// one point each second (the form's interval) from the same fix
		espera(() -> contagem(pontos) >= 2);
		// Kept to tell, after the reset, that counting has started again from zero.
		String antes = pontos.getText().toString();

		janela.findViewById(R.id.rotaButton).performClick();
		assertEquals("Rota reiniciada.", ShadowToast.getTextOfLatestToast());
		assertEquals("Pontos: 0", ((TextView) janela.findViewById(R.id.qtdePontosRota)).getText().toString());
		// required: fewer than two points keep the screen
		proximo(janela);
		assertEquals("A rota precisa de ao menos dois pontos.", mensagem());
		assertNull(shadowOf(janela).getNextStartedActivity());

		// Waits until the text differs from before and at least two new points exist, the minimum
		// next accepts.
		espera(() -> !pontos.getText().toString().equals(antes) && contagem(pontos) >= 2);
		int coletados = contagem(pontos);
		proximo(janela);
		// the form's last item: the record is complete
		assertEquals("Registro salvo com sucesso.", ShadowToast.getTextOfLatestToast());
		// Each route point is stored as its own answer for item 123, so their number equals the
		// count shown; the last one keeps the fix's accuracy of 10.
		assertEquals(coletados, guardados(123L).size());
		assertEquals(10.0, new CrdData(((DCColetaItemGps) guardado(123L)).getValor()).getCrd_precisao(), 0.001);
	}

	@Test
	public void garminDaUmaPosicao() throws Exception {
		UsbDevice garmin = garmin();
		// true registers the device with permission already granted in the shadow UsbManager.
		shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(garmin, true);
		JanelaNovaApropriacaoGpsGarmin janela = abreGarmin();

		// the user allows the app to use the device
		janela.sendBroadcast(new Intent("com.android.example.USB_PERMISSION")
				.putExtra(UsbManager.EXTRA_DEVICE, garmin).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
		espera(() -> {
			// Each poll also advances the main looper 300 ms, so main-thread work the task posts
			// with a delay runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return shadowOf(janela).peekNextStartedActivity() != null;
		});

		// The values are those of the PVT record ConexaoGarmin returns; latitude and longitude go
		// out in radians and are expected back in degrees.
		CrdData guardada = new CrdData(((DCColetaItemTexto) guardado(110L)).getValor());
		assertEquals(-23.5, guardada.getCrd_latitude(), 0.0001);
		assertEquals(-46.6, guardada.getCrd_longitude(), 0.0001);
		assertEquals(5.0, guardada.getCrd_precisao(), 0.001);
		assertEquals(800.0, guardada.getCrd_altitude(), 0.001);
		assertEquals(5.0, guardada.getCrd_velocidade(), 0.001);
	}

	@Test
	public void garminComInterfaceOcupadaFechaCadaConexao() throws Exception {
		UsbDevice garmin = garmin();
		shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(garmin, true);
		// Claiming the interface now fails; both counters are zeroed before the screen opens, so
		// they count only this test's connections.
		ConexaoGarmin.recusa = true;
		ConexaoGarmin.abertas = ConexaoGarmin.fechadas = 0;
		JanelaNovaApropriacaoGpsGarmin janela = abreGarmin();
		janela.sendBroadcast(new Intent("com.android.example.USB_PERMISSION")
				.putExtra(UsbManager.EXTRA_DEVICE, garmin).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
		// the task tries again each pass; each try closes what it opened
		espera(() -> ConexaoGarmin.abertas >= 3);
		// Three opens and at least two closes: each failed try closed its connection before the
		// next, while the third may still be open.
		assertTrue(ConexaoGarmin.fechadas >= 2);
	}

	@Test
	public void garminSemPosicao() throws Exception {
		// No USB device is added and no permission sent, so the screen has no position when next
		// is pressed.
		JanelaNovaApropriacaoGpsGarmin janela = abreGarmin();
		proximo(janela);
		assertEquals("Posição GPS não localizada.", mensagem());
		assertNull(guardado(110L));
		assertNull(shadowOf(janela).getNextStartedActivity());
	}

	/**
	 * Main menu (which starts the GPS) → collect; form 1 is started as the project list does, and
	 * the item reached as the list of fields does.
	 */
	private <T extends Activity> T abre(Class<T> classe, long item) {
		// The main menu starts the GPS; the list screen is built from the intent its collect
		// button started.
		JanelaPrincipal principal = Robolectric.buildActivity(JanelaPrincipal.class).setup().get();
		principal.findViewById(R.id.bt_collect).performClick();
		Activity lista = Robolectric.buildActivity(JanelaNovaApropriacao.class, shadowOf(principal).getNextStartedActivity()).setup().get();
		DCMatriz matriz = null;
		for (DCMatriz m : ConfigUtil.getConfig().getMatrizes())
			if (m.getId() == 1L)
				matriz = m;
		// coleta is cleared so inicio starts a new record of form 1 instead of going on with
		// another test's.
		ApropriacaoHandler.coleta = null;
		ApropriacaoHandler.inicio(matriz);
		ApropriacaoHandler.proximo(lista);
		// proximo started the form's first field; that intent is cleared so the next one read is
		// the item's screen.
		shadowOf(lista).clearNextStartedActivities();
		ApropriacaoHandler.irParaCampo(matriz, item);
		ApropriacaoHandler.carregaCorrente(lista, "proximo");
		Intent intent = shadowOf(lista).getNextStartedActivity();
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		T janela = Robolectric.buildActivity(classe, intent).setup().get();
		// Idles, then waits past the 500 ms before next is taken, so proximo can press it at once.
		idle();
		// next is taken only 500 ms after the screen opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return janela;
	}

	/** Item 110 sits in a block shown when item 108 is "Sim" (1001): the record holds that answer. */
	private JanelaNovaApropriacaoGpsGarmin abreGarmin() {
		// The answer 1001.0 for item 108 is added after the screen opens, before next; the handler
		// checks it when moving past item 110.
		JanelaNovaApropriacaoGpsGarmin janela = abre(JanelaNovaApropriacaoGpsGarmin.class, 110L);
		DCColetaItemNumero sim = new DCColetaItemNumero();
		sim.setMatrizItemId(108L);
		sim.setValor(1001.0);
		ApropriacaoHandler.coleta.getItens().add(sim);
		return janela;
	}

	private void proximo(Activity janela) {
		janela.findViewById(R.id.buttonProximo).performClick();
		// Idled so the alert, toast or next activity posted by the click is in place before the
		// caller checks it.
		idle();
	}

	private static String mensagem() {
		// No idle here; callers idle first, through proximo or idle().
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The item's answers as stored on the device. */
	private static ArrayList<DCColetaItem> guardados(long item) {
		// Walks every stored record in file order; guardado returns the last answer found, or null
		// when there is none.
		ArrayList<DCColetaItem> achados = new ArrayList<DCColetaItem>();
		for (DCColeta coleta : ValuesUtil.getValuesFromFile(AndroidUtil.getAndroidID(RuntimeEnvironment.getApplication())).getColetas())
			for (DCColetaItem i : coleta.getItens())
				if (i.getMatrizItemId() == item)
					achados.add(i);
		return achados;
	}

	private static DCColetaItem guardado(long item) {
		ArrayList<DCColetaItem> achados = guardados(item);
		return achados.isEmpty() ? null : achados.get(achados.size() - 1);
	}

	private static String caminhoMostrado(JanelaNovaApropriacaoImagem janela) throws Exception {
		// The preview must hold a drawable; the path is read from the private caminhoImagem field
		// by reflection.
		ImageView preview = janela.findViewById(R.id.imageViewCam);
		assertNotNull(preview.getDrawable());
		Field campo = JanelaNovaApropriacaoImagem.class.getDeclaredField("caminhoImagem");
		campo.setAccessible(true);
		return (String) campo.get(janela);
	}

	private static File png(File arquivo, int largura, int altura) throws Exception {
		try (FileOutputStream saida = new FileOutputStream(arquivo)) {
			// A blank ARGB bitmap of the given size written as PNG at quality 100, so the screen
			// can decode it.
			Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, saida);
		}
		return arquivo;
	}

	/** The microphone records while the recorder runs; its bytes go to the recorder's file. */
	private static String grava(JanelaNovaApropriacaoAudio janela) throws Exception {
		// The record click sets caminhoAudio; the test then writes 2048 zero bytes there, the
		// recording that the shadow recorder does not make.
		janela.findViewById(R.id.audioRec).performClick();
		assertEquals("Gravando...", ShadowToast.getTextOfLatestToast());
		String caminho = janela.caminhoAudio;
		try (FileOutputStream saida = new FileOutputStream(caminho)) {
			saida.write(new byte[2048]);
		}
		janela.botaoParar.performClick();
		assertEquals("Gravação finalizada.", ShadowToast.getTextOfLatestToast());
		return caminho;
	}

	private static int contagem(TextView pontos) {
		// Drops the "Pontos: " prefix and parses the rest as the point count.
		return Integer.parseInt(pontos.getText().toString().substring("Pontos: ".length()));
	}

	private static void posicao(Activity janela, float precisao, long hora) {
		// Every fix sits at latitude -23.5 and longitude -46.6; only accuracy and time vary
		// between calls.
		Location local = new Location(LocationManager.GPS_PROVIDER);
		local.setLatitude(-23.5);
		local.setLongitude(-46.6);
		local.setAccuracy(precisao);
		local.setTime(hora);
		// simulateLocation passes the fix to the listeners registered on the shadow manager; the
		// idle runs what they post.
		shadowOf((LocationManager) janela.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(local);
		idle();
	}

	private static void espera(BooleanSupplier condicao) throws InterruptedException {
		// Polls every 50 ms for up to 15 s, idling the main looper each time; on timeout the
		// assertion fails with "tempo esgotado".
		long limite = System.currentTimeMillis() + 15000;
		while (!condicao.getAsBoolean()) {
			assertTrue("tempo esgotado", System.currentTimeMillis() < limite);
			Thread.sleep(50);
			idle();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void zeraGps() throws Exception {
		// Both static fields of GPSLocation are nulled, so the next getInstance builds them again
		// from the current context.
		for (String nome : new String[] { "instance", "locationManager" }) {
			Field campo = GPSLocation.class.getDeclaredField(nome);
			campo.setAccessible(true);
			campo.set(null, null);
		}
	}

	/**
	 * A Garmin on USB (VID 0x091E, PID 0x0003): endpoint 0 interrupt in (position data), 1 bulk
	 * in, 2 bulk out, as the task takes them.
	 */
	private static UsbDevice garmin() {
		// Interface class 255 on every level; the endpoint addresses carry direction in bit 0x80
		// (0x81 and 0x82 in, 0x03 out), which native_bulk_request checks.
		UsbInterface interfaceGarmin = new UsbInterface(0, 0, "Garmin", 255, 255, 255);
		interfaceGarmin.setEndpoints(new UsbEndpoint[] {
				new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1),
				new UsbEndpoint(0x82, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
				new UsbEndpoint(0x03, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0) });
		UsbConfiguration configuracao = new UsbConfiguration(1, "Garmin", 0, 50);
		configuracao.setInterfaces(new UsbInterface[] { interfaceGarmin });
		return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x091E, 0x0003, 255, 255, 255, "Garmin", "GPS 18x",
				"1.0", new UsbConfiguration[] { configuracao }, "1", false, false, false, false, false)
				.build(new IUsbSerialReader.Default());
	}

	/**
	 * The device's side of the USB link (Garmin USB protocol), under the framework's own Java code:
	 * Start_Session (type 0, pid 5) opens the session, answered on bulk in; Command_Data (type 20,
	 * pid 10) Start_Pvt_Data (49) makes the interrupt endpoint send a PVT record (type 20, pid 51,
	 * 64 bytes).
	 */
	@Implements(UsbDeviceConnection.class)
	public static class ConexaoGarmin {

		/** Set: another driver holds the interface. */
		static boolean recusa;
		/**
		 * Volatile because the screen's task thread changes them while the test thread polls them
		 * in espera.
		 */
		static volatile int abertas, fechadas;
		@RealObject
		private UsbDeviceConnection conexao;
		/**
		 * Per-connection state: a new connection starts with no session and no PVT request.
		 */
		private boolean sessao;
		private boolean pvtPedido;

		/**
		 * A phone's UsbManager.openDevice gives the connection the app's context and opens it
		 * (native_open); Robolectric's does neither.
		 */
		@Implementation
		protected void __constructor__(UsbDevice device) {
			// Runs the real constructor, then sets the context and a nonzero native handle so the
			// connection counts as open until native_close zeroes it.
			Shadow.invokeConstructor(UsbDeviceConnection.class, conexao, ClassParameter.from(UsbDevice.class, device));
			ReflectionHelpers.setField(conexao, "mContext", RuntimeEnvironment.getApplication());
			ReflectionHelpers.setField(conexao, "mNativeContext", 1L);
			abertas++;
		}

		@Implementation
		protected void native_close() {
			ReflectionHelpers.setField(conexao, "mNativeContext", 0L);
			fechadas++;
		}

		@Implementation
		protected boolean native_claim_interface(int interfaceId, boolean force) {
			return !recusa;
		}

		@Implementation
		protected int native_control_request(int requestType, int request, int value, int index, byte[] buffer,
				int offset, int length, int timeout) {
			// Every control transfer reports its full length, as a success.
			return length;
		}

		@Implementation
		protected int native_bulk_request(int endereco, byte[] buffer, int offset, int length, int timeout) {
			// Outgoing transfers (direction bit clear) are parsed; the session flag needs byte 0
			// equal to 0 and the short at 4 equal to 5, and the PVT request is accepted only once
			// a session exists.
			ByteBuffer pacote = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
			if ((endereco & UsbConstants.USB_DIR_IN) == 0) {
				sessao |= pacote.get(0) == 0 && pacote.getShort(4) == 5;
				pvtPedido |= sessao && pacote.get(0) == 20 && pacote.getShort(4) == 10 && pacote.getInt(8) == 2
						&& pacote.getShort(12) == 49;
				return length;
			}
			// Bulk in answers 12 bytes once a session is open, 0 before; any other in address is
			// the interrupt endpoint.
			if (endereco == 0x82)
				return sessao ? 12 : 0;
			if (!pvtPedido)
				return 0;
			// Header type 20, id 51, data size 64 at offset 8, then the record from offset 12; 12
			// + 64 gives the 76 returned, with latitude and longitude written in radians.
			pacote.put(0, (byte) 20).putShort(4, (short) 51).putInt(8, 64);
			pacote.putFloat(12, 790f).putFloat(16, 5f).putFloat(20, 4f).putFloat(24, 3f).putShort(28, (short) 3)
					.putDouble(30, 1000.0).putDouble(38, Math.toRadians(-23.5)).putDouble(46, Math.toRadians(-46.6))
					.putFloat(54, 3f).putFloat(58, 4f).putFloat(62, 0f).putFloat(66, 10f).putShort(70, (short) 18)
					.putInt(72, 9000);
			return 76;
		}
	}

	/** A microphone another app holds: the recorder prepares, but cannot start. */
	@Implements(MediaRecorder.class)
	public static class MicrofoneOcupado extends ShadowMediaRecorder {

		/**
		 * Static, so set by the test and read by every recorder's shadow; setUp resets it.
		 */
		static boolean ocupado;

		@Implementation
		@Override
		protected void start() {
			// Throws from start only, so prepare still succeeds and the screen meets the failure
			// when recording begins.
			if (ocupado)
				throw new RuntimeException("start failed.");
			super.start();
		}
	}
}
