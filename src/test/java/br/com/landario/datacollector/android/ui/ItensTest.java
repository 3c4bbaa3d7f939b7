/*
 * Exercises the item screens of form 1 that need no device. Each test reaches its screen with ate
 * after FormularioTest.prepara has set things up, then checks what the screen shows, which inputs
 * make next refuse and what the first stored record holds afterwards. recusa pairs a null from
 * proxima with the message that fica reports. Two helpers work outside the UI: imagensAbertas
 * counts this process's open descriptors that resolve to list-image files, and operacao fills
 * expression operations by reflection before the screen is opened.
 */
package br.com.landario.datacollector.android.ui;

import static br.com.landario.datacollector.android.ui.FormularioTest.arrasta;
import static br.com.landario.datacollector.android.ui.FormularioTest.ate;
import static br.com.landario.datacollector.android.ui.FormularioTest.espera;
import static br.com.landario.datacollector.android.ui.FormularioTest.fica;
import static br.com.landario.datacollector.android.ui.FormularioTest.guardadas;
import static br.com.landario.datacollector.android.ui.FormularioTest.idle;
import static br.com.landario.datacollector.android.ui.FormularioTest.numeros;
import static br.com.landario.datacollector.android.ui.FormularioTest.preenche;
import static br.com.landario.datacollector.android.ui.FormularioTest.proxima;
import static br.com.landario.datacollector.android.ui.FormularioTest.texto;
import static br.com.landario.datacollector.android.ui.FormularioTest.toca;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacaoOperacao;
import br.com.landario.datacollector.android.entity.DCMatrizItemVisibilidadeOperacao;
import br.com.landario.datacollector.android.util.ConfigUtil;

/**
 * J11: each item screen that needs no device, reached through form 1 from the main menu: what it
 * shows, what it refuses (the screen stays and a dialog says why) and what it stores.
 */
@RunWith(RobolectricTestRunner.class)
public class ItensTest {

	@Before
	public void setUp() throws Exception {
		// Every test relies on what FormularioTest.prepara loads; the field ids passed to texto,
		// numeros and campo below come from that configuration.
		FormularioTest.prepara();
	}

	@Test
	public void textoPedeCpfCompletoEValido() {
		JanelaNovaApropriacaoTexto tela = ate(JanelaNovaApropriacaoTexto.class);
		// Empty input fails the minimum-length check before any document check runs.
		assertEquals(tela.getString(R.string.msg_tamanho_valor_minimo), recusa(tela));
		digita(tela, R.id.ed_value, "12345678900");
		// Setting the eleven digits fires the field's formatting, so the text reads back with dots
		// and dash; the complete value is then refused with the invalid-document message.
		assertEquals("123.456.789-00", texto(tela, R.id.ed_value));
		assertEquals(tela.getString(R.string.cpf_invalido), recusa(tela));
	}

	@Test
	public void textoLongoMostraARespostaAnteriorNoTitulo() {
		JanelaNovaApropriacaoTextoLongo tela = ate(JanelaNovaApropriacaoTextoLongo.class);
		// The title embeds the answer to an earlier field, and the text area starts with a default
		// that next stores unchanged as field 102.
		assertEquals("Observações sobre 123.456.789-09", texto(tela, R.id.campoDataTitulo));
		assertEquals("Sem observações", texto(tela, R.id.ed_long_value));
		proxima(tela);
		assertEquals("Sem observações", texto(guardadas().get(0), 102));
	}

	@Test
	public void label() {
		JanelaNovaApropriacaoLabel tela = ate(JanelaNovaApropriacaoLabel.class);
		assertEquals("Instruções", texto(tela, R.id.campoDataTitulo));
		assertEquals("Confira o endereço antes de continuar.", texto(tela, R.id.texto));
	}

