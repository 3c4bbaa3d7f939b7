/*
 * Lets the user take a photo or pick one from the gallery, shrinks it to the size set by the
 * item's "Tamanho máximo" validation, saves it as a PNG under the app root directory and previews
 * it. caminhoImagem is the state the methods share. initComponents fills it from a stored answer,
 * onActivityResult replaces it after each successful pick and deletes the old file, and proximo
 * stores it as the text answer.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.landario.datacollector.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.task.DCDialogFragment;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.BitmapUtil;
import br.com.landario.datacollector.android.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class JanelaNovaApropriacaoImagem extends JanelaNovaApropriacaoItemGeral {

	private ImageView imagePreview;
	private Intent cameraIntent = null;
	private File tempImageFile = null;
	private String caminhoImagem = null;
	private TextView textoTitulo;
	private Button buttonCamera;
	private Button buttonGaleria;

	/**
	 * onActivityResult uses these codes to tell a camera result from a gallery result.
	 */
	static int requestCaptureCode = 1001;
	static int requestGalleryCode = 2002;

	final void startCapture(int requestCode) {
		tempImageFile = new File(AndroidUtil.getAppRootDir() + "tmp-image.png");
		cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			Uri photoURI = FileProvider.getUriForFile(this,
					"br.com.landario.datacollector", tempImageFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
		} else {
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempImageFile));
		}

		cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		startActivityForResult(cameraIntent, requestCode);
	}

	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column, reading the first
	 * row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	protected void initComponents() {

		this.imagePreview = (ImageView) findViewById(R.id.imageViewCam);

		// When this item already has a stored answer, its value is treated as a file path and
		// decoded for the preview. caminhoImagem is only taken from the stored answer while it is
		// null, so an image picked in this session survives onStart running initComponents again.
		for (DCColetaItem item : ApropriacaoHandler.coleta.getItens()) {
			if (item.getMatrizItemId().equals(this.getMatrizItem().getId())) {
				if ((item instanceof DCColetaItemTexto)) {
					DCColetaItemTexto novoItem = (DCColetaItemTexto) item;

					if (caminhoImagem == null) {
						caminhoImagem = novoItem.getValor();
					}

					Bitmap bitmapImg = BitmapFactory.decodeFile(caminhoImagem);

					LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) imagePreview.getLayoutParams();
					// Fixes the preview at 200 px wide. setAdjustViewBounds keeps the aspect
					// ratio.
					parms.width = 200;
					imagePreview.setLayoutParams(parms);
					imagePreview.setAdjustViewBounds(true);

					imagePreview.setImageBitmap(bitmapImg);
				}
			}
		}

		this.textoTitulo = (TextView) findViewById(R.id.campoDataTitulo);
		if (getMatrizItem() != null) {
			textoTitulo.setText(getMatrizItem().getTitulo());
		}

		this.buttonCamera = (Button) findViewById(R.id.buttonConfirmarFoto);
		this.buttonCamera.setOnClickListener(new ImagemClickListener(this));

		this.buttonGaleria = (Button) findViewById(R.id.buttonSelecionaFoto);
		this.buttonGaleria.setOnClickListener(new GaleriaClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		Bitmap thumbnail = null;
		Bitmap originalThumbnail = null;

		try {

			String fileName = null;

			int maxWidth = 640; // default on VGA
			int maxHeight = 480;

			ArrayList<DCMatrizItemValidacao> lv = this.getMatrizItem().getValidacoes();

			// a ultima validacao de tamanho encontrada prevalece
			for (Iterator<DCMatrizItemValidacao> iterator = lv.iterator(); iterator.hasNext();) {
				DCMatrizItemValidacao v = iterator.next();
				// An unknown parameter leaves the size set before it, so VGA stays the default.
				if (v.getTipo().equals("Tamanho máximo")) {
					if (v.getParametro().equals("vga")) {
						maxWidth = 640;
						maxHeight = 480;
					} else if (v.getParametro().equals("hd")) {
						maxWidth = 1280;
						maxHeight = 720;
					} else if (v.getParametro().equals("fullhd")) {
						maxWidth = 1920;
						maxHeight = 1080;
					}
				}

			}

			// The camera result is read from the temp file. For the gallery, the URI path is tried
			// directly first and, if decoding yields null, resolved through MediaStore.
			if (requestCode == requestCaptureCode) {
				fileName = tempImageFile.getAbsolutePath();
				originalThumbnail = BitmapUtil.decodeSampledBitmapFromResource(
						fileName, maxWidth, maxHeight);

			} else if (requestCode == requestGalleryCode) {
				fileName = data.getData().getPath();
				originalThumbnail = BitmapUtil.decodeSampledBitmapFromResource(
						fileName, maxWidth, maxHeight);

				if (originalThumbnail == null) {
					fileName = getRealPathFromURI(data.getData());
					originalThumbnail = BitmapUtil.decodeSampledBitmapFromResource(fileName, maxWidth, maxHeight);
				}
			}

			// Scales to the maximum height only when the width then fits. For example, 2000x1500
			// with VGA gives width 480/1500*2000 = 640 ≤ 640, so the image becomes 640x480. At
			// 4000x1000 the width would be 1920, so this pass is skipped and the width pass
			// handles it.
			if (originalThumbnail.getHeight() > maxHeight) {
				double novaAltura = (double) maxHeight;
				double novaLargura = (novaAltura / (double) originalThumbnail
						.getHeight()) * (double) originalThumbnail.getWidth();
				if (novaLargura <= (double) maxWidth) {
					thumbnail = Bitmap.createScaledBitmap(originalThumbnail,
							(int) novaLargura, (int) novaAltura, false);
					originalThumbnail.recycle();
				}
			}

			// vai redimensionar bumbnail, levando em conta a maxima largura, mantendo o aspecto

			if (thumbnail == null) {
				// A null bitmap from decoding fails on the next size check, and the catch below
				// handles it.
				thumbnail = originalThumbnail;
			}

			System.gc();

			// Width pass, keeping the aspect ratio. For example, 1920x480 becomes 640x160.
			if (thumbnail.getWidth() > maxWidth) {

				double novaLargura = maxWidth;
				double novaAltura = (novaLargura / (double) thumbnail.getWidth()) * (double) thumbnail.getHeight();

				Bitmap redimensionado = Bitmap.createScaledBitmap(thumbnail, (int) novaLargura, (int) novaAltura, true);
				thumbnail.recycle();
				thumbnail = redimensionado;
			}

			System.gc();
			System.gc();

			// grava o arquivo temporario em cache - salva bitmap (se houver anterior deleta)

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
			Date now = new Date();
			String nowTime = sdf.format(now);

			// The name combines an MD5 of the current millisecond time with a timestamp, so each
			// save gets a new file.
			String caminhoSalvo = AndroidUtil.getAppRootDir() + MD5.hash(String.valueOf(System.currentTimeMillis())) + nowTime + ".png";

			FileOutputStream fos = new FileOutputStream(caminhoSalvo);
			// PNG is lossless, so the quality argument of 100 has no effect.
			thumbnail.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

			// The previous image is deleted only after the new one is written. If the write fails,
			// the old file and path stay in place.
			if (caminhoImagem != null && thumbnail != null) {

				File tmpImgFile = new File(caminhoImagem);
				if (tmpImgFile.exists()) {
					tmpImgFile.delete(); // apaga anterior
				}

			}

			System.gc();

			// From here on, proximo stores the new file's path.
			this.caminhoImagem = caminhoSalvo;

			// este codigo cria o bitmap final usado na tela, que eh limitado em tamanho da tela

			int maxScreenWidth = getWindowManager().getDefaultDisplay()
					.getWidth() - 5;

			Bitmap screenThumbnail = null;
			// For example, on a 720 px display the limit is 715, so 1280x720 becomes 715x402.
			if (thumbnail.getWidth() > maxScreenWidth) {
				double novaLargura = maxScreenWidth;
				double novaAltura = (novaLargura / (double) thumbnail
						.getWidth()) * (double) thumbnail.getHeight();
				screenThumbnail = Bitmap.createScaledBitmap(thumbnail,
						(int) novaLargura, (int) novaAltura, true);
			} else {
				// this effectively creates a duplicate bitmap. grrr.
				screenThumbnail = thumbnail.copy(Bitmap.Config.ARGB_8888, true);
			}

			System.gc();

			thumbnail.recycle();

			System.gc();

			Canvas canvas = new Canvas(screenThumbnail);

			imagePreview.setImageBitmap(screenThumbnail);

			// Only the camera temp file is removed. A gallery source is left untouched.
			if (requestCode == requestCaptureCode) {
				File tempFile = new File(fileName);
				tempFile.delete(); // apaga o temporario da camera
			}

		} catch (Exception e) {
			// Any failure, such as null result data, a failed decode or a failed write, shows the
			// read-error dialog. caminhoImagem stays unchanged if the failure comes before it is
			// reassigned.
			DCDialogFragment dialogFragment = new DCDialogFragment();
			dialogFragment
					.setMsg(getString(R.string.ApropriacaoImagemErroLeitura));
			dialogFragment.show(getFragmentManager(), null);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nova_apropriacao_item_imagem);
		// Each new screen instance starts without a path, so initComponents loads it from the
		// stored answer.
		this.caminhoImagem = null;
	}

	/**
	 * Blocks on "Valor obrigatório" when no path is set; an empty string counts as none. An
	 * optional item without an image advances without storing an answer.
	 */
	@Override
	protected void proximo() {
		boolean permiteAvancar = true;
		ArrayList<DCMatrizItemValidacao> lv = this.getMatrizItem()
				.getValidacoes();
		for (Iterator<DCMatrizItemValidacao> iterator = lv.iterator(); iterator
				.hasNext();) {
			DCMatrizItemValidacao v = iterator.next();
			if (v.getTipo().equals("Valor obrigatório")) {
				if (caminhoImagem == null || caminhoImagem.equals("")) {
					AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
					dialogo.setMessage(
							getString(R.string.ApropriacaoImagemObrigatorio))
							.setNegativeButton("Ok",
									new ImagemDialogCancelListener(this));
					dialogo.create().show();
					permiteAvancar = false;
					break; // obrigatorio sem conteudo
				}
			}
		}

		if (permiteAvancar) {
			if (caminhoImagem != null && !caminhoImagem.equals("")) {
				DCColetaItemTexto novoItem = new DCColetaItemTexto();

				novoItem.setMatrizItemId(this.getMatrizItem().getId());
				novoItem.setValor(this.caminhoImagem);
				ApropriacaoHandler.adicionaItem(novoItem);
			}
			ApropriacaoHandler.proximo(this);
		}
	}
}
