/*
 * Captures a handwritten signature on a drawing view and stores it as a Base64 PNG answer for the
 * current field. initComponents places a Signature view in the assinaturaPad container and wires
 * the clear button and the description toggle. proximo renders that container to a bitmap and
 * checks the required rule against the static estaAssinado flag. It then adds a text item and
 * moves on through ApropriacaoHandler.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.Base64Util;

import java.io.ByteArrayOutputStream;

public class JanelaNovaApropriacaoAssinaturaEletronica extends JanelaNovaApropriacaoItemGeral {
	
	LinearLayout container;
	Signature assinatura;
	Button botaoLimpar;
	private Bitmap imagem;
	public static String tempDir;
	public int count = 1;
	public String current = null;
	/**
	 * Static flag that proximo reads as whether the pad holds a signature; initComponents resets
	 * it to false each time the screen is built.
	 */
	public static Boolean estaAssinado = false;
	private String assinaturaBase64 = null;
	
	public ImageButton collapse;
	/**
	 * Tracks whether the description is collapsed; collapse sets it true and expand sets it false.
	 */
	boolean colapsado = true;

	public void collapse(View v) {
	
		final int initialHeight = v.getMeasuredHeight();

		Animation a = new ViewHeightAnimation(JanelaNovaApropriacaoAssinaturaEletronica.this, v, initialHeight);
		// The duration in milliseconds equals the height in dp, e.g. 300 px at density 2.0 gives
		// 150 ms, so taller views animate longer.
		a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
		v.startAnimation(a);

		colapsado = true;
		
	}
	
	public void expand(View v){
		final int targetHeight;
		
		// Measuring at the current exact width with an unspecified height yields the full height
		// the content needs, which becomes the animation target.
		v.measure(MeasureSpec.makeMeasureSpec(v.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		targetHeight = v.getMeasuredHeight();

		v.getLayoutParams().height = 120;

		Animation a = new ExpandAnimation(JanelaNovaApropriacaoAssinaturaEletronica.this, v, targetHeight);
		a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
		v.startAnimation(a);
		
		colapsado = false;
	}

	@Override
	protected void initComponents() {
		
		container = (LinearLayout) findViewById(R.id.assinaturaPad);
		
		assinatura = new Signature(this, null, false);
		assinatura.setBackgroundColor(Color.WHITE);
		container.addView(assinatura, container.getLayoutParams().width, container.getLayoutParams().height);
		
		botaoLimpar = (Button) findViewById(R.id.assinaturaBotaoLimpar);
		botaoLimpar.setOnClickListener(new ClearSignatureClickListener(this));
		estaAssinado = false;
		
		// removeAllViews drops the first Signature, so only the one built with true as its third
		// argument stays in the pad.
		container.removeAllViews();

		assinatura = new Signature(this, null, true);
		assinatura.setBackgroundColor(Color.WHITE);
		container.addView(assinatura, container.getLayoutParams().width, container.getLayoutParams().height);
		
		TextView descricao = (TextView) findViewById(R.id.assinaturaDescricao);
		
		// Descriptions longer than 75 characters start collapsed with a working toggle; shorter
		// ones hide the toggle.
		if (descricao.getText().length() > 75) {
			collapse(descricao);
			collapse = (ImageButton) findViewById(R.id.assinaturaToggle);
			collapse.setOnClickListener(new CollapseToggleListener(this, descricao));
		} else {
			collapse = (ImageButton) findViewById(R.id.assinaturaToggle);
			collapse.setVisibility(View.GONE);
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apropriacao_assinatura_eletronica);
	}

	@Override
	protected void proximo() {
		
		DCMatrizItem item = this.getMatrizItem();
		
		// The bitmap takes the container's measured size, so the pad must already be laid out;
		// Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
		imagem = Bitmap.createBitmap(container.getMeasuredWidth(),container.getMeasuredHeight(), Bitmap.Config.RGB_565);
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		Canvas canvas = new Canvas(imagem);
		
		container.draw(canvas);
		
		// PNG is lossless, so the quality argument has no effect; the bitmap is recycled right
		// after compressing because only the bytes are kept.
		imagem.compress(Bitmap.CompressFormat.PNG, 100, stream);
		imagem.recycle();
		
		byte[] byteArray = stream.toByteArray();
		
		assinaturaBase64 = null;
		System.gc();
		
		assinaturaBase64 = Base64Util.encode(byteArray);
		
		boolean podeSalvar = true;
		
		for (DCMatrizItemValidacao validacao : item.getValidacoes()) {
			
			// The image is encoded before validation, so the encoding runs even when the required
			// rule then blocks the save.
			if (validacao.getTipo().equals("Valor obrigat\u00f3rio")) {
			
				if (!estaAssinado) {

					AlertDialog.Builder alerta = new AlertDialog.Builder(JanelaNovaApropriacaoAssinaturaEletronica.this);
					alerta.setMessage(getString(R.string.msg_assinatura_obrigatoria));
					alerta.setNegativeButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});

					alerta.create().show();

					podeSalvar = false;

					break;
				}
			}
		}
		
		if (podeSalvar) {
			// The item is added only when encoding produced text, yet the screen advances either
			// way once podeSalvar holds.
			if (assinaturaBase64 != null && !assinaturaBase64.equals("")) {	
			
				DCColetaItemTexto novoItem = new DCColetaItemTexto();
				novoItem.setMatrizItemId(this.getMatrizItem().getId());
				novoItem.setValor(assinaturaBase64);
				ApropriacaoHandler.adicionaItem(novoItem);
				
			} 
			
			ApropriacaoHandler.proximo(this);
		}
		
	}

}
