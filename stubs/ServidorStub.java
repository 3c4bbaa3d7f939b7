// Stand-in for the organisation's data-collector server (see the class comment below).
package stubs;

import br.com.landario.datacollector.android.comm.GoodByeRequest;
import br.com.landario.datacollector.android.comm.HelloRequest;
import br.com.landario.datacollector.android.comm.HelloResponse;
import br.com.landario.datacollector.android.comm.Request;
import br.com.landario.datacollector.android.comm.Response;
import br.com.landario.datacollector.android.comm.SendFileDataRequest;
import br.com.landario.datacollector.android.comm.SendFileDataResponse;
import br.com.landario.datacollector.android.comm.SendFileRequest;
import br.com.landario.datacollector.android.comm.SendFileResponse;
import br.com.landario.datacollector.android.comm.SendValuesResponse;
import br.com.landario.datacollector.android.comm.SynchronizationRequest;
import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.comm.SynchronizationResponseXMLTransformer;
import br.com.landario.datacollector.android.socket.DataCollectorSocket;
import br.com.landario.datacollector.android.util.CryptUtil;
import br.com.landario.datacollector.android.util.XMLUtil;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stand-in for the organisation's data-collector server, for running the app on this machine.
 * It speaks the app's protocol through the app's own comm, socket and util classes, on
 * 127.0.0.1, one thread per connection. The configuration comes from a data file (the
 * SynchronizationResponse XML plus codigo_ativacao), re-read on every request. Received files
 * go to &lt;recebidos&gt;/files/&lt;md5&gt;. Values are always refused with 5
 * (CLIENTE_SEM_LICENCA_ATIVA): the licence check stays in force and nothing is stored.
 */
public class ServidorStub {

	private final File config;
	private final File arquivos;
	private ServerSocket servidor;
	/** Version answered to hello: the app's own unless set. */
	public String versao = new HelloResponse().getVersion();

	public ServidorStub(File config, File recebidos) {
		this.config = config;
		this.arquivos = new File(recebidos, "files");
	}

	/**
	 * Binds 127.0.0.1 (port 0 = any free port), serves in a daemon thread and returns the port.
	 */
	public int inicia(int porta) throws IOException {
		arquivos.mkdirs();
		servidor = new ServerSocket(porta, 50, InetAddress.getByName("127.0.0.1"));
		Thread aceita = new Thread(() -> {
			try {
				while (true) {
					Socket socket = servidor.accept();
					Thread conexao = new Thread(() -> atende(socket), "ServidorStub " + socket.getPort());
					conexao.setDaemon(true);
					conexao.start();
				}
			} catch (IOException e) {
				// servidor fechado
			}
		}, "ServidorStub");
		aceita.setDaemon(true);
		aceita.start();
		return servidor.getLocalPort();
	}

	public void para() {
		try {
			servidor.close();
		} catch (Exception e) {
		}
	}

	private void atende(Socket socket) {
		try (Socket s = socket) {
			DataCollectorSocket dcSocket = new DataCollectorSocket(s);
			while (true) {
				Request pedido = dcSocket.receiveRequest();
				if (pedido instanceof GoodByeRequest)
					return;
				if (pedido instanceof HelloRequest)
					hello(dcSocket, (HelloRequest) pedido);
				else
					dcSocket.send(responde(pedido));
			}
		} catch (EOFException e) {
			// o cliente fechou a conexão
		} catch (Exception e) {
			System.err.println("ServidorStub: " + e + (e.getCause() != null ? " / " + e.getCause() : ""));
		}
	}

