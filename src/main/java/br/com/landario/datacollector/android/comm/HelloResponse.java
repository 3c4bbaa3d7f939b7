/*
 * Holds the hello reply's version, secret key and serverFull number, and supplies the transformer
 * that maps them to and from XML.
 */
package br.com.landario.datacollector.android.comm;

public class HelloResponse extends Response {

	private String secretkey;
	/**
	 * Primitive int, so it is 0 until set; toObject fills it by parsing the serverfull text.
	 */
	private int serverFull;
	private String version = Version.VERSION;

	public String getSecretkey() {
		return secretkey;
	}

	public int getServerFull() {
		return serverFull;
	}

	public ResponseXMLTransformer getTransformer() {
		return new HelloResponseXMLTransformer();
	}

	public String getVersion() {
		return version;
	}

	public void setSecretkey(String secretkey) {
		this.secretkey = secretkey;
	}

	public void setServerFull(int serverFull) {
		this.serverFull = serverFull;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
