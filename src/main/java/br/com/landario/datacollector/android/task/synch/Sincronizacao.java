/*
 * Runs the client side of a synchronization session over one shared DataCollectorSocket, with each
 * step being a strict request/response exchange on that socket. hello does the handshake: it turns
 * on zip and, when the server returns a key, encryption on the socket, so every later exchange
 * uses that setup. synchConfig downloads the server configuration and stores it locally, and
 * synchValues reads that stored configuration back to upload the user's completed collections and
 * their attached files. goodbye ends the session. Each step moves a ProgressUpdater from its min
 * toward its max.
 */
package br.com.landario.datacollector.android.task.synch;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import br.com.landario.datacollector.android.comm.GoodByeRequest;
import br.com.landario.datacollector.android.comm.HelloRequest;
import br.com.landario.datacollector.android.comm.HelloResponse;
import br.com.landario.datacollector.android.comm.SendFileDataRequest;
import br.com.landario.datacollector.android.comm.SendFileDataResponse;
import br.com.landario.datacollector.android.comm.SendFileRequest;
import br.com.landario.datacollector.android.comm.SendFileResponse;
import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.comm.SendValuesResponse;
import br.com.landario.datacollector.android.comm.SynchronizationRequest;
import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.comm.Version;
import br.com.landario.datacollector.android.entity.ColetaLista;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemGps;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCColetaItemRankingRespostas;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.socket.DataCollectorSocket;
import br.com.landario.datacollector.android.socket.exception.RequestSendException;
import br.com.landario.datacollector.android.socket.exception.ResponseReceiveException;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Base64Util;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.CryptUtil;
import br.com.landario.datacollector.android.util.FileUtil;
import br.com.landario.datacollector.android.util.MD5;
import br.com.landario.datacollector.android.util.ServerConfig;
import br.com.landario.datacollector.android.util.ValuesUtil;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Holds only static steps, so all session state lives in the socket that callers pass in.
 */
public class Sincronizacao {
	/**
	 * Sends the farewell request without reading any response.
	 */
	public static void goodbye(DataCollectorSocket dcSocket) throws RequestSendException {
		dcSocket.send(new GoodByeRequest());
	}
	
	/**
	 * Sends a fresh public key and asks for zipped traffic, then reads the reply. Returns false
	 * when the server reports it is full (serverFull > 0), leaving progress at the midpoint.
	 * Otherwise returns true, whether or not a secret key came back; without one, useCrypt is
	 * never called.
	 */
	public static boolean hello(DataCollectorSocket dcSocket, ContextWrapper context, ProgressUpdater updater) throws RequestSendException, ResponseReceiveException, EOFException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		updater.setProgress(updater.getMin());
		KeyPair keys = CryptUtil.generateKeyPair();
		HelloRequest requester = new HelloRequest();
		requester.setPublickey(CryptUtil.encode(keys.getPublic()));
		requester.setZipped("true");
		dcSocket.send(requester);
		// Called after send, so the hello itself is sent before zip is enabled, and the receive
		// that follows runs with zip on.
		dcSocket.useZip("true");
		
		// Midpoint of the range, e.g. min 0 and max 100 give 50.
		updater.setProgress((updater.getMax() + updater.getMin()) / 2);
		HelloResponse response = (HelloResponse) dcSocket.receiveResponse();
		
		if(response.getServerFull() > 0) {
			return false;
		}
		
		// The secret key arrives Base64 encoded and encrypted with the public key sent above. Only
		// the matching private key from this call can decrypt it, and the result is then turned
		// into the socket's symmetric key.
		if(response.getSecretkey() != null && !response.getSecretkey().isEmpty()){
			byte[] secretkeyBytes = Base64Util.decode(response.getSecretkey().getBytes());
			byte[] secretkeyBytesClear = CryptUtil.decrypt(secretkeyBytes, keys.getPrivate(), CryptUtil.ASYMMETRIC_ALGORITHM);
			dcSocket.useCrypt(CryptUtil.decodeSecretkey(secretkeyBytesClear));
		}
		
