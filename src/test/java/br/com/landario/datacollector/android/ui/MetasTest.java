package br.com.landario.datacollector.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.landario.datacollector.android.Apoio;
import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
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
		Apoio.limpa();
		Apoio.configura();
		Apoio.entra();
		ApropriacaoHandler.coleta = null;
	}

	@Test
	public void metasMostramParametrosEHistoricoEAbremOFormulario() {
		JanelaProjetoMetas janela = abreMetas();
		assertEquals("Projeto: Cadastro de imóveis", ((TextView) janela.findViewById(R.id.tv_project_name)).getText().toString());
		View meta = ((ListView) janela.findViewById(R.id.lv_metas)).getChildAt(0);
		for (String texto : new String[] { "Vistoria", "Situação do imóvel", "Ocupado", "Diária", "Hoje", "2" })
			assertTrue(texto, RegistrosTest.mostra(meta, texto));

		meta.performClick();
		Intent formulario = shadowOf(janela).getNextStartedActivity();
		assertEquals(JanelaNovaApropriacaoLista.class.getName(), formulario.getComponent().getClassName());
		assertEquals(Long.valueOf(2), ApropriacaoHandler.getMatriz().getId());
	}

	@Test
	public void metaAtingidaEPrecedenciaPendenteAvisam() {
		// today's sync reported the two "Ocupado" inspections the goal asks for
		DCMatrizMetaPeriodo hoje = Autenticacao.getDCAutenticacao().getMetas(2L).get(0).getHistoricoMetas().get(0);
		hoje.setDataSync(new Date());
		hoje.setNumSync(2);
		ConfigUtil.storeConfig(ConfigUtil.getConfig());
		JanelaProjetoMetas janela = abreMetas();
		((ListView) janela.findViewById(R.id.lv_metas)).getChildAt(0).performClick();
		assertEquals("Meta atingida: não é possível novo registro.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(janela).getNextStartedActivity());

		// the newest finished record of the project is form 2 itself, not form 1 that precedes it
		DCColeta vistoria = new DCColeta();
		vistoria.setId(1L);
		vistoria.setMatrizId(2L);
		vistoria.setLogin("joao");
		vistoria.setCompleto(1);
		vistoria.setDataRegistro(new Date());
		DCColetaItemNumero situacao = new DCColetaItemNumero();
		situacao.setMatrizItemId(201L);
		situacao.setValor(2001.0);
		vistoria.getItens().add(situacao);
		// stored as a finished form stores it (ApropriacaoHandler.salvarParcial)
		String androidId = AndroidUtil.getAndroidID(RuntimeEnvironment.getApplication());
		ValuesUtil.getValues(androidId).getColetas().add(vistoria);
		ValuesUtil.storeValue(androidId, vistoria);
		janela = abreMetas();
		((ListView) janela.findViewById(R.id.lv_metas)).getChildAt(0).performClick();
		assertEquals("Conclua antes o formulário que precede este.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(janela).getNextStartedActivity());
	}

	/** Main menu, new collection, then the project's header. */
	private static JanelaProjetoMetas abreMetas() {
		JanelaPrincipal principal = Robolectric.buildActivity(JanelaPrincipal.class).setup().get();
		principal.findViewById(R.id.bt_collect).performClick();
		FormularioTest.idle();
		JanelaNovaApropriacao projetos = Robolectric.buildActivity(JanelaNovaApropriacao.class,
				shadowOf(principal).getNextStartedActivity()).setup().get();
		FormularioTest.idle();
		((ListView) projetos.findViewById(R.id.nova_apropriacao_content)).getChildAt(0)
				.findViewById(R.id.projetoClicavel).performClick();
		JanelaProjetoMetas metas = Robolectric.buildActivity(JanelaProjetoMetas.class,
				shadowOf(projetos).getNextStartedActivity()).setup().get();
		FormularioTest.idle();
		return metas;
	}
}
