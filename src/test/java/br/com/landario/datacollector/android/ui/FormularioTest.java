/*
 * Robolectric walk through form 1 of the loaded configuration, from the form list to the stored
 * record. lista opens the form list from the main menu, abre taps a form row, and each item screen
 * is filled by preenche and left through proxima. proxima waits out the screen's guard and taps
 * next. segue then builds whatever intent was started, keeps its controller in the static aberta,
 * and tears down the previous screen once it has finished. guardadas reads the stored records
 * back, and texto and numeros pick answers out by form item id. setUp runs prepara before every
 * test.
 */
package br.com.landario.datacollector.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import br.com.landario.datacollector.android.Apoio;
import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCColetaItemRankingRespostas;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Base64Util;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

/**
 * J10: main menu → collect → JanelaNovaApropriacao → form 1 → its item screens → stored record,
 * with the form loop, the restricted form and the per-project goal rows. The static helpers move
 * through the screens for ItensTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class FormularioTest {

	@Before
	public void setUp() throws Exception {
		prepara();
	}

	@Test
	public void preencheFormularioAteOFimEAbreOutroPeloLoop() {
		// Row 0 of the first project is form 1; the loop below records each screen it passes,
		// tapping or swiping as that screen type needs.
		Activity tela = abre(0);
		List<String> telas = new ArrayList<>();
		Map<Long, Long> abertas = new HashMap<>();
		do {
			telas.add(tela.getClass().getSimpleName().replace("JanelaNovaApropriacao", ""));
			// Keeps the opening time of each field's screen, keyed by form item id, to compare
			// with the stored start times.
			abertas.put(((JanelaNovaApropriacaoItemGeral) tela).getMatrizItem().getId(), ((JanelaNovaApropriacaoItemGeral) tela).getInicio());
			if (telas.size() != 3) // back on the first field, its answer is kept
				preenche(tela);
			// On the second screen, Previous is tapped after the guard has passed, to show that
			// the first field kept its formatted text.
			if (tela instanceof JanelaNovaApropriacaoTextoLongo && telas.size() == 2) {
				espera();
				tela.findViewById(R.id.buttonAnterior).performClick();
				tela = segue(tela);
				assertEquals("123.456.789-09", texto(tela, R.id.ed_value));
			} else if (tela instanceof JanelaNovaApropriacaoLabel) {
				desliza(tela.findViewById(R.id.TableLayoutDadosExec));
				tela = segue(tela);
			} else
				tela = proxima(tela);
		} while (!(tela instanceof JanelaNovaApropriacaoTexto) || telas.size() < 3);

		// Garmin (ordem 10) sits in a block shown only when "Há medidor" is Sim: skipped.
		assertEquals(Arrays.asList("Texto", "TextoLongo", "Texto", "TextoLongo", "Label", "LabelImagem", "Data", "Tempo",
				"NumeroInteiro", "Lista", "NumeroDecimal", "Checklist", "RankingRespostas", "ListaImagem",
				"ChecklistImagem", "CodigoBarras", "Imagem", "Arquivo", "Audio", "AssinaturaEletronica",
				"GpsPrecisaoControlada", "RotaGps"), telas);
		assertEquals(tela.getString(2131492979), ShadowToast.getTextOfLatestToast());

		// The first stored record holds the finished form; completo 1 marks it as complete.
		DCColeta guardada = guardadas().get(0);
		assertEquals(Integer.valueOf(1), guardada.getCompleto());
		assertEquals("123.456.789-09", texto(guardada, 101));
		assertEquals("Casa de esquina,\nportão azul.", texto(guardada, 102));
		// Zeroing the time before setting the date gives local midnight on the date the picker got
		// (month 2 is March, as Calendar counts from 0); the stored value is in seconds, hence the
		// division by 1000.
		Calendar data = Calendar.getInstance();
		data.setTimeInMillis(0);
		data.set(2025, 2, 15);
		assertArrayEquals(new double[] { data.getTimeInMillis() / 1000 }, numeros(guardada, 105), 0);
		// The time picker set to 1 h 30 min is stored as 1*3600 + 30*60 = 5400 seconds.
		assertArrayEquals(new double[] { 5400 }, numeros(guardada, 106), 0);
		assertArrayEquals(new double[] { 42 }, numeros(guardada, 107), 0);
		assertArrayEquals(new double[] { 1002 }, numeros(guardada, 108), 0);
		assertArrayEquals(new double[] { 3.5 }, numeros(guardada, 112), 0);
		// numeros sorts the values, so the checklist ids compare the same whatever order they were
		// tapped in.
		assertArrayEquals(new double[] { 1102, 1104 }, numeros(guardada, 113), 0);
		// Each ranking answer is stored as an option value with its position; the pairs are sorted
		// as strings before the comparison.
		assertEquals("[1201.0=2, 1203.0=1]", guardada.getItens().stream().filter(i -> i.getMatrizItemId() == 114)
				.map(i -> ((DCColetaItemRankingRespostas) i).getValor() + "=" + ((DCColetaItemRankingRespostas) i).getNumOrdem())
				.sorted().collect(Collectors.toList()).toString());
		assertArrayEquals(new double[] { 1302 }, numeros(guardada, 115), 0);
		assertArrayEquals(new double[] { 1401, 1403 }, numeros(guardada, 116), 0);
		assertEquals("7891000312348", texto(guardada, 117));
		// The signature is stored as Base64, and bytes 1 to 3 of the decoded data spell the PNG
		// signature.
		byte[] png = Base64Util.decode(texto(guardada, 121));
		assertEquals("PNG", new String(png, 1, 3));
		// texto returns null when a field has no stored item.
		assertNull(texto(guardada, 103));
		assertNull(texto(guardada, 104));
		assertNull(texto(guardada, 110));
		// Each answer is timed from when its own screen opened.
		for (DCColetaItem item : guardada.getItens())
			assertEquals(abertas.get(item.getMatrizItemId()), item.getInicio());

		// "Loop de formulário": a new empty record of the same form starts at its first field.
		assertEquals(Long.valueOf(1), ApropriacaoHandler.coleta.getMatrizId());
		// The looped record takes the next id after the stored one.
		assertEquals(guardada.getId() + 1, (long) ApropriacaoHandler.coleta.getId());
		assertEquals("", texto(tela, R.id.ed_value));
	}

	@Test
	public void formularioComMetaAtingidaMostraAviso() {
		// Two pending records of form 2, each with the value 2001 on item 201; this is the data
		// behind the goal test's expected warning.
		for (long id = 1; id <= 2; id++) {
			DCColeta coleta = new DCColeta();
			coleta.setId(id);
			coleta.setMatrizId(2L);
			coleta.setLogin("joao");
			coleta.setCompleto(0);
			coleta.setDataRegistro(new java.util.Date());
			DCColetaItemNumero situacao = new DCColetaItemNumero();
			situacao.setMatrizItemId(201L);
			situacao.setValor(2001.0);
			coleta.getItens().add(situacao);
			ValuesUtil.storeValue(AndroidUtil.getAndroidID(RuntimeEnvironment.getApplication()), coleta);
		}
		Activity lista = lista();
		assertEquals("Formulário completo", texto(formularios(lista).getChildAt(0), R.id.coleta_item_nome));
		View vistoria = formularios(lista).getChildAt(1);
		assertEquals("Vistoria", texto(vistoria, R.id.coleta_item_nome));
		vistoria.performClick();
		// Tapping the form whose goal is met shows the aviso_matriz toast and starts no screen.
		assertEquals(lista.getString(R.string.aviso_matriz), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(lista).getNextStartedActivity());
	}

	@Test
	public void projetoMostraAsMetasDosSeusFormularios() {
		// Form 1 moves to a project of its own and waits for form 2, so only form 2's project,
		// which holds the goal, is listed.
		DCMatriz formulario = ConfigUtil.getConfig().getMatrizes().get(0);
		formulario.setProjetoId(20L);
		// Required precedence on form 2 keeps form 1 waiting, so its project is not the first row.
		formulario.setPrecedenciaOpcional(false);
		formulario.getMatrizesPrecedentes().add(2L);
		View projeto = ((ListView) lista().findViewById(R.id.nova_apropriacao_content)).getChildAt(0);
		assertEquals("Vistoria", texto(projeto, R.id.coleta_item_nome));
		assertEquals(View.VISIBLE, projeto.findViewById(R.id.metasInfo).getVisibility());
		assertEquals("0%", texto(projeto, R.id.percentualProjeto));
	}

	// ---- shared by ItensTest ----

	/** Stand-in configuration, joao logged in; the device screens (another job) are passed empty. */
	static void prepara() throws Exception {
		Apoio.limpa();
		Apoio.configura();
		Apoio.entra();
		// Any media source reports a duration of 100 ms and no preparation delay, so audio screens
		// can prepare with no real file.
		ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Drops the "Valor obrigatório" rule from item 118 onwards, except item 121, so those
		// screens can be passed without input while the signature stays required.
		for (DCMatrizItem item : ConfigUtil.getConfig().getMatrizes().get(0).getItens())
			if (item.getId() >= 118 && item.getId() != 121)
				item.getValidacoes().removeIf(v -> v.getTipo().equals("Valor obrigatório"));
	}

	/** Main menu → collect: the form list. */
	static Activity lista() {
		JanelaPrincipal principal = Robolectric.buildActivity(JanelaPrincipal.class).setup().get();
		// segue follows the start that the collect button made.
		principal.findViewById(R.id.bt_collect).performClick();
		return segue(principal);
	}

	static ListView formularios(Activity lista) {
		// The form list is nested inside the first project row of the outer list.
		return ((ListView) lista.findViewById(R.id.nova_apropriacao_content)).getChildAt(0).findViewById(R.id.matrizList);
	}

	/** Taps the form at this row of the first project: its first item screen. */
	static Activity abre(int linha) {
		Activity lista = lista();
		ListView matrizes = formularios(lista);
		// Position and id are both given as the row index.
		matrizes.performItemClick(matrizes.getChildAt(linha), linha, linha);
		return segue(lista);
	}

	/** From the form's start to the first screen of this class, the ones before filled. */
	static <T extends Activity> T ate(Class<T> alvo) {
		// Fills every screen before the target, so the target opens with the answers it may depend
		// on.
		Activity tela = abre(0);
		while (!alvo.isInstance(tela)) {
			preenche(tela);
			tela = proxima(tela);
		}
		return alvo.cast(tela);
	}

	/** Taps next once the screen's 500 ms guard has passed; the screen opened, or null. */
	static Activity proxima(Activity tela) {
		// Waiting 600 ms clears the 500 ms guard, so the tap is not ignored.
		espera();
		tela.findViewById(R.id.buttonProximo).performClick();
		return segue(tela);
	}

	/**
	 * Controller of the screen that segue opened last; it is kept between calls so it can be torn
	 * down once that screen finishes.
	 */
	private static ActivityController<Activity> aberta;

	/** Opens the screen the last one started; a finished one is stopped, as Android does. */
	@SuppressWarnings("unchecked")
	static Activity segue(Activity de) {
		// Runs the click's handlers so that any start is queued before it is read.
		idle();
		Intent intent = shadowOf(de).getNextStartedActivity();
		if (intent == null)
			return null;
		ActivityController<Activity> anterior = aberta;
		try {
			aberta = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// Only the screen passed in is torn down, and only if it finished; a screen that stays
		// open is kept alive.
		if (anterior != null && anterior.get() == de && de.isFinishing())
			anterior.pause().stop().destroy();
		// Lets the new screen's posted startup work run before it is returned.
		idle();
		return aberta.get();
	}

	/** The answers of the issue, given as the user gives them. */
	static void preenche(Activity tela) {
		// Each screen type gets the input whose stored form the main test checks; the 11 digits
		// typed here come back formatted.
		if (tela instanceof JanelaNovaApropriacaoTexto)
			((EditText) tela.findViewById(R.id.ed_value)).setText("12345678909");
		else if (tela instanceof JanelaNovaApropriacaoTextoLongo)
			((EditText) tela.findViewById(R.id.ed_long_value)).setText("Casa de esquina,\nportão azul.");
		else if (tela instanceof JanelaNovaApropriacaoNumeroInteiro)
			((EditText) tela.findViewById(R.id.apropriacao_numerointeiro_inteiro)).setText("42");
		else if (tela instanceof JanelaNovaApropriacaoNumeroDecimal)
			((EditText) tela.findViewById(R.id.apropriacao_numerodecimal_decimal)).setText("3.5");
		else if (tela instanceof JanelaNovaApropriacaoData)
			((DatePicker) tela.findViewById(R.id.dp_data)).updateDate(2025, 2, 15);
		else if (tela instanceof JanelaNovaApropriacaoTempo) {
			((TimePicker) tela.findViewById(R.id.timePicker1)).setCurrentHour(1);
			((TimePicker) tela.findViewById(R.id.timePicker1)).setCurrentMinute(30);
		} else if (tela instanceof JanelaNovaApropriacaoLista)
			((Spinner) tela.findViewById(R.id.apropriacao_lista_spinner)).setSelection(1);
		else if (tela instanceof JanelaNovaApropriacaoChecklist) {
			toca(tela.findViewById(R.id.checklistLista), "Fogão");
			toca(tela.findViewById(R.id.checklistLista), "Máquina de lavar");
		} else if (tela instanceof JanelaNovaApropriacaoRankingRespostas) {
			toca(tela.findViewById(R.id.lista_ranking), "Segurança");
			toca(tela.findViewById(R.id.lista_ranking), "Saúde");
		} else if (tela instanceof JanelaNovaApropriacaoListaImagem)
			tela.findViewById(1302).performClick();
		else if (tela instanceof JanelaNovaApropriacaoChecklistImagem) {
			tela.findViewById(1401).performClick();
			tela.findViewById(1403).performClick();
		} else if (tela instanceof JanelaNovaApropriacaoCodigoBarras) {
			// The barcode field is typed into only after the guard has passed.
			espera();
			((EditText) tela.findViewById(R.id.et_barcode)).setText("7891000312348");
		} else if (tela instanceof JanelaNovaApropriacaoAssinaturaEletronica)
			arrasta(((ViewGroup) tela.findViewById(R.id.assinaturaPad)).getChildAt(0), 10, 90);
	}

	/** Taps the row showing this text: its check box, or the row itself. */
	static void toca(ListView lista, String texto) {
		// A row's label is either the row itself when it is a CheckBox, its R.id.texto view, or
		// its first CheckBox child. A CheckBox is clicked directly and any other row gets an item
		// click. If no row matches, the error carries the text that was sought.
		for (int linha = 0; linha < lista.getChildCount(); linha++) {
			View vista = lista.getChildAt(linha);
			TextView rotulo = vista instanceof CheckBox ? (CheckBox) vista : vista.findViewById(R.id.texto);
			if (rotulo == null)
				rotulo = caixa(vista);
			if (!rotulo.getText().toString().equals(texto))
				continue;
			if (rotulo instanceof CheckBox)
				rotulo.performClick();
			else
				lista.performItemClick(vista, linha, linha);
			return;
		}
		throw new AssertionError(texto);
	}

	private static CheckBox caixa(View vista) {
		// Looks only at direct children.
		for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
			View filho = ((ViewGroup) vista).getChildAt(i);
			if (filho instanceof CheckBox)
				return (CheckBox) filho;
		}
		return null;
	}

	/** A finger stroke across the view, from x=de to x=para, in 100 ms. */
	static void arrasta(View vista, float de, float para) {
		// Sends DOWN at time t, then three MOVEs and one UP 25 ms apart, with x moving evenly;
		// from 10 to 90 the x values are 30, 50, 70 and 90 while y alternates between 50 and 40.
		long t = SystemClock.uptimeMillis();
		vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, de, 40, 0));
		for (int i = 1; i <= 4; i++)
			vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 25 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					de + (para - de) * i / 4, 40 + 10 * (i % 2), 0));
	}

	/**
	 * A swipe from x 300 to x 20, made after the guard.
	 */
	static void desliza(View vista) {
		espera();
		arrasta(vista, 300, 20);
	}

	/** The message of the dialog shown, with the screen still open and nothing else started. */
	static String fica(Activity tela) {
		idle();
		assertNull(shadowOf(tela).getNextStartedActivity());
		assertFalse(tela.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		String mensagem = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The dialog is dismissed so the screen can be used again after the check.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return mensagem;
	}

	/** The records stored on the device. */
	static List<DCColeta> guardadas() {
		// Records are stored per device ID, the same key that guarda and the seeding code use.
		return ValuesUtil.getValuesFromFile(AndroidUtil.getAndroidID(RuntimeEnvironment.getApplication())).getColetas();
	}

	static String texto(DCColeta coleta, long campo) {
		// Returns the first item of that field, cast to text.
		for (DCColetaItem item : coleta.getItens())
			if (item.getMatrizItemId() == campo)
				return ((DCColetaItemTexto) item).getValor();
		return null;
	}

	/** The values of the numeric answers to this field, in order. */
	static double[] numeros(DCColeta coleta, long campo) {
		// The values come back sorted ascending, not in answer order.
		return coleta.getItens().stream().filter(i -> i.getMatrizItemId() == campo)
				.mapToDouble(i -> ((DCColetaItemNumero) i).getValor()).sorted().toArray();
	}

	static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	static String texto(View vista, int id) {
		return ((TextView) vista.findViewById(id)).getText().toString();
	}

	static void espera() {
		// Advances the clock by 600 ms and runs the tasks due in that time, including the screens'
		// 500 ms guards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	static void idle() {
		// Runs only the tasks already due, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
