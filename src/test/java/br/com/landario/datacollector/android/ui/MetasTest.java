/*
 * Drives the goals screen that the project header of a new collection opens. Each test starts from
 * the state setUp rebuilds, may change the goal of form 2 held by the authentication data and
 * persist it with ConfigUtil.storeConfig, then follows the main-menu clicks through abreProjetos
 * or abreMetas. vistoria builds a finished form-2 record whose item 201 holds 2001, the value the
 * goal's parameter counts. The checks read the row texts, the toast, the next started activity,
 * the project progress bar or a history row built directly.
 */
package br.com.landario.datacollector.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.landario.datacollector.android.Apoio;
import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCMatrizMeta;
import br.com.landario.datacollector.android.entity.DCMatrizMetaParametro;
import br.com.landario.datacollector.android.entity.DCMatrizMetaPeriodo;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

/**
 * J12: the project header of a new collection opens the project's goals (the stand-in's daily
 * goal of form 2, "Vistoria"), which start the form or tell why not.
 */
@RunWith(RobolectricTestRunner.class)
public class MetasTest {

	@Before
	public void setUp() throws Exception {
		// Wipe, load the configuration, then log in, in that order, so the goals come from a
		// freshly stored configuration.
		Apoio.limpa();
		Apoio.configura();
		Apoio.entra();
		// The handler's current record is static, so it is cleared to keep an earlier test's
		// record out.
		ApropriacaoHandler.coleta = null;
	}

	@Test
	public void metasMostramParametrosEHistoricoEAbremOFormulario() {
		JanelaProjetoMetas janela = abreMetas();
		assertEquals("Projeto: Cadastro de imóveis", ((TextView) janela.findViewById(R.id.tv_project_name)).getText().toString());
		View meta = ((ListView) janela.findViewById(R.id.lv_metas)).getChildAt(0);
		// RegistrosTest.mostra searches the row's whole view tree, so each text may sit in any
		// descendant.
		for (String texto : new String[] { "Vistoria", "Situação do imóvel", "Ocupado", "Diária", "Hoje", "2" })
			assertTrue(texto, RegistrosTest.mostra(meta, texto));

		// Clicking the goal row starts the form's first screen and makes form 2 the handler's
		// current form.
		meta.performClick();
		Intent formulario = shadowOf(janela).getNextStartedActivity();
		assertEquals(JanelaNovaApropriacaoLista.class.getName(), formulario.getComponent().getClassName());
		assertEquals(Long.valueOf(2), ApropriacaoHandler.getMatriz().getId());
	}

