/*
 * Keeps the server settings (activation code, server name, port and auto-sync flag) in one lazily
 * created instance. It loads them from server.properties in the app root directory. If that file
 * is missing or fails the getter checks, the bundled asset of the same name is loaded into the
 * same Properties. Setters change only memory until save writes the whole set back to the
 * root-directory file.
 */
package br.com.landario.datacollector.android.util;

import android.app.Activity;
import android.content.ContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public class ServerConfig {
	
	private static ServerConfig instance;
	private Properties properties = null;
	
	private ServerConfig(ContextWrapper ctx){
		boolean error = false;
		
		properties = new Properties();
		try {
			File f = new File(AndroidUtil.getAppRootDir()+"server.properties");
			if(f.exists()){
				try (FileInputStream in = new FileInputStream(AndroidUtil.getAppRootDir()+"server.properties")) {
					properties.load(in);
				}
				
				// These getters are called only as a check. getServerPort throws
				// NumberFormatException when serverport is missing or not an integer, and that
				// sends control to the asset fallback.
				getActivationCode();
				getServerAddress();
				getServerPort();
				getAutoSync();
				
			}else{
				error = true;
				
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
		}
		
		if(error)
			// fall back to the bundled default configuration
			try (InputStream in = ctx.getResources().getAssets().open("server.properties")) {
				properties.load(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	public static ServerConfig getInstance(ContextWrapper ctx){
		// The context is used only on the first call; later calls return the same instance
		// whatever context they pass.
		if(instance == null){
			instance = new ServerConfig(ctx);
		}
		return instance;
	}
	
	public String getActivationCode() {
		return properties.getProperty("activationcode");
	}
	
	public boolean getAutoSync() {
		if(properties.getProperty("autosync") == null)
			return false;
		// For example, "true" or "yes" give true, while "false" or an empty value give false.
		return !properties.getProperty("autosync").toString().isEmpty() && !properties.getProperty("autosync").toString().equals("false");
	}
	
	public String getServerAddress() {
		return properties.getProperty("servername");
	}
	
	public Integer getServerPort() {
		return Integer.valueOf(properties.getProperty("serverport"));
	}

	public void save(Activity act) {
		try (FileOutputStream fos = new FileOutputStream(AndroidUtil.getAppRootDir()+"server.properties")) {
			properties.store(fos,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setActivationCode(String activationcode) {
		properties.setProperty("activationcode", activationcode);
	}
	
	public void setAutoSync(boolean flag) {
		properties.setProperty("autosync", String.valueOf(flag));
	}
	
	public void setServerAddress(String address) {
		properties.setProperty("servername", address);
	}
	
	public void setServerPort(Integer port) {
		properties.setProperty("serverport", String.valueOf(port));
	}
}