	@Test
	public void labelComImagem() {
		JanelaNovaApropriacaoLabelImagem tela = ate(JanelaNovaApropriacaoLabelImagem.class);
		assertEquals("A placa deve ser laranja.", texto(tela, R.id.apropriacao_label_imagem_label));
		// A non-null drawable shows the image was actually loaded into the view, not just that the
		// view exists.
		assertNotNull(((ImageView) tela.findViewById(R.id.apropriacao_label_imagem_imagem)).getDrawable());
	}

	@Test
	public void dataComecaNoValorPadrao() {
		DatePicker data = ate(JanelaNovaApropriacaoData.class).findViewById(R.id.dp_data);
		// DatePicker months are zero-based, so month 0 is January.
		assertEquals("2025-0-1", data.getYear() + "-" + data.getMonth() + "-" + data.getDayOfMonth());
	}

	@Test
	public void tempoComecaNoValorPadrao() {
		TimePicker tempo = ate(JanelaNovaApropriacaoTempo.class).findViewById(R.id.timePicker1);
		// Hour and minute are joined without padding, so the default of hour 0, minute 30 reads
		// 0:30.
		assertEquals("0:30", tempo.getCurrentHour() + ":" + tempo.getCurrentMinute());
	}

	@Test
	public void numeroInteiroRecusaAcimaDoMaximoEAExpressaoDeValidacao() {
		JanelaNovaApropriacaoNumeroInteiro tela = ate(JanelaNovaApropriacaoNumeroInteiro.class);
		digita(tela, R.id.apropriacao_numerointeiro_inteiro, "51");
		// 51 is one above the configured maximum; the message appends that maximum in parentheses,
		// as " (50).".
		assertEquals(tela.getString(R.string.texto_maxvalue) + " (50).", recusa(tela));
		digita(tela, R.id.apropriacao_numerointeiro_inteiro, "0");
		// 0 is within range, so this refusal comes from the item's validation expression, whose
		// message is compared by raw resource id.
		assertEquals(tela.getString(2131493042), recusa(tela));
	}

