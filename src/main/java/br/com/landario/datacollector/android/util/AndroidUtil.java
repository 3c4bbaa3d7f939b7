package br.com.landario.datacollector.android.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;

public class AndroidUtil {

	/**
	 * The app folder on external storage, created when missing. Ends with "/", so callers append
	 * file names directly.
	 */
	public static String getAppRootDir() {
		File folder = new File(Environment.getExternalStorageDirectory(), "DataCollector");
		folder.mkdirs();
		return folder.getAbsolutePath() + "/";
	}

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Prefix of every values file of this device; ValuesUtil scans the root dir for it.
	 */
	public static String getValuesBaseName(String identifier) {
		return "datacollector-values-" + identifier;
	}

	/**
	 * One file per coleta, e.g. datacollector-values-&lt;id&gt;-&lt;coletaId&gt;.xml. The extension
	 * is neither .dat nor .png, which the sync cleanup deletes.
	 */
	public static String getValuesFilename(String identifier, Long id) {
		return getAppRootDir() + getValuesBaseName(identifier) + "-" + id + ".xml";
	}
}
