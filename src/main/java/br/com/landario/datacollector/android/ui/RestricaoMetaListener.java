/*
 * Shows the meta_restricao string resource as a long toast in the adapter's context on every
 * click.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;
import android.widget.Toast;

import br.com.landario.datacollector.android.R;

class RestricaoMetaListener implements View.OnClickListener {
	final MatrizMetaAdapter adapter;
	
	RestricaoMetaListener(MatrizMetaAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(adapter.context, adapter.context.getString(R.string.meta_restricao), Toast.LENGTH_LONG).show();
	}
}
