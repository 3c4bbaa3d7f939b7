/*
 * Dialog button handler that only cancels its dialog; the image-list screen passed to the
 * constructor is ignored.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class ImagemCancelDialogListener implements android.content.DialogInterface.OnClickListener {
    ImagemCancelDialogListener(JanelaNovaApropriacaoListaImagem janelaNovaApropriacaoListaImagem) {
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
