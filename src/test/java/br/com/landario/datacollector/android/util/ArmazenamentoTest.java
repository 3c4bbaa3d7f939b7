/*
 * Tests that collection records and the configuration survive being stored, having the caches
 * dropped by Apoio.limpa, and being read back. The first test stores a record through ValuesUtil,
 * checks its fields after reload, then checks deletion and per-device separation. The second test
 * stores the configuration through ConfigUtil, with an added ranking answer, and checks users,
 * planned collections and image list options after reload.
 */
package br.com.landario.datacollector.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.landario.datacollector.android.Apoio;
import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItemRankingRespostas;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemTipo;

/**
 * J17: records and the configuration survive a restart (the caches dropped), and list images
 * are extracted to files.
 */
@RunWith(RobolectricTestRunner.class)
public class ArmazenamentoTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts from empty state; the second test depends on this, since it asserts
		// that no configuration exists before Apoio.configura.
		Apoio.limpa();
	}

	@Test
	public void registroLidoDeVoltaIgual() throws Exception {
		DCColeta coleta = new DCColeta();
		coleta.setId(7L);
		coleta.setMatrizId(1L);
		coleta.setLogin("joao");
		coleta.setCompleto(1);
		coleta.setDataRegistro(new Date(1700000000000L));
		coleta.setCrd_data(new Date(1690000000000L));
		DCColetaItemTexto item = new DCColetaItemTexto();
		item.setMatrizItemId(101L);
		item.setValor("123.456.789-09");
		coleta.getItens().add(item);
		ValuesUtil.storeValue("aparelho", coleta);

		// Dropping the caches here makes the read below come from storage rather than from the
		// object just stored.
		Apoio.limpa();
		DCColeta lida = ValuesUtil.getValues("aparelho").getColetas().get(0);

		assertEquals(Long.valueOf(7), lida.getId());
		assertEquals("joao", lida.getLogin());
		assertEquals(Integer.valueOf(1), lida.getCompleto());
		// The date is compared in milliseconds, so any loss of precision in storage fails here.
		assertEquals(1690000000000L, lida.getCrd_data().getTime());
		assertEquals("123.456.789-09", ((DCColetaItemTexto) lida.getItens().get(0)).getValor());

		ValuesUtil.deleteValue("aparelho", 7L);
		// another device's records, whose identifier starts with this one's
		ValuesUtil.storeValue("aparelho2", coleta);
		Apoio.limpa();
		// An empty list shows both that record 7 was deleted and that the copy stored under
		// "aparelho2" is not picked up for "aparelho".
		assertTrue(ValuesUtil.getValues("aparelho").getColetas().isEmpty());
	}

	@Test
	public void configuracaoLidaDeVoltaComImagensEmArquivos() throws Exception {
		assertNull(ConfigUtil.getConfig());
		Apoio.configura();
		DCColetaItemRankingRespostas resposta = new DCColetaItemRankingRespostas();
		resposta.setMatrizItemId(114L);
		resposta.setValor(2.0);
		resposta.setNumOrdem(1);
		// This answer joins the item the planned collection already has, so two items are expected
		// after the reload.
		ConfigUtil.getConfig().getAutenticacoes().get(0).getColetasPlanejadas().get(0).getItens().add(resposta);
		ConfigUtil.storeConfig(ConfigUtil.getConfig());

		Apoio.limpa();
		SynchronizationResponse config = ConfigUtil.getConfig();

		DCAutenticacao joao = config.getAutenticacoes().get(0);
		assertEquals("joao", joao.getLogin());
		// the user's own forms only, not those named by goals and planned collections
		assertEquals(Arrays.asList(1L, 2L), joao.getMatrizesIds());
		DCColeta planejada = joao.getColetasPlanejadas().get(0);
		assertEquals(1735729200000L, planejada.getCrd_data().getTime());
		assertEquals(2, planejada.getItens().size());
		int imagens = 0;
		for (DCMatriz matriz : config.getMatrizes())
			for (DCMatrizItem item : matriz.getItens())
				if (DCMatrizItemTipo.LISTA_IMAGEM.equals(item.getTipo()))
					for (DCListaItem opcao : item.getLista()) {
						// After the reload, each image option's value must be the path of an
						// existing file.
						assertTrue(new File(opcao.getValor()).isFile());
						imagens++;
					}
		// This keeps the loop's assertions from passing vacuously when no image list exists.
		assertTrue(imagens > 0);
	}
}
