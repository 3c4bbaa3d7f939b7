package br.com.landario.datacollector.android.socket;

import br.com.landario.datacollector.android.comm.Request;
import br.com.landario.datacollector.android.comm.Response;
import br.com.landario.datacollector.android.socket.exception.ReceiveException;
import br.com.landario.datacollector.android.socket.exception.RequestReceiveException;
import br.com.landario.datacollector.android.socket.exception.RequestSendException;
import br.com.landario.datacollector.android.socket.exception.ResponseReceiveException;
import br.com.landario.datacollector.android.socket.exception.ResponseSendException;
import br.com.landario.datacollector.android.socket.exception.SendException;
import br.com.landario.datacollector.android.util.CryptUtil;
import br.com.landario.datacollector.android.util.XMLUtil;
import br.com.landario.datacollector.android.util.ZipUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.Socket;
import java.net.SocketException;

import javax.crypto.SecretKey;

import org.w3c.dom.Document;

public class DataCollectorSocket {

	private Socket socket;

	// Define se criptografia ativa na conexão
	private boolean encrypted;
	// Chave de criptografia
	private SecretKey secretKey;
	
	private boolean compressed = false;

	public DataCollectorSocket ( Socket socket ) throws SocketException {
		super();
		this.socket = socket;
		// Define timeout da conexão (5 minutos).
		this.socket.setSoTimeout(300000);
	}

	/**
	 * Método genérico para leitura de mensagem através do socket
	 */
	private byte[] readBytes () throws ReceiveException, EOFException {
		try {
			// Cria leitura de stream de dados do socket
			// Utiliza a classe DataInputStream que facilita a leitura de dados primitivos e strings com tamanho variável
			DataInputStream dID = new DataInputStream(this.socket.getInputStream());

			// Cria buffer da classe ByteArrayOutputStream, esse mesmo é usando como buffer de leitura do stream baixo.
			// Dentro dos bytes do Array ByteArrayOutputStream o mesmo vai guardando todos os bytes baixados usando o write
			// Ao final da leitura chamando o método toByteArray você vai ter um array de byte[] arrumado pra uso final.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// Cria um buffer de escrita através do ByteArrayOutputStream
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(buffer);
			// Le Tamanho da mensagem em um long
			long lBytesLeidos=0, tamMsg = dID.readLong();
			// Tamanho do Buffer
			int ntmpBuf = 1024;
			// Buffer de Leitura
			byte btmpBuffer[] = new byte[ntmpBuf];
			// Leitura
			do
			{
				// Reads no further than this message, so the next one stays in the stream.
				int n=dID.read(btmpBuffer, 0, (int) Math.min(ntmpBuf, tamMsg - lBytesLeidos));
				if (n == -1)
					break;
				else
				{
					bufferedOutputStream.write(btmpBuffer, 0, n);
					lBytesLeidos+=n;
				}
			} while (lBytesLeidos < tamMsg);

			// Descarrega buffer de escrita
			bufferedOutputStream.flush();
			// fecha stream de escrita
			bufferedOutputStream.close();
			// Pega byte[] do ByteArrayOutputStream
			return buffer.toByteArray();

		} catch ( EOFException e ) {
			// Fim do stream: repassa a exceção
			throw e;
		} catch ( Exception e ) {
			// Lança exceção genérica de recepção de objeto.
			throw new ReceiveException(e);
		}
	}


	private Document readDocument () throws ReceiveException, EOFException {
		try {
			byte doc_bytes[] = this.readBytes();
			
			// Verifica se objeto veio compress no pacote
			if ( compressed )
				doc_bytes = ZipUtil.unzip(doc_bytes);
			
			// Verifica se objeto veio criptografado no pacote
			if ( encrypted )
				doc_bytes = CryptUtil.decrypt(doc_bytes, this.secretKey, CryptUtil.SYMMETRIC_ALGORITHM);

			return XMLUtil.toXML(new String(doc_bytes));

		} catch ( EOFException e ) {
			// Fim do stream: repassa a exceção
			throw e;
		} catch ( Exception e ) {
			// Lança exceção genérica de recepção de objeto.
			throw new ReceiveException(e);
		}
	}

	/**
	 * Recebe requisição atráves do socket e transforma em objeto
	 * 
	 * @return Objeto Request
	 */
	public Request receiveRequest () throws RequestReceiveException, EOFException {
		try {
			Document document = this.readDocument();

			// Faz o parse para o objeto correto
			String classname = document.getElementsByTagName("class")
			.item(0).getFirstChild().getNodeValue().replace("br.com.landario.datacollector.server.comm", "br.com.landario.datacollector.android.comm");
			// Só instancia classes que sejam Request
			Request request = Class.forName(classname, false, DataCollectorSocket.class.getClassLoader()).asSubclass(Request.class).newInstance();
			request = (Request) request.getTransformer().toObject(document);

			// Retorna objeto
			return request;

		} catch ( EOFException e ) {
			// Fim do stream: repassa a exceção
			throw e;
		} catch ( Exception e ) {
			// Lança exceção genérica de recepção de objeto.
			throw new RequestReceiveException(e);
		}
	}

