/*
 * Single-entry ZIP helpers for files and byte arrays. Unzipping reads only the first entry and
 * ignores any later ones. Zipping writes one entry at the highest compression level. Failures come
 * back as false or null instead of being thrown.
 */
package br.com.landario.datacollector.android.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	public static boolean unzip(File what, File where) {
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(what));
				FileOutputStream fout = new FileOutputStream(where)) {
			// Moves the stream to the first entry; the reads below stop at that entry's end.
			zin.getNextEntry();

			// Transfer bytes from the ZIP file to the output file
			byte[] buf = new byte[1024];
			int len;
			while ((len = zin.read(buf)) > 0) {
				fout.write(buf, 0, len);
			}

		} catch (IOException e) {
			return false;
		}

		return true;
	}

	public static byte[] unzip(byte[] data) {
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			ZipInputStream zin = new ZipInputStream(in);
			zin.getNextEntry();
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			// Transfer bytes from the ZIP file to the output buffer
			byte[] buf = new byte[1024];
			int len;
			while ((len = zin.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			data = out.toByteArray();

			in.close();
			zin.close();
			out.close();

		} catch (Exception e) {
			return null;

		}

		return data;
	}
	
	public static boolean zip(File what, File where) {

		byte[] buf = new byte[1024];
		int len;

		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(where));
				FileInputStream in = new FileInputStream(what)) {
			out.setLevel(Deflater.BEST_COMPRESSION);
		
			// The entry is named after the source file, without its directory.
			out.putNextEntry(new ZipEntry(what.getName()));
			
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			
			out.closeEntry();
			
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static byte[] zip(byte[] data) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zipOut = new ZipOutputStream(out);
			zipOut.setLevel(Deflater.BEST_COMPRESSION);
			// The entry name is always comm.xml, whatever the bytes are.
			ZipEntry xmlEntry = new ZipEntry("comm.xml");
			zipOut.putNextEntry(xmlEntry);
			zipOut.write(data);
			zipOut.closeEntry();
			// Closing the ZipOutputStream writes the archive's central directory, so out is read
			// only after this.
			zipOut.close();
			
			data = out.toByteArray();
			
			out.close();

		} catch (Exception e) {
			return null;
			
		}

		return data;
	}
}
