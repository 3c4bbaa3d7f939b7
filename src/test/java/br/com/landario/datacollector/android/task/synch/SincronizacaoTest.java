package br.com.landario.datacollector.android.task.synch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.File;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.landario.datacollector.android.Apoio;
import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemTipo;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.entity.DCMatrizMeta;
import br.com.landario.datacollector.android.socket.DataCollectorSocket;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ServerConfig;
import stubs.ServidorStub;

/**
 * The app's own sync steps (hello, synchConfig, goodbye, as SincronizacaoAsync calls them)
 * against the stand-in server, and the stand-in's data file.
 */
@RunWith(RobolectricTestRunner.class)
public class SincronizacaoTest {

	private ServidorStub servidor;
	private Application app;

	@Before
	public void setUp() throws Exception {
		Apoio.limpa();
		servidor = Apoio.servidor();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		servidor.para();
	}

	@Test
	public void sincronizaGuardaConfiguracao() throws Exception {
		sincroniza();

		SynchronizationResponse config = ConfigUtil.getConfigFromFile();
		assertEquals("0", config.getErrorCode());
		assertEquals("joao", config.getAutenticacoes().get(0).getLogin());
		assertEquals(2, config.getMatrizes().size());
		assertEquals("Formulário completo", config.getMatrizes().get(0).getNome());
		assertEquals("Vistoria", config.getMatrizes().get(1).getNome());
		assertEquals(23, config.getMatrizes().get(0).getItens().size());
		// images extracted to files, as Sincronizacao does before storing
		DCMatrizItem listaImagens = item(config.getMatrizes().get(0), 115L);
		assertTrue(new File(listaImagens.getLista().get(0).getValor()).isFile());
		for (DCMatrizItemValidacao validacao : item(config.getMatrizes().get(0), 104L).getValidacoes())
			if (validacao.getTipo().equals("Imagem"))
				assertTrue(new File(validacao.getParametro()).isFile());
	}

	@Test
	public void codigoErradoDispositivoNaoCadastrado() throws Exception {
		ServerConfig.getInstance(app).setActivationCode("XYZ999");
		try {
			sincroniza();
			fail();
		} catch (SincronizacaoMessageException e) {
			assertEquals(app.getString(2131492920), e.getMessage());
		}
		assertNull(ConfigUtil.getConfigFromFile());
	}

	@Test
	public void arquivoDeConfiguracaoCompleto() throws Exception {
		SynchronizationResponse config = ServidorStub.leConfig(new File(System.getProperty("user.dir"), "stubs/config.xml"));

		assertEquals(1, config.getAutenticacoes().size());
		DCAutenticacao joao = config.getAutenticacoes().get(0);
		assertEquals("81dc9bdb52d04dc20036dbd8313ed055", joao.getSenha_md5());
		assertEquals(2, joao.getMatrizes(config).size());

		DCMatriz completo = config.getMatrizes().get(0);
		Set<String> tipos = new HashSet<>();
		for (DCMatrizItem item : completo.getItens())
			tipos.add(item.getTipo());
		for (java.lang.reflect.Field tipo : DCMatrizItemTipo.class.getFields())
			assertTrue(tipo.get(null).toString(), tipos.contains(tipo.get(null)));
		assertEquals(22, tipos.size());
		assertEquals(10L, completo.getProjetoId().longValue());
		assertEquals("Loop de formulário", completo.getProcessamentos().get(0).getTipo());
		assertEquals("Observações sobre &lt;#101&gt;", item(completo, 102L).getTitulo());
		assertEquals(1, item(completo, 107L).getOperacoesValidacao().size());
		assertEquals("108", item(completo, 109L).getOperacoesVisibilidade().get(0).getOperandoEsquerda());
		for (long id : new long[] { 108L, 113L, 114L, 115L, 116L })
			assertTrue(item(completo, id).getLista().size() >= 2);
		for (DCListaItem opcao : item(completo, 116L).getLista())
			assertTrue(opcao.getValor().startsWith("iVBORw0KGgo"));

		DCMatriz vistoria = config.getMatrizes().get(1);
		assertEquals(2, vistoria.getItens().size());
		assertTrue(vistoria.getPrecedenciaOpcional());
		assertEquals(Long.valueOf(1), vistoria.getMatrizesPrecedentes().get(0));
		assertEquals("2001", item(vistoria, 201L).getValidacoes().get(0).getParametro());

		DCMatrizMeta meta = joao.getMetas(2L).get(0);
		assertEquals("Diaria", meta.getPeriodicidade());
		assertEquals(Long.valueOf(2001), meta.getParametros().get(0).getItemListaId());
		assertEquals(1, meta.getHistoricoMetas().size());
		assertEquals(1, joao.getColetasPlanejadas().size());
		assertEquals(Long.valueOf(9001), joao.getColetasPlanejadas().get(0).getColetaPlanejadaId());
		assertEquals("Maria Souza", ((DCColetaItemTexto) joao.getColetasPlanejadas().get(0).getItens().get(0)).getValor());
	}

	/**
	 * As SincronizacaoAsync does, without the values step.
	 */
	private void sincroniza() throws Exception {
		ServerConfig config = ServerConfig.getInstance(app);
		try (Socket socket = new Socket(config.getServerAddress(), config.getServerPort())) {
			DataCollectorSocket dcSocket = new DataCollectorSocket(socket);
			assertTrue(Sincronizacao.hello(dcSocket, app, new Progresso()));
			Sincronizacao.synchConfig(dcSocket, app, new Progresso());
			Sincronizacao.goodbye(dcSocket);
		}
	}

	private static DCMatrizItem item(DCMatriz matriz, Long id) {
		for (DCMatrizItem item : matriz.getItens())
			if (item.getId().equals(id))
				return item;
		return null;
	}

	private static class Progresso extends ProgressUpdater {
		Progresso() {
			super(0, 100);
		}

		@Override
		public void setProgress(Integer value) {
		}
	}
}
