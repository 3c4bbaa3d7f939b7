/*
 * Covers the planned, finished and unfinished record screens opened from the main menu. guarda
 * stores records built by coleta from typed items, so each test starts from records saved as a
 * form would save them. Screens are opened by clicking a main-menu button and building the
 * recorded intent. The checks read list adapters, the texts found by mostra, the next started
 * activity and ApropriacaoHandler's current record, and finally the stored values files.
 */
package br.com.landario.datacollector.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import br.com.landario.datacollector.android.Apoio;
import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.ColetaLista;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemGps;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.location.CrdData;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Base64Util;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

/**
 * J13 planned collections, J14 finished records, J15 unfinished records: each from the main menu,
 * with the stand-in's configuration and joao logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrosTest {

	/**
	 * Device id that names the values files; read in setUp after the wipe and used by guarda and
	 * by the file checks.
	 */
	private String androidId;

	@Before
	public void setUp() throws Exception {
		// Wipe before reading the device id and loading the configuration; log in last.
		Apoio.limpa();
		androidId = AndroidUtil.getAndroidID(RuntimeEnvironment.getApplication());
		Apoio.configura();
		Apoio.entra();
		// The handler's current record is static, so an earlier test's record is cleared before
		// any screen opens.
		ApropriacaoHandler.coleta = null;
	}

	@Test
	public void coletaPlanejadaFiltraECopiaComoNovoRegistro() {
		ActivityController<JanelaColetasPlanejadas> controle = Robolectric.buildActivity(JanelaColetasPlanejadas.class,
				menu(R.id.bt_planned)).setup();
		JanelaColetasPlanejadas janela = controle.get();
		ListView lista = janela.findViewById(R.id.planejado_listview);
		// a stop and a start (screen off and on) must not add the list again
		controle.stop().start();
		FormularioTest.idle();
		// A title count of 1 and a single adapter row show the list was loaded once despite the
		// restart.
		assertEquals("Coletas planejadas (1)", texto(janela, R.id.coleta_frame_titulo));
		assertEquals(1, lista.getAdapter().getCount());
		// The field spinner offers two fields for this form.
		assertEquals(2, ((Spinner) janela.findViewById(R.id.coleta_lista_spinner_campo)).getAdapter().getCount());

		// Filtering by the other form empties the list; switching back to Vistoria and to the name
		// field brings the plan back.
		seleciona(janela, R.id.coleta_lista_spinner_matriz, "Formulário completo");
		assertEquals(0, lista.getAdapter().getCount());
		seleciona(janela, R.id.coleta_lista_spinner_matriz, "Vistoria");
		seleciona(janela, R.id.coleta_lista_spinner_campo, "Nome do morador");
		assertEquals(1, lista.getAdapter().getCount());
		((TextView) janela.findViewById(R.id.file_search_text_field)).setText("pedro");
		assertEquals(0, lista.getAdapter().getCount());
		((TextView) janela.findViewById(R.id.file_search_text_field)).setText("MARIA");
		FormularioTest.idle();
		assertEquals(1, lista.getAdapter().getCount());

		// the tap opens the one field the plan left open (201, default "Ocupado"); next stores it
		shadowOf(lista).performItemClick(0);
		// The tap starts the screen for the single open field; it is built from that intent before
		// next is pressed.
		Activity campo = Robolectric.buildActivity(JanelaNovaApropriacaoLista.class, proxima(janela)).setup().get();
		// Moves the emulated clock forward one second before the field is answered.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		campo.findViewById(R.id.buttonProximo).performClick();
		FormularioTest.idle();

		// Read from the file rather than memory, so the check proves the new record was written.
		ArrayList<DCColeta> guardadas = ValuesUtil.getValuesFromFile(androidId).getColetas();
		assertEquals(1, guardadas.size());
		DCColeta nova = guardadas.get(0);
		// 9001 links the new record to its plan; the name in field 202 came from the plan, and
		// field 201 holds 2001, the default option's value.
		assertEquals(Long.valueOf(9001), nova.getColetaPlanejadaId());
		assertEquals(Integer.valueOf(1), nova.getCompleto());
		assertEquals("Maria Souza", ((DCColetaItemTexto) item(nova, 202L)).getValor());
		assertEquals(2001.0, ((DCColetaItemNumero) item(nova, 201L)).getValor(), 0);
		// answered, so no longer planned
		janela = Robolectric.buildActivity(JanelaColetasPlanejadas.class, menu(R.id.bt_planned)).setup().get();
		assertEquals("Coletas planejadas (0)", texto(janela, R.id.coleta_frame_titulo));
	}

	@Test
	public void registroFinalizadoEditaCopiaEApagaComArquivos() throws Exception {
		// The photo lives in the app's root folder and is referenced by field 118, so deleting
		// record 1 must delete the file too.
		File foto = new File(AndroidUtil.getAppRootDir(), "fachada.jpg");
		assertTrue(foto.createNewFile());
		// Record 1 belongs to form 1 and record 2 to form 2, both finished.
		guarda(coleta(1L, 1L, 1, texto(101L, "529.982.247-25"), texto(118L, foto.getAbsolutePath()), arquivo()));
		guarda(coleta(2L, 2L, 1, numero(201L, 2001), texto(202L, "Ana Lima")));

		JanelaRegistros janela = abreRegistros();
		assertEquals("Registros (2)", texto(janela, R.id.regs_header_title));
		// The list shows the newest record first, so record 1's texts are in row 1.
		assertTrue(mostra(((ListView) janela.findViewById(R.id.regs_list)).getChildAt(1), "529.982.247-25"));
		assertTrue(mostra(((ListView) janela.findViewById(R.id.regs_list)).getChildAt(1), "laudo1.pdf"));

		// Option positions in the row's dialog are 0 Editar, 1 Copiar, 2 Apagar.
		opcao(janela, 0, 1); // Copiar, on the newest record (2)
		assertEquals(JanelaNovaApropriacaoLista.class.getName(), proxima(janela).getComponent().getClassName());
		// The copy is the third record in memory: it takes the next id, 3, and stays unfinished so
		// it opens as a form in progress.
		DCColeta copia = ValuesUtil.getValues(androidId).getColetas().get(2);
		assertEquals(Long.valueOf(3), copia.getId());
		assertEquals(Integer.valueOf(0), copia.getCompleto());
		assertEquals("Ana Lima", ((DCColetaItemTexto) item(copia, 202L)).getValor());

		janela = abreRegistros();
		opcao(janela, 0, 0); // Editar
		assertEquals(JanelaNovaApropriacaoLista.class.getName(), proxima(janela).getComponent().getClassName());
		// Editing makes record 2 itself the current record and marks it unfinished, which is why
		// the next listing holds only record 1.
		assertEquals(Long.valueOf(2), ApropriacaoHandler.coleta.getId());
		assertEquals(Integer.valueOf(0), ApropriacaoHandler.coleta.getCompleto());

		janela = abreRegistros(); // record 2 is open again, so only 1 is listed
		assertEquals("Registros (1)", texto(janela, R.id.regs_header_title));
		opcao(janela, 0, 2); // Apagar
		// Confirming must delete record 1's values file and the photo it referenced, then start
		// the records screen again.
		AlertDialog confirma = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja remover este registro?", shadowOf(confirma).getTitle().toString());
		confirma.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FormularioTest.idle();
		assertFalse(foto.exists());
		assertFalse(new File(AndroidUtil.getValuesFilename(androidId, 1L)).exists());
		assertEquals(JanelaRegistros.class.getName(), proxima(janela).getComponent().getClassName());
	}

	@Test
	public void registrosVoltamNaOrdemDeCriacaoDepoisDeReiniciar() throws Exception {
		// Written in scrambled id order; after the restart the list must read 6 down to 1, the
		// highest id first, whatever order the files were written in.
		for (long id : new long[] { 4, 1, 6, 2, 5, 3 })
			guarda(coleta(id, 2L, 1, numero(201L, 2001)));
		// the app's process ends: its statics go, the files stay
		Apoio.limpa();
		Apoio.entra();

		ListView lista = abreRegistros().findViewById(R.id.regs_list);
		for (int i = 0; i < 6; i++)
			assertEquals(String.valueOf(6 - i), ((ColetaLista) lista.getAdapter().getItem(i)).getId());
	}

	@Test
	public void registroIncompletoRetomaEApaga() throws Exception {
		// a real server's item ids lie outside the small Long cache: give the route such an id
		DCMatrizItem rota = campo(123L);
		rota.setId(9123L);
		// The stored configuration now carries 9123, so the GPS items below use that id to count
		// as the route's points.
		ConfigUtil.storeConfig(ConfigUtil.getConfig());
		DCColeta completo = coleta(1L, 1L, 0, texto(101L, "529.982.247-25"), arquivo());
		// Three points with latitudes 0.001 apart, -15.78, -15.781 and -15.782, so record 1's row
		// must report 3 coordinates.
		for (int i = 0; i < 3; i++)
			completo.getItens().add(ponto(9123L, -15.78 - i / 1000.0));
		guarda(completo);
		// Record 2 answers only field 101.
		guarda(coleta(2L, 1L, 0, texto(101L, "111.444.777-35")));

		JanelaRegistrosIncompletos janela = abreIncompletos();
		ListView lista = janela.findViewById(R.id.janela_registros_incompletos_list_deletar);
		assertTrue(mostra(lista.getChildAt(1), "laudo1.pdf"));
		assertTrue(mostra(lista.getChildAt(1), "Coordenadas: 3"));

		// Row 0 is record 2, whose only answer is field 101; resuming from the last field opens
		// field 102 on the long-text screen.
		menuDeContexto(janela, 0, "Retomar do Último Campo");
		assertEquals(JanelaNovaApropriacaoTextoLongo.class.getName(), proxima(janela).getComponent().getClassName());
		assertEquals(Long.valueOf(102), ApropriacaoHandler.getCampoCorrente().getId());

		janela = abreIncompletos();
		// Row 1 is record 1; resuming from the first field opens the text screen and makes record
		// 1 current.
		menuDeContexto(janela, 1, "Retomar do Primeiro Campo");
		assertEquals(JanelaNovaApropriacaoTexto.class.getName(), proxima(janela).getComponent().getClassName());
		assertEquals(Long.valueOf(1), ApropriacaoHandler.coleta.getId());

		janela = abreIncompletos();
		// The field picker lists the form's field titles; row 1 is the file field 119, and tapping
		// it opens the file screen on that field.
		menuDeContexto(janela, 1, "Ir para Campo...");
		JanelaRegistrosIncompletosCampo campos = Robolectric.buildActivity(JanelaRegistrosIncompletosCampo.class,
				proxima(janela)).setup().get();
		ListView titulos = campos.findViewById(R.id.regis_incomp_campo_list);
		assertEquals("Documento do imóvel", titulos.getAdapter().getItem(1));
		shadowOf(titulos).performItemClick(1);
		assertEquals(JanelaNovaApropriacaoArquivo.class.getName(), proxima(campos).getComponent().getClassName());
		assertEquals(Long.valueOf(119), ApropriacaoHandler.getCampoCorrente().getId());

		janela = abreIncompletos();
		// Row 0 is record 2 again; after confirming, its values file is gone and one record
		// remains stored.
		menuDeContexto(janela, 0, "Apagar Registro");
		AlertDialog confirma = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja realmente apagar este registro?", shadowOf(confirma).getMessage().toString());
		confirma.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FormularioTest.idle();
		assertFalse(new File(AndroidUtil.getValuesFilename(androidId, 2L)).exists());
		assertEquals(1, ValuesUtil.getValuesFromFile(androidId).getColetas().size());
	}

	// --- the main menu and the screens' own controls

	private Intent menu(int botao) {
		// The button must be enabled before the click, so a disabled menu entry fails here instead
		// of starting nothing; returns the intent the menu started.
		JanelaPrincipal principal = Robolectric.buildActivity(JanelaPrincipal.class).setup().get();
		View view = principal.findViewById(botao);
		assertTrue(view.isEnabled());
		view.performClick();
		FormularioTest.idle();
		return proxima(principal);
	}

	private JanelaRegistros abreRegistros() {
		return Robolectric.buildActivity(JanelaRegistros.class, menu(R.id.bt_done)).setup().get();
	}

	private JanelaRegistrosIncompletos abreIncompletos() {
		return Robolectric.buildActivity(JanelaRegistrosIncompletos.class, menu(R.id.bt_pending)).setup().get();
	}

	/** Taps a row of the records list and picks an option of its menu. */
	private static void opcao(JanelaRegistros janela, int linha, int opcao) {
		// Tapping a row opens a dialog of options, and clickOnItem picks one by position.
		shadowOf((ListView) janela.findViewById(R.id.regs_list)).performItemClick(linha);
		FormularioTest.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(opcao);
		FormularioTest.idle();
	}

	/** Long-presses a row and picks the context menu entry with this title. */
	private static void menuDeContexto(JanelaRegistrosIncompletos janela, int linha, String titulo) {
		ListView lista = janela.findViewById(R.id.janela_registros_incompletos_list_deletar);
		lista.getChildAt(linha).performLongClick();
		FormularioTest.idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Picks by title, so the test doesn't depend on the menu's order; a title that isn't
		// listed clicks nothing.
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
			if (menu.getListView().getAdapter().getItem(i).toString().equals(titulo))
				shadowOf(menu).clickOnItem(i);
		FormularioTest.idle();
	}

	private static void seleciona(Activity janela, int id, String valor) {
		Spinner spinner = janela.findViewById(id);
		// Compares adapter items with equals; a value that isn't listed leaves the selection
		// unchanged.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++)
			if (spinner.getAdapter().getItem(i).equals(valor))
				spinner.setSelection(i);
		FormularioTest.idle();
	}

	private static Intent proxima(Activity janela) {
		return shadowOf(janela).getNextStartedActivity();
	}

	private static String texto(Activity janela, int id) {
		return ((TextView) janela.findViewById(id)).getText().toString();
	}

	static boolean mostra(View view, String texto) {
		// Depth-first search for a TextView whose text contains the substring; visibility isn't
		// checked, and MetasTest uses it as well.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(texto))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (mostra(((ViewGroup) view).getChildAt(i), texto))
					return true;
		return false;
	}


	// --- records as a finished or left form stores them

	private void guarda(DCColeta coleta) {
		// Stores through the same call the app uses, so the screens read the record as saved data.
		ValuesUtil.storeValue(androidId, coleta);
	}

	private static DCColeta coleta(Long id, Long matriz, int completo, DCColetaItem... itens) {
		// Every record has the same login and is dated now; completo 1 means finished and 0
		// unfinished.
		DCColeta coleta = new DCColeta();
		coleta.setId(id);
		coleta.setMatrizId(matriz);
		coleta.setLogin("joao");
		coleta.setCompleto(completo);
		coleta.setDataRegistro(new Date());
		for (DCColetaItem item : itens)
			coleta.getItens().add(item);
		return coleta;
	}

	private static DCColetaItem texto(Long campo, String valor) {
		DCColetaItemTexto item = new DCColetaItemTexto();
		item.setMatrizItemId(campo);
		item.setValor(valor);
		return item;
	}

	private static DCColetaItem numero(Long campo, double valor) {
		DCColetaItemNumero item = new DCColetaItemNumero();
		item.setMatrizItemId(campo);
		item.setValor(valor);
		return item;
	}

	/** As the file screen stores it: Base64 of the name, "####", Base64 of the copy's path. */
	private static DCColetaItem arquivo() {
		return texto(119L, Base64Util.encode("laudo1.pdf") + "####" + Base64Util.encode("/sdcard/DataCollector/laudo1.pdf"));
	}

	private static DCColetaItem ponto(Long campo, double latitude) {
		Location local = new Location("gps");
		local.setLatitude(latitude);
		local.setLongitude(-47.93);
		DCColetaItemGps item = new DCColetaItemGps();
		item.setMatrizItemId(campo);
		// The value is the Base64 form of a CrdData built from the Location; longitude stays
		// fixed, so only the latitude varies between points.
		item.setValor(new CrdData(local).toBase64());
		return item;
	}

	private static DCColetaItem item(DCColeta coleta, Long campo) {
		// Matches with equals on the Long ids and returns null when the record lacks the field.
		for (DCColetaItem item : coleta.getItens())
			if (item.getMatrizItemId().equals(campo))
				return item;
		return null;
	}

	private static DCMatrizItem campo(Long id) {
		// equals compares the Long values, so an id such as 9123, above the small-value cache,
		// still matches; returns null if no item of the first form has the id.
		for (DCMatrizItem item : ConfigUtil.getConfig().getMatrizes().get(0).getItens())
			if (item.getId().equals(id))
				return item;
		return null;
	}
}
