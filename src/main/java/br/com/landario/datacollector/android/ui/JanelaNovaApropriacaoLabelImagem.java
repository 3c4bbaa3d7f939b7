/*
 * Shows the current matrix item as a read-only label with an optional image. It fills the label
 * and image from the item's validations, then from any text answer already in the shared
 * `ApropriacaoHandler.coleta`. Going back or forward only hides the keyboard and changes screen;
 * this screen records no answer.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

public class JanelaNovaApropriacaoLabelImagem extends JanelaNovaApropriacaoItemGeral {

	private TextView label;
	private ImageView imagem;

	@Override
	protected void anterior() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the label, the one view that is always bound here, so the
		// keyboard is hidden before the previous screen takes over.
		imm.hideSoftInputFromWindow(label.getWindowToken(), 0);
		super.anterior();
	}

	@Override
	protected void initComponents() {
		DCMatrizItem matrizItem = getMatrizItem();
		imagem = (ImageView)findViewById(R.id.apropriacao_label_imagem_imagem);
		label= (TextView)findViewById(R.id.apropriacao_label_imagem_label);

		// Validations are applied in list order, so if several "Valor padrão" entries exist, the
		// last one sets the label.
		for (DCMatrizItemValidacao validacao : matrizItem.getValidacoes()) {
			if (validacao.getTipo().equals("Valor padrão")) {
				label.setText(validacao.getParametro());
			}
			if (validacao.getTipo().equals("Imagem")) {
				final String path = validacao.getParametro();
				// The width is in pixels and leaves a 20-pixel margin, e.g. a 720-pixel display
				// gives a 700-pixel image view.
				final int width = getWindowManager().getDefaultDisplay().getWidth() - 20;
				final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imagem.getLayoutParams();
				params.width = width;
				imagem.setLayoutParams(params);
				// The "Imagem" parameter is used directly as a file path;
				// `BitmapFactory.decodeFile` returns null for a file it cannot decode, so the view
				// then shows no bitmap.
				imagem.setImageBitmap(BitmapFactory.decodeFile(path));
			}
		}
		// This runs after the validations, so a stored text answer for this item replaces the
		// default label; if several match, the last one wins.
		for (DCColetaItem item : ApropriacaoHandler.coleta.getItens()) {
			if (item.getMatrizItemId().equals(matrizItem.getId())) {
				if (item instanceof DCColetaItemTexto) {
					DCColetaItemTexto itemTexto = (DCColetaItemTexto)item;
					label.setText(itemTexto.getValor());
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.janela_label_imagem);
	}

	@Override
	protected void proximo() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(label.getWindowToken(), 0);
		// Unlike the list screens, nothing is passed to `adicionaItem` before advancing.
		ApropriacaoHandler.proximo(this);
	}
}