		updater.setProgress(updater.getMax());
		return true;
	}
	
	
	
	/**
	 * Identifies the device by activation code, Android ID and app version. Error codes "1" to "3"
	 * become a SincronizacaoMessageException with a localized text. Any other code falls through
	 * to extracting images and storing the response as the local configuration.
	 */
	public static void synchConfig(DataCollectorSocket dcSocket, 
			ContextWrapper context, ProgressUpdater updater) throws RequestSendException, ResponseReceiveException, EOFException, SincronizacaoMessageException {
		updater.setProgress(updater.getMin());
		
		ServerConfig config = ServerConfig.getInstance(context);
		SynchronizationRequest requester = new SynchronizationRequest();
		requester.setCodigoAtivacao(config.getActivationCode());
		requester.setIdentificador(AndroidUtil.getAndroidID(context));
		requester.setStr_versao(Version.VERSION);
		dcSocket.send(requester);
		
		updater.setProgress((updater.getMax() + updater.getMin()) / 2);
		
		SynchronizationResponse response = (SynchronizationResponse) dcSocket.receiveResponse();
		// Any exception thrown in this block, including one raised while reading the error code,
		// first deletes the stored configuration and is then rethrown, so a rejected device keeps
		// no configuration.
		try {
			if(response.getErrorCode().equals("1")) {
				throw new SincronizacaoMessageException(context.getString(2131492920));
			}
			else if(response.getErrorCode().equals("2")) {
				throw new SincronizacaoMessageException(context.getString(2131492911));
			}
			else if(response.getErrorCode().equals("3")) {
				throw new SincronizacaoMessageException(context.getString(2131493029));
			}
		} catch(Exception e) {
			ConfigUtil.deleteConfig();
			throw e;
		}
		
		// Only reached when no error was raised; images are extracted from the response before the
		// response itself is stored.
		ConfigUtil.extractImages(response);
		ConfigUtil.extractLabelImage(response);
		ConfigUtil.storeConfig(response);
		updater.setProgress(updater.getMax());
	}
	
	/**
	 * Returns how many collections the server accepted. A null login returns 0 without touching
	 * the socket. Relies on the configuration that synchConfig stored to find each collection's
	 * matrix.
	 */
	public static int synchValues(DataCollectorSocket dcSocket, ContextWrapper context,
			ProgressUpdater updater, DCAutenticacao login) throws RequestSendException, ResponseReceiveException, SincronizacaoMessageException, IOException {
		int result = 0;
		
		if(login != null) {				
			SynchronizationResponse response = ConfigUtil.getConfigFromFile();
			ServerConfig config = ServerConfig.getInstance(context);
			String androidId = AndroidUtil.getAndroidID(context);
			// Pending collections stored for this device; null skips all sending and the cleanup
			// below.
			SendValuesRequest sendValuesRequest = ValuesUtil.getValues(androidId);
			
			if(sendValuesRequest != null) {
				sendValuesRequest.setCodigoAtivacao(config.getActivationCode());
				sendValuesRequest.setIdentificador(AndroidUtil.getAndroidID(context));
				
				ArrayList<DCColeta> coletas = new ArrayList<DCColeta>();
				// The copy serves as a work queue, while the list inside sendValuesRequest keeps
				// whatever remains unsent; the final cleanup checks that list.
				coletas.addAll(sendValuesRequest.getColetas());	
				
				if(coletas.size() > 0) {					
					double progress = updater.getMin();
					// Example: min 0, max 100 and 4 collections give a step of 25, so progress is
					// set to 25, 50, 75 and 100 before each collection. It advances even for
					// collections that are then skipped.
					double step = (double)(updater.getMax() - updater.getMin()) / (double)coletas.size();
		
					while(coletas.size() > 0) {
						ArrayList<File> tmpFiles = new ArrayList<File>();
						
						System.gc();
						progress += step;
						updater.setProgress((int)progress);
						
						DCColeta col = coletas.remove(0);	
						
						// Only collections of the logged-in user whose completo is not 0 are sent;
						// the rest stay pending and prevent the final cleanup.
						if(col.getLogin().equals(login.getLogin()) && !col.getCompleto().equals(0)) {
							ArrayList<DCColetaItem> colItems = col.getItens();
							DCMatriz matriz = null;
							
							StringBuilder valuesSh1 = new StringBuilder();
							
							// Linear search of the stored matrices by id; with no match, the
							// collection is skipped and stays pending.
							for(DCMatriz m : response.getMatrizes()) {
								if(m.getId().equals(col.getMatrizId())) {
									matriz = m;
									break;
								}
							}						
							
							if(matriz != null) {
								try {
									// A parse failure skips to the next collection and leaves this
									// one pending.
									ColetaLista.parseColetaLista(col, matriz, context);
								} catch (Exception e) {
									e.printStackTrace();
									continue;
								}
								ArrayList<DCMatrizItem> matrizItens = matriz.getItens();	
								// Sorting by DCMatrizItem's natural order fixes the order in which
								// values are joined into valuesSh1, and that string is what the
								// signature hash covers.
								Collections.sort(matrizItens);
								HashMap<String,String> filesMD5 = new HashMap<String,String>(); 
								// Procurar itens que devem ser enviados primeiro
								boolean hasError = false;
								// First pass, over file-bearing items only: probe the server with
								// the file's MD5 and upload the bytes only when the server reports
								// the file as not found. Each MD5 is cached in filesMD5 under the
								// local path, so the second pass can reuse it.
								for(DCMatrizItem matrizItem : matrizItens) {
									if(matrizItem.getTipo().equals("Imagem") || 
											matrizItem.getTipo().equals("Arquivo") ||
											matrizItem.getTipo().equals("Gravação de Áudio")) {
										for(int i = 0; i < colItems.size(); i++) {
											if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
												DCColetaItemTexto coletaItem = (DCColetaItemTexto) colItems.get(i);
												String filename = null;
												if(matrizItem.getTipo().equals("Imagem")) {
													filename = coletaItem.getValor();
												}
												else if(matrizItem.getTipo().equals("Arquivo") || matrizItem.getTipo().equals("Gravação de Áudio")) {
													String[] itemValues;
													// The stored value is "Base64(original
													// name)####Base64(local path)". Index 1 is the local
													// path; index 0 is used when the value is rewritten
													// later.
													itemValues = coletaItem.getValor().split("####");
													filename = new String(Base64Util.decode(itemValues[1]));
												}
												String md5 = FileUtil.getMD5EncryptedString(filename);
												filesMD5.put(filename, md5);
												SendFileRequest fileProbe = new SendFileRequest();
												fileProbe.setIdentificador(sendValuesRequest.getIdentificador());
												fileProbe.setCodigoAtivacao(sendValuesRequest.getCodigoAtivacao());
												fileProbe.setMd5(md5);
												dcSocket.send(fileProbe);
												SendFileResponse fileProbResponse = (SendFileResponse) dcSocket.receiveResponse();
												
												// When the local file no longer exists, nothing is
												// uploaded and hasError stays false.
												if(fileProbResponse.getResultCode() == SendFileResponse.ARQUIVO_NAO_ENCONTRADO_NO_SERVIDOR) {
													File fileObj = new File(filename);
													if(fileObj.exists()) {
														ByteArrayOutputStream bos = new ByteArrayOutputStream();
														InputStream in = new FileInputStream(filename);
														int len = 1024;
														byte[] buffer =  new byte[len];
														
														// The whole file is read into memory and sent as a
														// single Base64 string in one request.
														while((len = in.read(buffer)) > 0) {
															bos.write(buffer, 0, len);
														}
														in.close();
														byte[] fileAsBytes = bos.toByteArray();
														bos.close();
														
														SendFileDataRequest sendFileDataRequest = new SendFileDataRequest();
														sendFileDataRequest.setIdentificador(sendValuesRequest.getIdentificador());
														sendFileDataRequest.setCodigoAtivacao(sendValuesRequest.getCodigoAtivacao());
														sendFileDataRequest.setMd5(md5);
														sendFileDataRequest.setData(Base64Util.encode(fileAsBytes).trim());
														dcSocket.send(sendFileDataRequest);
														
														SendFileDataResponse sendFileDataResponse = (SendFileDataResponse) dcSocket.receiveResponse();
														// Only this result code sets hasError. The
														// collection then skips the second pass and the
														// send, stays pending, and keeps its files.
														if(sendFileDataResponse.getResultCode() == SendFileDataResponse.ERRO_AO_RECEBER_ARQUIVO){
															hasError = true;
														}
													}
												}
											}
										}
									}
								}
								
								if(!hasError) {
									// Enviar demais itens
									
									for(DCMatrizItem matrizItem : matrizItens) {
										if(matrizItem.getTipo().equals("Texto") || 
												matrizItem.getTipo().equals("Texto Longo") ||
												matrizItem.getTipo().equals("Código de Barras") ||
												matrizItem.getTipo().equals("Coordenadas GPS com Precisão Controlada") ||
												matrizItem.getTipo().equals("Coordenadas GPS Garmin")) {
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemTexto coletaItem = (DCColetaItemTexto) colItems.get(i);
													// Each value type adds the "####" separator only
													// when the builder already holds text, e.g. "a" then
													// "b" gives "a####b".
													if(valuesSh1.length() != 0) {
														valuesSh1.append("####");
													}
													valuesSh1.append(coletaItem.getValor());
												}
											}
										}
										else if(matrizItem.getTipo().equals("Rota de GPS")) {
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemGps coletaItem = (DCColetaItemGps)colItems.get(i);
													if(valuesSh1.length() != 0) {
														valuesSh1.append("####");
													}
													valuesSh1.append(coletaItem.getValor());
												}
											}
										}
										else if(matrizItem.getTipo().equals("Número Decimal")) {
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemNumero coletaItem = (DCColetaItemNumero) colItems.get(i);
													if(valuesSh1.length() != 0) {
														valuesSh1.append("####");
													}
													valuesSh1.append(coletaItem.getValor());
												}
											}
										}
										else if(matrizItem.getTipo().equals("Número Inteiro")) {
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemNumero coletaItem = (DCColetaItemNumero) colItems.get(i);
													if(valuesSh1.length() != 0) {
														valuesSh1.append("####");
													}
													// The double is truncated, so 12.0 is appended as
													// "12" rather than "12.0".
													valuesSh1.append((int)(double)coletaItem.getValor());
												}
											}
										}
										else if(matrizItem.getTipo().equals("Tempo")) {
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemNumero coletaItem = (DCColetaItemNumero) colItems.get(i);
													if(valuesSh1.length() != 0) {
														valuesSh1.append("####");
													}
													
												    // The value is seconds. Example: 5430 gives hour 1
												    // and minute (5430 - 3600) / 60 = 30, so "1:30".
												    // Minutes are not zero-padded, so 3660 gives "1:1".
												    int hour = (int) (coletaItem.getValor() / 3600);
												    int minute = (int) ((coletaItem.getValor() - (double)(hour * 3600)) / 60);
												    valuesSh1.append(hour + ":" + minute);
												}
											}
										}
										else if(matrizItem.getTipo().equals("Data")) {
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemNumero coletaItem = (DCColetaItemNumero) colItems.get(i);
													if(valuesSh1.length() != 0) {
														valuesSh1.append("####");
													}
													
													// The value is seconds since the epoch, scaled to
													// milliseconds for Date and formatted in the
													// device's default time zone.
													Date d = new Date((long)(coletaItem.getValor() * 1000));
													SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
													valuesSh1.append(df.format(d));
												}
											}
										}
										else if(matrizItem.getTipo().equals("Lista")) {
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemNumero coletaItem = (DCColetaItemNumero) colItems.get(i);
													// The stored number is a list item id, and the
													// item's text is what gets appended. When no item
													// matches, nothing is appended, not even a
													// separator.
													for(DCListaItem item : matrizItem.getLista()) {
														if(item.getId().equals(coletaItem.getValor().longValue())) {
															if(valuesSh1.length() != 0) {
																valuesSh1.append("####");
															}
															valuesSh1.append(item.getValor());
														}
													}
												}
											}
										}
										else if(matrizItem.getTipo().equals("Checklist")) {
											// Same lookup as Lista: the item id is matched against
											// the list and the matched text is appended.
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemNumero coletaItem = (DCColetaItemNumero) colItems.get(i);
													for(DCListaItem item : matrizItem.getLista()) {
														if(item.getId().equals(coletaItem.getValor().longValue())) {
															if(valuesSh1.length() != 0) {
																valuesSh1.append("####");
															}
															valuesSh1.append(item.getValor());
														}
													}
												}
											}
										}
										else if(matrizItem.getTipo().equals("Ranking de Respostas")) {
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemRankingRespostas coletaItem = (DCColetaItemRankingRespostas) colItems.get(i);
													for(DCListaItem item : matrizItem.getLista()) {
														if(item.getId().equals(coletaItem.getValor().longValue())) {
															if(valuesSh1.length() != 0) {
																valuesSh1.append("####");
															}
															// The order number is placed directly before the
															// item text with no separator, e.g. 2 and "Azul"
															// give "2Azul".
															valuesSh1.append(coletaItem.getNumOrdem());
															valuesSh1.append(item.getValor());
														}
													}
												}
											}
										}
										else if(matrizItem.getTipo().equals("Lista de Imagens") || matrizItem.getTipo().equals("Checklist de Imagens")) {
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemNumero coletaItem = (DCColetaItemNumero) colItems.get(i);
													if(valuesSh1.length() != 0) {
														valuesSh1.append("####");
													}
													// For image lists, the selected id itself is
													// appended as a long instead of a text.
													valuesSh1.append(coletaItem.getValor().longValue());
												}
											}
										}
										else if(matrizItem.getTipo().equals("Imagem")) {
											// The local image is queued for deletion after a
											// successful send. The value in the collection is
											// replaced by the MD5 from the first pass, so the
											// server receives the hash rather than the path.
											// colItems is the same list as col.getItens().
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemTexto coletaItem = (DCColetaItemTexto) colItems.get(i);
													
													File fileObj = new File(coletaItem.getValor());
													if(fileObj.exists()) {
														tmpFiles.add(fileObj);
													}
													
													String md5 = filesMD5.get(coletaItem.getValor());
													if(valuesSh1.length() != 0) {
														valuesSh1.append("####");
													}
													valuesSh1.append(md5);
													((DCColetaItemTexto)col.getItens().get(i)).setValor(md5);
												}
											}
										}
										else if(matrizItem.getTipo().equals("Arquivo") || matrizItem.getTipo().equals("Gravação de Áudio")) {
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemTexto coletaItem = (DCColetaItemTexto) colItems.get(i);
													
													// Rewritten as "Base64(original name)####md5", which
													// drops the local path. The file is queued for
													// deletion whether or not it exists.
													String[] itemValuesArr = coletaItem.getValor().split("####");
													String originalFilename = new String(Base64Util.decode(itemValuesArr[0]));
													String filename = new String(Base64Util.decode(itemValuesArr[1]));
													String md5 = filesMD5.get(filename);
													tmpFiles.add(new File(filename));
													
													if(valuesSh1.length() != 0) {
														valuesSh1.append("####");
													}
													valuesSh1.append(md5);
													((DCColetaItemTexto)col.getItens().get(i)).setValor(Base64Util.encode(originalFilename) + "####" + md5);
												}
											}
										}
									}
									
									// Runs after every other value has been appended, so the hash
									// drawn into each signature covers all of the collection's
									// values.
									for(DCMatrizItem matrizItem : matrizItens) {
										if(matrizItem.getTipo().equals("Assinatura Eletrônica")) {
											for(int i = 0; i < colItems.size(); i++) {
												if(matrizItem.getId().equals(colItems.get(i).getMatrizItemId())) {
													DCColetaItemTexto coletaItem = (DCColetaItemTexto) colItems.get(i);
													byte[] imageData = Base64Util.decode(coletaItem.getValor());
													// Decodes the stored signature image and makes a
													// mutable RGB_565 copy, since drawing requires a
													// mutable bitmap. The MD5 is then stamped in red at
													// (10, 95), and the image is re-encoded as PNG into
													// the item's value.
													Bitmap image = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
													image = image.copy(Bitmap.Config.RGB_565, true);
													ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
					
													Canvas canvas = new Canvas(image);
													Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
													paint.setColor(Color.RED);
													paint.setTextSize(14);
													canvas.drawBitmap(image, 0, 0, paint);
					
													String valuesBase64 = Base64Util.encode(valuesSh1.toString());
													// Line breaks are stripped before hashing, so the
													// hash does not depend on how the Base64 encoder
													// wraps its output.
													String valuesMD5 = MD5.hash(valuesBase64.replaceAll("\\n|" + System.getProperty("line.separator"), "").trim());
													canvas.drawText(valuesMD5, 10, 95, paint);
					
													image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
													
													byte[] byteSignatureData = byteArrayOS.toByteArray();
													String base64SignatureData = Base64Util.encode(byteSignatureData).trim();
													
													((DCColetaItemTexto)col.getItens().get(i)).setValor(base64SignatureData);
												}
											}
										}
									}
									
									// Each collection goes out in its own request that contains
									// only that collection.
									SendValuesRequest coletaRequest = new SendValuesRequest();
									coletaRequest.setIdentificador(sendValuesRequest.getIdentificador());
									coletaRequest.setCodigoAtivacao(sendValuesRequest.getCodigoAtivacao());
									coletaRequest.getColetas().add(col);
									dcSocket.send(coletaRequest);
									
								
									SendValuesResponse sendValuesResponse = (SendValuesResponse) dcSocket.receiveResponse();
									// Codes "4" and "5" abort the whole run with a localized
									// message; collections already sent stay deleted locally.
									if(sendValuesResponse.getErrorCode().equals("4")) {
										throw new SincronizacaoMessageException(context.getString(2131493028));
									}
									else if(sendValuesResponse.getErrorCode().equals("5")) {
										throw new SincronizacaoMessageException(context.getString(2131493027));
									}
									
									// Only after the server accepts: drop the collection from the
									// pending list, delete its stored value, count it, then delete
									// its files.
									sendValuesRequest.getColetas().remove(col);
									ValuesUtil.deleteValue(androidId, col.getId());
									result++;									
								
									for(File f : tmpFiles) {
										f.delete();
									}
								}
							}
						}
					}
				}			
					
			}
			
			// When nothing is left pending, including when the stored request had no collections
			// at all, every .dat and .png file in the app root directory is deleted.
			if(sendValuesRequest != null && sendValuesRequest.getColetas().size() == 0) {
				File dir = new File(AndroidUtil.getAppRootDir());
				if(dir.isDirectory()) {
					for(File f : dir.listFiles()) {
						if(f.getName().endsWith(".dat") || f.getName().endsWith(".png")) {
							f.delete();
						}
					}
				}
			}
		}
		
		return result;
	}
	
}
