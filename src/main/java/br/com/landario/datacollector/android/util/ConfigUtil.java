package br.com.landario.datacollector.android.util;

import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.comm.SynchronizationResponseXMLTransformer;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemTipo;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.entity.DCValidacaoTipo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Keeps the configuration sent by the server in a CryptXML-encoded file in the app root dir, with
 * a static cache, the way ValuesUtil keeps the values.
 */
public class ConfigUtil {

	private static SynchronizationResponse cachedConfig;

	private static File getConfigFile() {
		return new File(AndroidUtil.getAppRootDir() + "datacollector-config.xml");
	}

	public synchronized static void deleteConfig() {
		cachedConfig = null;
		getConfigFile().delete();
	}

	/**
	 * Images of "Lista de Imagens" and "Checklist de Imagens" entries arrive in valor as Base64.
	 * Each is written to list_image/&lt;id&gt;.png and valor becomes that path.
	 */
	public synchronized static void extractImages(SynchronizationResponse response) {
		File folder = new File(AndroidUtil.getAppRootDir() + "list_image/");
		folder.mkdirs();

		for (DCMatriz matriz : response.getMatrizes()) {
			for (DCMatrizItem item : matriz.getItens()) {
				if (!DCMatrizItemTipo.LISTA_IMAGEM.equals(item.getTipo())
						&& !DCMatrizItemTipo.CHECKLIST_IMAGEM.equals(item.getTipo()))
					continue;

				for (DCListaItem listaItem : item.getLista()) {
					File file = new File(folder, listaItem.getId() + ".png");
					if (writeImage(listaItem.getValor(), file))
						listaItem.setValor(file.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * The "Imagem" validation of a "Label com Imagem" item carries its image as Base64 in
	 * parametro. It is written to label_image/&lt;matriz item id&gt;.png and parametro becomes that
	 * path.
	 */
	public synchronized static void extractLabelImage(SynchronizationResponse response) {
		File folder = new File(AndroidUtil.getAppRootDir() + "label_image/");
		folder.mkdirs();

		for (DCMatriz matriz : response.getMatrizes()) {
			for (DCMatrizItem item : matriz.getItens()) {
				if (!DCMatrizItemTipo.LABEL_IMAGEM.equals(item.getTipo()))
					continue;

				for (DCMatrizItemValidacao validacao : item.getValidacoes()) {
					if (!DCValidacaoTipo.IMAGEM.equals(validacao.getTipo()))
						continue;

					File file = new File(folder, item.getId() + ".png");
					if (writeImage(validacao.getParametro(), file))
						validacao.setParametro(file.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Loads the file on first use. Returns null while no configuration is stored or it cannot be
	 * read.
	 */
	public synchronized static SynchronizationResponse getConfig() {
		if (cachedConfig == null)
			cachedConfig = readConfigFile();

		return cachedConfig;
	}

	public synchronized static SynchronizationResponse getConfigFromFile() {
		cachedConfig = readConfigFile();

		return cachedConfig;
	}

	private static SynchronizationResponse readConfigFile() {
		File file = getConfigFile();
		if (!file.exists())
			return null;

		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			int read;
			byte[] buffer = new byte[1024];

			while ((read = in.read(buffer)) != -1) {
				bao.write(buffer, 0, read);
			}

			in.close();
			bao.close();

			String xml = new String(CryptXML.decode(bao.toByteArray())).trim();

			return (SynchronizationResponse) new SynchronizationResponseXMLTransformer().toObject(XMLUtil.toXML(xml));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The cache is updated first, so the new configuration is in use even if writing the file
	 * fails.
	 */
	public synchronized static void storeConfig(SynchronizationResponse response) {
		cachedConfig = response;

		try {
			String xml = XMLUtil.toString(response.getTransformer().toXML(response));
			FileOutputStream out = new FileOutputStream(getConfigFile());
			out.write(CryptXML.encode(xml.getBytes()));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false, leaving the value as it is, when it is empty or not Base64.
	 */
	private static boolean writeImage(String base64, File file) {
		if (base64 == null || base64.isEmpty())
			return false;

		try {
			byte[] data = Base64Util.decode(base64);
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