	@Test
	public void listaComSimMostraOBlocoDoMedidor() {
		JanelaNovaApropriacaoLista tela = ate(JanelaNovaApropriacaoLista.class);
		Spinner lista = tela.findViewById(R.id.apropriacao_lista_spinner);
		// The spinner starts on its first option; leaving it there and pressing next must start
		// the meter's GPS screen, so this answer makes that block visible.
		assertEquals("Sim", lista.getSelectedItem().toString());
		assertEquals("Não", lista.getItemAtPosition(1).toString());
		espera();
		tela.findViewById(R.id.buttonProximo).performClick();
		idle();
		assertEquals(JanelaNovaApropriacaoGpsGarmin.class.getName(),
				shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void numeroDecimal() {
		JanelaNovaApropriacaoNumeroDecimal tela = ate(JanelaNovaApropriacaoNumeroDecimal.class);
		// Empty input trips the required check first; after that, a comma as the decimal separator
		// is refused as a wrong format.
		assertEquals(tela.getString(R.string.texto_obrigatorio), recusa(tela));
		digita(tela, R.id.apropriacao_numerodecimal_decimal, "3,5");
		assertEquals(tela.getString(R.string.texto_formatoincorreto), recusa(tela));
	}

	@Test
	public void checklist() {
		JanelaNovaApropriacaoChecklist tela = ate(JanelaNovaApropriacaoChecklist.class);
		ListView lista = tela.findViewById(R.id.checklistLista);
		// getChildAt only reaches rows the list has laid out; row 0 is the first option shown.
		assertEquals("Fogão", texto(lista.getChildAt(0), R.id.checkboxItemChecklist));
		// With no box checked, next is refused with the mandatory-checklist message.
		assertEquals(tela.getString(R.string.msg_checklist_obrigatorio), recusa(tela));
	}

	@Test
	public void checklistNasExpressoesDeValidacaoEVisibilidade() throws Exception {
		// Valid with Fogão checked; the ranking (114) shows when the checklist equals itself.
		DCMatrizItem checklist = campo(113), ranking = campo(114);
		// operacao fixes the left side of every operation to field 113, so validation reads 113 <
		// 0 OR 113 = 1102; the first term can't hold for a checked item, so validity rests on the
		// equality.
		checklist.getOperacoesValidacao().add(operacao(new DCMatrizItemValidacaoOperacao(), "E", "Menor", "CONSTANTE", "0"));
		checklist.getOperacoesValidacao().add(operacao(new DCMatrizItemValidacaoOperacao(), "OU", "Igual", "CONSTANTE", "1102"));
		// Visibility of 114 reads 113 > 0 OR 113 = field 113; the second term compares the
		// checklist with itself and must come out true.
		ranking.getOperacoesVisibilidade().add(operacao(new DCMatrizItemVisibilidadeOperacao(), "E", "Maior", "CONSTANTE", "0"));
		ranking.getOperacoesVisibilidade().add(operacao(new DCMatrizItemVisibilidadeOperacao(), "OU", "Igual", "CAMPO", "113"));
		JanelaNovaApropriacaoChecklist tela = ate(JanelaNovaApropriacaoChecklist.class);
		// proxima can return the ranking screen only if validation passes and item 114 is visible,
		// so this one assertion covers both expressions.
		preenche(tela);
		assertTrue(proxima(tela) instanceof JanelaNovaApropriacaoRankingRespostas);
	}

	@Test
	public void rankingRenumeraEPedeOMinimo() {
		JanelaNovaApropriacaoRankingRespostas tela = ate(JanelaNovaApropriacaoRankingRespostas.class);
		ListView lista = tela.findViewById(R.id.lista_ranking);
		// The second tap on Educação withdraws it, leaving one ranked answer: row 0 shows 1 and
		// row 1 shows no number, so the numbers must close up after a withdrawal.
		toca(lista, "Educação");
		toca(lista, "Saúde");
		toca(lista, "Educação");
		assertEquals("1", texto(lista.getChildAt(0), R.id.numero_ordem));
		assertEquals("", texto(lista.getChildAt(1), R.id.numero_ordem));
		View linha = lista.getChildAt(0);
		// Layout check: within the same row the answer text starts to the right of the order
		// number, so the two never overlap.
		assertTrue(linha.findViewById(R.id.texto).getLeft() > linha.findViewById(R.id.numero_ordem).getRight());
		// With only one answer ranked, next is refused with a message that embeds 2, the minimum
		// this item demands.
		assertEquals(tela.getString(R.string.menoresQueMsg) + 2 + tela.getString(R.string.intervaloMsg), recusa(tela));
	}

	@Test
	public void listaDeImagensGuardaUmaSoEscolha() throws Exception {
		JanelaNovaApropriacaoListaImagem tela = ate(JanelaNovaApropriacaoListaImagem.class);
		// Zero right after the screen is built means loading the images left none of their files
		// open.
		assertEquals(0, imagensAbertas());
		// 1301 and 1302 are the option views' ids; checking 1302 must uncheck 1301, so only a
		// single choice is stored.
		tela.findViewById(1301).performClick();
		tela.findViewById(1302).performClick();
		assertFalse(((CheckBox) tela.findViewById(1301)).isChecked());
		proxima(tela);
		// numeros reads field 115 as doubles; a delta of 0 demands exactly the option id 1302.
		assertArrayEquals(new double[] { 1302 }, numeros(guardadas().get(0), 115), 0);
	}

	@Test
	public void checklistDeImagens() throws Exception {
		JanelaNovaApropriacaoChecklistImagem tela = ate(JanelaNovaApropriacaoChecklistImagem.class);
		assertEquals(0, imagensAbertas());
		// With nothing checked, next is refused.
		assertEquals(tela.getString(R.string.tem_que_escolher_um_item), recusa(tela));
		// 1402 on, 1401 on, 1402 off: only 1401 stays checked, and that is what field 116 must
		// store.
		tela.findViewById(1402).performClick();
		tela.findViewById(1401).performClick();
		tela.findViewById(1402).performClick();
		proxima(tela);
		assertArrayEquals(new double[] { 1401 }, numeros(guardadas().get(0), 116), 0);
	}

	@Test
	public void codigoDeBarrasCurtoOuComDigitoErrado() {
		JanelaNovaApropriacaoCodigoBarras tela = ate(JanelaNovaApropriacaoCodigoBarras.class);
		// Seven digits are below the minimum length, so the first refusal is about length.
		digita(tela, R.id.et_barcode, "1234567");
		assertEquals(tela.getString(R.string.mensagem_codigo_barra_tam_minimo), recusa(tela));
		espera();
		// The 13-digit code passes the length check but is refused with the check-digit message;
		// that message is read with fica without a next press, and the field is left empty.
		digita(tela, R.id.et_barcode, "7891000312340");
		assertEquals(tela.getString(R.string.mensagem_codigo_barra_dv_invalido), fica(tela));
		assertEquals("", texto(tela, R.id.et_barcode));
	}

	@Test
	public void assinaturaApagadaVoltaAFaltar() {
		JanelaNovaApropriacaoAssinaturaEletronica tela = ate(JanelaNovaApropriacaoAssinaturaEletronica.class);
		assertEquals(tela.getString(R.string.msg_assinatura_obrigatoria), recusa(tela));
		// Dragging across the pad's first child draws a stroke; clearing it must make the
		// signature count as missing again.
		arrasta(((ViewGroup) tela.findViewById(R.id.assinaturaPad)).getChildAt(0), 10, 90);
		tela.findViewById(R.id.assinaturaBotaoLimpar).performClick();
		assertEquals(tela.getString(R.string.msg_assinatura_obrigatoria), recusa(tela));
	}

	/** Next refused: the dialog's message. */
	private static String recusa(Activity tela) {
		// proxima yields null when the screen refuses to move on; fica then gives the dialog's
		// message for the caller to compare.
		assertNull(proxima(tela));
		return fica(tela);
	}

	/** The list images this process still holds open (Linux's /proc). */
	private static long imagensAbertas() throws Exception {
		// Each entry of /proc/self/fd is a link to an open file; getCanonicalPath resolves it, and
		// an entry that can't be resolved counts as no match.
		try (Stream<Path> abertos = Files.list(Paths.get("/proc/self/fd"))) {
			return abertos.map(fd -> fd.toFile().getAbsoluteFile()).filter(f -> {
				try {
					return f.getCanonicalPath().contains("list_image");
				} catch (IOException e) {
					return false;
				}
			}).count();
		}
	}

	private static DCMatrizItem campo(long id) {
		// Finds the field by id among the first form's items; get() throws NoSuchElementException
		// when no item has that id.
		return ConfigUtil.getConfig().getMatrizes().get(0).getItens().stream().filter(i -> i.getId() == id).findFirst().get();
	}

	/** An operation whose left side is the checklist (113): logical operator, comparison, right side's type and value. */
	private static <T> T operacao(T operacao, String... campos) throws Exception {
		// Setter names are built from these suffixes and invoked by reflection, so validation and
		// visibility operations are filled the same way; the last two values fix the left side to
		// field 113.
		String[] nomes = { "OperadorLogico", "OperadorComparacao", "OperandoDireitaTipo", "OperandoDireita", "OperandoEsquerdaTipo", "OperandoEsquerda" };
		String[] valores = { campos[0], campos[1], campos[2], campos[3], "CAMPO", "113" };
		// getMethod throws NoSuchMethodException if an operation type lacks one of these String
		// setters.
		for (int i = 0; i < nomes.length; i++)
			operacao.getClass().getMethod("set" + nomes[i], String.class).invoke(operacao, valores[i]);
		return operacao;
	}

	/**
	 * setText notifies the field's text watchers as typing would, which is how the CPF screen
	 * applies its formatting.
	 */
	private static void digita(Activity tela, int id, String texto) {
		((EditText) tela.findViewById(id)).setText(texto);
	}
}
