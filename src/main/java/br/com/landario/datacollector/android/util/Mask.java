package br.com.landario.datacollector.android.util;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input masks such as CPF "###.###.###-##": each '#' takes one typed character.
 */
public class Mask {

	public static TextWatcher insert(String mask, EditText editText) {
		return new MaskTextWatcher(mask, editText);
	}

	public static String unmask(String s) {
		return s.replaceAll("[.\\-/() ]", "");
	}
}
