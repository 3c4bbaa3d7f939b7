/*
 * String helpers that pad on the left to a minimum length and replace characters in the U+00C0 to
 * U+017F range through a lookup table.
 */
package br.com.landario.datacollector.android.util;

public class StringUtil {

	public static String paddingLeft(int i, int tamanho, String preencher) {
		return paddingLeft(String.valueOf(i), tamanho, preencher);
	}

	public static String paddingLeft(String string, int tamanho,
			String preencher) {

		// The fill string is prepended whole on each pass, so paddingLeft(7, 3, "0") gives "007".
		// A string already tamanho or longer comes back unchanged.
		while (string.length() < tamanho) {
			string = preencher + string;
		}
		return string;
	}

	public static String removeAccents(String text) {
		char[] out = new char[text.length()];
		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i);
			// map characters from U+00C0 to U+017F to their base letters
			if (c >= 192 && c <= 383) {
				// The offset indexes the table, so U+00C0 reads index 0; characters outside the
				// range are copied unchanged.
				c -= 192;
				c = "AAAAAAACEEEEIIIIDNOOOOO\u00d7\u00d8UUUUYI\u00dfaaaaaaaceeeeiiii\u00f0nooooo\u00f7\u00f8uuuuy\u00feyAaAaAaCcCcCcCcDdDdEeEeEeEeEeGgGgGgGgHhHhIiIiIiIiIiJjJjKkkLlLlLlLlLlNnNnNnnNnOoOoOoOoRrRrRrSsSsSsSsTtTtTtUuUuUuUuUuUuWwYyYZzZzZzF"
						.charAt(c);
			}
			out[i] = (char) c;
		}
		return new String(out);
	}
}
