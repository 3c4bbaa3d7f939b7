package br.com.landario.datacollector.android.ui;

import android.view.View;
import android.widget.Toast;

import br.com.landario.datacollector.android.R;

/**
 * Shows the precedencia_pendente message as a long toast: a preceding form must be finished first.
 */
class PrecedenciaPendenteListener implements View.OnClickListener {
	final MatrizMetaAdapter adapter;
	
	PrecedenciaPendenteListener(MatrizMetaAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(adapter.context, adapter.context.getString(R.string.precedencia_pendente), Toast.LENGTH_LONG).show();
	}
}
