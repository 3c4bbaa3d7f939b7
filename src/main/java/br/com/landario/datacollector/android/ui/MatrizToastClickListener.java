/*
 * Click handler that shows a long toast with the matrix warning text, using the context held by
 * the adapter that created it.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;
import android.widget.Toast;

import br.com.landario.datacollector.android.R;

class MatrizToastClickListener implements View.OnClickListener {

    final MatrizAdapter adapter;

    MatrizToastClickListener(MatrizAdapter matrizAdapter) {
        this.adapter = matrizAdapter;
    }

    @Override
    public void onClick(View arg0) {
        Toast.makeText(
                adapter.context,
                adapter.context.getString(R.string.aviso_matriz),
                Toast.LENGTH_LONG).show();
    }
}
