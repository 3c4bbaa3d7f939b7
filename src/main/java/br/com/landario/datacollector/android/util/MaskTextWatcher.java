/*
 * Reformats an EditText as the user types, laying the text returned by Mask.unmask over a mask
 * whose '#' marks input slots. Each change is rebuilt and written back with setText. That setText
 * fires onTextChanged again, and the ignoreChange flag turns that second call into just recording
 * the new lastUnmasked.
 */
package br.com.landario.datacollector.android.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class MaskTextWatcher implements TextWatcher{
	final String mask;
	String lastUnmasked;
	final EditText editText;
	boolean ignoreChange;
	
	MaskTextWatcher(String mask, EditText editText) {
		this.mask = mask;
		this.editText = editText;
		lastUnmasked = "";
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String unmasked = Mask.unmask(s.toString());
		String masked = "";
		if(ignoreChange){
			lastUnmasked = unmasked;
			ignoreChange = false;
			return;
		}
		
		int i = 0;
	    for (char mask_char : mask.toCharArray()) {
	        // Literal mask characters are inserted only while the text grows. With mask "##/##",
	        // lastUnmasked "12" and unmasked "123", the result is "12/3". When the text shrinks,
	        // every mask position takes an input char.
	        if (mask_char != '#' && (unmasked.length() > lastUnmasked.length())) {
	        	masked += mask_char;
	        } else {
	            try {
	                masked += unmasked.charAt(i);
	            } catch (Exception e) {
	                break;
	            }
	            i++;
	        }
	    }
	    ignoreChange = true;
	    editText.setText(masked);
	    editText.setSelection(masked.length());
	}
	
}
