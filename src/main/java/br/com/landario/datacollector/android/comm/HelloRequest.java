/*
 * Holds the hello request's version, public key and zipped value, and supplies the transformer
 * that maps them to and from XML.
 */
package br.com.landario.datacollector.android.comm;

public class HelloRequest extends Request {

	/**
	 * Starts as Version.VERSION, but toObject overwrites it with the parsed version.
	 */
	private String version = Version.VERSION;
	private String publickey;
	private String zipped;

	public String getPublickey() {
		return publickey;
	}

	public RequestXMLTransformer getTransformer() {
		return new HelloRequestXMLTransformer();
	}

	public String getVersion() {
		return version;
	}

	public String getZipped() {
		return zipped;
	}

	public void setPublickey(String publickey) {
		this.publickey = publickey;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setZipped(String zipped) {
		this.zipped = zipped;
	}

}