	/**
	 * Sends the AES key encrypted with the client's RSA key, zipped iff zipped is "true" but not
	 * encrypted; encryption starts after it. A JDK client writes an absent key as "null".
	 */
	private void hello(DataCollectorSocket dcSocket, HelloRequest pedido) throws Exception {
		HelloResponse resposta = new HelloResponse();
		resposta.setSecretkey("");
		resposta.setVersion(versao);
		SecretKey chave = null;
		String publica = pedido.getPublickey();
		if (publica != null && !publica.isEmpty() && !publica.equals("null")) {
			PublicKey chavePublica = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publica)));
			KeyGenerator gerador = KeyGenerator.getInstance("AES");
			gerador.init(128);
			chave = gerador.generateKey();
			resposta.setSecretkey(Base64.getEncoder().encodeToString(
					CryptUtil.encrypt(chave.getEncoded(), chavePublica, CryptUtil.ASYMMETRIC_ALGORITHM)));
		}
		dcSocket.useZip(pedido.getZipped());
		dcSocket.send(resposta);
		if (chave != null)
			dcSocket.useCrypt(chave);
	}

	private Response responde(Request pedido) throws Exception {
		Document documento = le(config);
		String codigo = XMLUtil.getNodeContent(documento, "codigo_ativacao");

		if (pedido instanceof SynchronizationRequest) {
			SynchronizationRequest sincronizacao = (SynchronizationRequest) pedido;
			SynchronizationResponse resposta = (SynchronizationResponse) new SynchronizationResponseXMLTransformer().toObject(documento);
			// 1 = DISPOSITIVO_NAO_CADASTRADO, 3 = SEM_USUARIO_CADASTRADO_PARA_DISPOSITIVO
			String erro = !codigo.equals(sincronizacao.getCodigoAtivacao()) ? "1" : resposta.getAutenticacoes().isEmpty() ? "3" : "0";
			if (!erro.equals("0"))
				resposta = new SynchronizationResponse();
			resposta.setErrorCode(erro);
			resposta.setIdentificador(sincronizacao.getIdentificador());
			return resposta;
		}
		if (pedido instanceof SendFileRequest) {
			SendFileRequest arquivo = (SendFileRequest) pedido;
			File recebido = arquivo(arquivo.getMd5());
			SendFileResponse resposta = new SendFileResponse();
			resposta.setResultCode(codigo.equals(arquivo.getCodigoAtivacao()) && recebido != null && recebido.exists()
					? SendFileResponse.ARQUIVO_ENCONTRADO_NO_SERVIDOR : SendFileResponse.ARQUIVO_NAO_ENCONTRADO_NO_SERVIDOR);
			return resposta;
		}
		if (pedido instanceof SendFileDataRequest) {
			SendFileDataRequest dados = (SendFileDataRequest) pedido;
			File recebido = arquivo(dados.getMd5());
			SendFileDataResponse resposta = new SendFileDataResponse();
			resposta.setResultCode(SendFileDataResponse.ERRO_AO_RECEBER_ARQUIVO);
			if (codigo.equals(dados.getCodigoAtivacao()) && recebido != null) {
				Files.write(recebido.toPath(), Base64.getMimeDecoder().decode(dados.getData()));
				resposta.setResultCode(SendFileDataResponse.ARQUIVO_RECEBIDO_COM_SUCESSO);
			}
			return resposta;
		}
		// SendValuesRequest: licença recusada, sempre
		SendValuesResponse resposta = new SendValuesResponse();
		resposta.setErrorCode("5");
		return resposta;
	}

	/**
	 * The md5 becomes a file name, so only 32 hex digits are accepted.
	 */
	private File arquivo(String md5) {
		return md5 != null && md5.matches("[0-9a-f]{32}") ? new File(arquivos, md5) : null;
	}

	/**
	 * Parses the data file exactly as the server does and returns the configuration.
	 */
	public static SynchronizationResponse leConfig(File config) throws Exception {
		return (SynchronizationResponse) new SynchronizationResponseXMLTransformer().toObject(le(config));
	}

	/**
	 * The reader casts every child of the operation blocks to Element, so whitespace-only text
	 * and comments are dropped.
	 */
	private static Document le(File config) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setIgnoringComments(true);
		fabrica.setCoalescing(true);
		Document documento = fabrica.newDocumentBuilder().parse(config);
		limpa(documento);
		return documento;
	}

	private static void limpa(Node no) {
		for (Node filho = no.getFirstChild(); filho != null;) {
			Node proximo = filho.getNextSibling();
			if (filho.getNodeType() == Node.TEXT_NODE && filho.getNodeValue().trim().isEmpty())
				no.removeChild(filho);
			else
				limpa(filho);
			filho = proximo;
		}
	}

	/**
	 * Arguments: port, data file, received folder.
	 */
	public static void main(String[] args) throws Exception {
		ServidorStub stub = new ServidorStub(new File(args[1]), new File(args[2]));
		System.out.println("ServidorStub em 127.0.0.1:" + stub.inicia(Integer.parseInt(args[0])));
		Thread.currentThread().join();
	}
}