	@Test
	public void metaAtingidaEPrecedenciaPendenteAvisam() {
		// today's sync reported the two "Ocupado" inspections the goal asks for
		DCMatrizMetaPeriodo hoje = Autenticacao.getDCAutenticacao().getMetas(2L).get(0).getHistoricoMetas().get(0);
		// Marking today's history entry as synced with 2 records meets the goal of 2, so the click
		// must show a toast and start nothing.
		hoje.setDataSync(new Date());
		hoje.setNumSync(2);
		// Stores the edited objects so the screens opened next read them back.
		ConfigUtil.storeConfig(ConfigUtil.getConfig());
		JanelaProjetoMetas janela = abreMetas();
		((ListView) janela.findViewById(R.id.lv_metas)).getChildAt(0).performClick();
		assertEquals("Meta atingida: não é possível novo registro.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(janela).getNextStartedActivity());

		// the newest finished record of the project is form 2 itself, not form 1 that precedes it
		// stored as a finished form stores it (ApropriacaoHandler.salvarParcial)
		String androidId = AndroidUtil.getAndroidID(RuntimeEnvironment.getApplication());
		DCColeta vistoria = vistoria(new Date());
		ValuesUtil.getValues(androidId).getColetas().add(vistoria);
		ValuesUtil.storeValue(androidId, vistoria);
		// The screens are reopened from the main menu so they read the record just stored.
		janela = abreMetas();
		((ListView) janela.findViewById(R.id.lv_metas)).getChildAt(0).performClick();
		// The toast now comes from the precedence rule; no activity starts in either case.
		assertEquals("Conclua antes o formulário que precede este.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(janela).getNextStartedActivity());
	}

	@Test
	public void metaSemanalContaCadaRegistroPelaSuaData() {
		DCMatrizMeta meta = Autenticacao.getDCAutenticacao().getMetas(2L).get(0);
		// With a weekly goal, records are counted across the week rather than only on the synced
		// day.
		meta.setPeriodicidade("Semanal");
		// the last sync was two weeks ago; today's inspection is still on the device
		meta.getHistoricoMetas().get(0).setDataSync(new Date(System.currentTimeMillis() - 14 * 86400000L));
		ConfigUtil.storeConfig(ConfigUtil.getConfig());
		String androidId = AndroidUtil.getAndroidID(RuntimeEnvironment.getApplication());
		DCColeta vistoria = vistoria(new Date());
		ValuesUtil.getValues(androidId).getColetas().add(vistoria);
		ValuesUtil.storeValue(androidId, vistoria);
		// Both passes expect 1 record against a goal of 2: with the parameter the record matches
		// because item 201 holds 2001, and after clear() no filter applies; 1/2 is 50 as secondary
		// progress.
		for (int i = 0; i < 2; i++) { // with the goal's parameter, then without: 1 of 2
			ProgressBar progresso = ((ListView) abreProjetos().findViewById(R.id.nova_apropriacao_content))
					.getChildAt(0).findViewById(R.id.progressoColetaProjeto);
			assertEquals(50, progresso.getSecondaryProgress());
			meta.getParametros().clear();
		}
	}

	@Test
	public void historicoSemanalMostradoATardeContaOsRegistrosDaManha() {
		DCMatrizMeta meta = Autenticacao.getDCAutenticacao().getMetas(2L).get(0);
		// The removed parameter is kept so the second pass can add it back.
		DCMatrizMetaParametro ocupado = meta.getParametros().remove(0);
		meta.setPeriodicidade("Semanal");
		// the goals screen gives a week's row the time of day it is shown
		DCMatrizMetaPeriodo semana = new DCMatrizMetaPeriodo();
		// The week's row is stamped in the afternoon and the record is from the morning of the
		// same day, so the count must still include that earlier record.
		semana.setDataSync(new GregorianCalendar(2025, Calendar.JANUARY, 5, 15, 0).getTime());
		SendValuesRequest valores = new SendValuesRequest();
		valores.getColetas().add(vistoria(new GregorianCalendar(2025, Calendar.JANUARY, 5, 10, 0).getTime()));
		for (int i = 0; i < 2; i++) { // without the parameter, then with it
			// Builds the history adapter directly from this one row, form 2, the goal and the
			// record list; getView(0, null, null) inflates the row without any list around it.
			View linha = new historicoMetaMatrizMetaAdapter(RuntimeEnvironment.getApplication(),
					new ArrayList<>(Arrays.asList(semana)), 2L, meta, valores).getView(0, null, null);
			// 1 is the morning record, counted both without and with the parameter.
			assertEquals("1", ((TextView) linha.findViewById(R.id.label_numapp_meta)).getText().toString());
			meta.getParametros().add(ocupado);
		}
	}

	/** A finished inspection of an occupied property (item 201 = 2001). */
	private static DCColeta vistoria(Date data) {
		// completo 1 marks the record finished and matrizId 2 ties it to form 2; the date decides
		// which period counts it.
		DCColeta vistoria = new DCColeta();
		vistoria.setId(1L);
		vistoria.setMatrizId(2L);
		vistoria.setLogin("joao");
		vistoria.setCompleto(1);
		vistoria.setDataRegistro(data);
		DCColetaItemNumero situacao = new DCColetaItemNumero();
		situacao.setMatrizItemId(201L);
		situacao.setValor(2001.0);
		vistoria.getItens().add(situacao);
		return vistoria;
	}

	/** Main menu, new collection. */
	private static JanelaNovaApropriacao abreProjetos() {
		// Robolectric only records the intents an activity starts, so each screen is built from
		// the intent the previous click recorded.
		JanelaPrincipal principal = Robolectric.buildActivity(JanelaPrincipal.class).setup().get();
		principal.findViewById(R.id.bt_collect).performClick();
		FormularioTest.idle();
		JanelaNovaApropriacao projetos = Robolectric.buildActivity(JanelaNovaApropriacao.class,
				shadowOf(principal).getNextStartedActivity()).setup().get();
		FormularioTest.idle();
		return projetos;
	}

	/** Main menu, new collection, then the project's header. */
	private static JanelaProjetoMetas abreMetas() {
		// Clicks the project area of the first row, which starts the goals screen, and builds that
		// screen from the recorded intent.
		JanelaNovaApropriacao projetos = abreProjetos();
		((ListView) projetos.findViewById(R.id.nova_apropriacao_content)).getChildAt(0)
				.findViewById(R.id.projetoClicavel).performClick();
		JanelaProjetoMetas metas = Robolectric.buildActivity(JanelaProjetoMetas.class,
				shadowOf(projetos).getNextStartedActivity()).setup().get();
		FormularioTest.idle();
		return metas;
	}
}
