/*
 * Stores and loads collected values as encoded XML files in the app root directory. Each file is
 * named from the request identifier and the id of the request's first coleta. storeValue
 * serialises a request through its transformer, encodes it with CryptXML and writes it.
 * loadValuesList scans the directory for that identifier's files, decodes and parses each one, and
 * merges their coletas sorted by id. getValues keeps the last loaded list in static fields and
 * reloads it only when the identifier changes; storing and deleting leave that cache untouched, so
 * getValuesFromFile must be called to reread. Every method is static synchronized, so they all
 * lock on the class.
 */
package br.com.landario.datacollector.android.util;

import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.comm.SendValuesRequestXMLTransformer;
import br.com.landario.datacollector.android.comm.exception.XMLTransformerException;
import br.com.landario.datacollector.android.entity.DCColeta;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ValuesUtil {

	/**
	 * The identifier whose list cachedValues holds; the two fields are always assigned together.
	 */
	private static String identifier;
	private static SendValuesRequest cachedValues;

	private static synchronized SendValuesRequest readValuesFile(File file)
			throws XMLTransformerException, IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		File folder = new File(AndroidUtil.getAppRootDir());
		folder.mkdirs();

		FileInputStream in = new FileInputStream(file);
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		int read;
		byte[] buffer = new byte[1024];

		while ((read = in.read(buffer)) != -1) {
			bao.write(buffer, 0, read);
		}

		in.close();
		bao.close();

		// The whole file is buffered first because CryptXML.decode takes the complete byte array.
		// The trim removes surrounding whitespace before parsing.
		String xml = new String(CryptXML.decode(bao.toByteArray())).trim();

		return (SendValuesRequest) new SendValuesRequestXMLTransformer().toObject(XMLUtil.toXML(xml));
	}
	
	public synchronized static void deleteValue(String identifier, Long id) {
		File f = new File(AndroidUtil.getValuesFilename(identifier, id));
		f.delete();
	}

	public synchronized static SendValuesRequest getValues(String identifier) {
		// Reloads when nothing is cached or a different identifier is asked for; otherwise it
		// returns the same object, including any changes callers made to it.
		if (cachedValues == null || ValuesUtil.identifier == null
				|| !ValuesUtil.identifier.equals(identifier)) {
			ValuesUtil.identifier = identifier;
			cachedValues = loadValuesList(identifier);
		}
		
		return cachedValues;
	}
	
	public synchronized static String getValuesFileName(SendValuesRequest request)
			throws ValuesUtilException {
		// Only the first coleta names the file, so a request with coletas ids 5 and 6 goes to the
		// file for id 5.
		if (request.getColetas().size() <= 0
				|| request.getColetas().get(0).getId() == null)
			throw new ValuesUtilException();

		return AndroidUtil.getValuesFilename(request.getIdentificador(),
				request.getColetas().get(0).getId());
	
	}

	public synchronized static SendValuesRequest getValuesFromFile(
			String identifier) {
		ValuesUtil.identifier = identifier;
		cachedValues = loadValuesList(identifier);
		
		return cachedValues;
	}

	public synchronized static SendValuesRequest loadValuesList(
			String identifier) {
		SendValuesRequest values = new SendValuesRequest();

		values.setIdentificador(identifier);

		try {
			AndroidUtil.getValuesBaseName(identifier);
			File file;
			File folder = new File(AndroidUtil.getAppRootDir());
			// A null listing throws and the outer catch returns the empty list. Listing order is
			// not fixed, so the coletas are put in the order of their ids below.
			File[] files = folder.listFiles();
			for (int i = 0; i < files.length; i++) {
				file = files[i];
				try {
					// Pattern.quote keeps the base name literal. Only names of the form
					// base-digits.xml match, so .err.log files and other identifiers' files are
					// skipped.
					if (file.getName().matches(Pattern.quote(AndroidUtil.getValuesBaseName(identifier)) + "-\\d+\\.xml"))
						values.getColetas().addAll(
								readValuesFile(file).getColetas());

				} catch (Exception e) {
					e.printStackTrace();
					try {
						// A file that fails to read or parse is skipped and its exception message
						// is written to a millisecond-stamped .err.log in the same folder; the
						// other files still load.
						FileOutputStream out = new FileOutputStream(new File(folder.getAbsolutePath(), Calendar.getInstance().getTimeInMillis()+".err.log"));
						out.write(e.getMessage().getBytes());
						out.close();
					} catch (Exception ex) {							
					}						
				}
			}
			Collections.sort(values.getColetas(), new Comparator<DCColeta>() {
				public int compare(DCColeta a, DCColeta b) {
					// Ids are compared directly, so the sort needs every loaded coleta to have a
					// non-null id.
					return a.getId().compareTo(b.getId());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return values;
	}

	public synchronized static void storeValue(SendValuesRequest request) {
		try {
			new File(AndroidUtil.getAppRootDir()).mkdirs();
			
			File dump = new File(ValuesUtil.getValuesFileName(request));
			
			// Any existing file for this first-coleta id is deleted before the new one is written;
			// a later encoding or write failure is only printed.
			if (dump.exists()) {
				dump.delete();
			}
			
			if (request.getColetas().size() == 0)
				return;

			String xml = XMLUtil.toString(request.getTransformer().toXML(request));
			FileOutputStream out = new FileOutputStream(dump);
			out.write(CryptXML.encode(xml.getBytes()));
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps one coleta in its own request, so each call writes one file named by that coleta's id.
	 * The id must be non-null, or getValuesFileName throws and nothing is written.
	 */
	public synchronized static void storeValue(String identifier, DCColeta coleta) {
		SendValuesRequest request = new SendValuesRequest();
		request.setIdentificador(identifier);
		request.getColetas().add(coleta);
		
		ValuesUtil.storeValue(request);
	}
}