	/**
	 * Receibe resposta atráves do socket e transforma em objeto
	 * 
	 * @return Objeto Response
	 */
	public Response receiveResponse () throws ResponseReceiveException, EOFException {
		try {
			Document document = this.readDocument();

			// Faz o parse para o objeto correto
			String classname = document.getElementsByTagName("class")
			.item(0).getFirstChild().getNodeValue().replace("br.com.landario.datacollector.server.comm", "br.com.landario.datacollector.android.comm");
			// Só instancia classes que sejam Response
			Response response = Class.forName(classname, false, DataCollectorSocket.class.getClassLoader()).asSubclass(Response.class).newInstance();
			response = (Response) response.getTransformer().toObject(document); 

			// Retorna objeto
			return response;
		} catch ( EOFException e ) {
			// Fim do stream: repassa a exceção
			throw e;
		} catch ( Exception e ) {
			// Lança exceção genérica de recepção de objeto.
			throw new ResponseReceiveException(e);
		}
	}

	public String receiveString () throws SendException {
		try {
			byte[] doc_bytes = readBytes();

			// Verifica se objeto veio compress no pacote
			if ( compressed )
				doc_bytes = ZipUtil.unzip(doc_bytes);

			// Verifica se objeto veio criptografado no pacote
			if ( encrypted )
				doc_bytes = CryptUtil.decrypt(doc_bytes, this.secretKey, CryptUtil.SYMMETRIC_ALGORITHM);

			return new String(doc_bytes);
		} catch ( Exception e ) {
			throw new SendException(e);
		}
	}

	private void sendDocument(Document document) throws SendException {
		try {
			// Transforma documento para bytes
			byte[] document_bytes = XMLUtil.toString(document).getBytes();

			if ( encrypted )
				document_bytes = CryptUtil.encrypt(document_bytes, this.secretKey, CryptUtil.SYMMETRIC_ALGORITHM);

			if ( compressed )  {
				document_bytes = ZipUtil.zip(document_bytes);
				sendBytes(document_bytes);
			} else {
				sendBytes(document_bytes);
			}

		} catch ( Exception e ) {
			// Lança exceção genérica de envio de objeto.
			throw new SendException(e);
		}
	}

	private void sendBytes(byte[] document_bytes) throws SendException {
		try {
			// Envio de dados
			DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
			dos.writeLong(document_bytes.length);
			dos.write(document_bytes);
			
			// Descarrega dados do Stream
			dos.flush();

		} catch ( Exception e ) {
			// Lança exceção genérica de envio de objeto.
			throw new SendException(e);
		}
	}

	/**
	 * Envia requisição através do socket
	 * 
	 * @param requestBaseClass - Requisição com dados encapsulada
	 */
	public void send(Request requestBaseClass) throws RequestSendException {
		try {
			this.sendDocument(requestBaseClass.getTransformer().toXML(requestBaseClass));
		} catch ( Exception e ) {
			// Lança exceção genérica de envio de objeto.
			throw new RequestSendException(e);
		}
	}

	/**
	 * Envia resposta através do socket
	 * 
	 * @param responseBaseClass - Resposta com dados encapsulada
	 */
	public void send(Response responseBaseClass) throws ResponseSendException {
		try {
			this.sendDocument(responseBaseClass.getTransformer().toXML(responseBaseClass));
		} catch ( Exception e ) {
			// Lança exceção genérica de envio de objeto.
			throw new ResponseSendException(e);
		}
	}

	public void sendString(String envio) throws SendException {
		try {
			// Transforma documento para bytes
			byte[] document_bytes = envio.getBytes();

			if ( encrypted )
				document_bytes = CryptUtil.encrypt(document_bytes, this.secretKey, CryptUtil.SYMMETRIC_ALGORITHM);

			if ( compressed ) {
				document_bytes = ZipUtil.zip(document_bytes);
				sendBytes(document_bytes);
			} else {
				sendBytes(document_bytes);
			}

		} catch ( Exception e ) {
			// Lança exceção genérica de envio de objeto.
			throw new SendException(e);
		}

	}

	/**
	 * Utiliza cryptografia na conexão determinada.
	 *
	 * @param secretKey
	 */
	public void useCrypt (SecretKey secretKey) {
		this.secretKey = secretKey;
		this.encrypted = true;
	}


	public void useZip(String compr) {
		compressed = "true".equals(compr);	
	}

}
