/*
 * Shows the current matrix item's list as checkable rows, each with an optional image, and turns
 * every checked row into its own numeric answer. `buildItems` orders the rows and marks as checked
 * each row whose id already has a stored `DCColetaItemNumero` for this item. It also loads each
 * row's picture from disk. `checkItems` is the list given to `ChecklistImageAdapter` and later
 * read in `proximo`, which takes each row's state from `isChecked()`. `proximo` enforces "Valor
 * obrigatório" as at least one check. It then adds an answer per checked row and removes the
 * stored answer of each unchecked row before advancing.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ListView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.AndroidUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class JanelaNovaApropriacaoListaImagem extends JanelaNovaApropriacaoItemGeral {

	private ListView listView;
	private ArrayList checkItems;

	/**
	 * Builds one `CheckItemHolder` per list entry, carrying id, display name, bitmap and the
	 * checked state rebuilt from the collection.
	 */
	private ArrayList buildItems() {
		ArrayList<CheckItemHolder> items = new ArrayList<CheckItemHolder>();
		ArrayList<DCListaItem> rowItems = getMatrizItem().getLista();
		// This sorts the item's list in place by the natural order of `DCListaItem`. A shuffle
		// below runs after it and replaces that order.
		Collections.sort(rowItems);
		Iterator<DCMatrizItemValidacao> iterator = getMatrizItem().getValidacoes()
		        .iterator();
		while(iterator.hasNext()) {
			DCMatrizItemValidacao validacao = iterator.next();
			// There is no `break`, so every "Opções Aleatórias" validation shuffles again.
			if (validacao.getTipo().equals("Opções Aleatórias")) {
				Collections.shuffle(rowItems);
			}
		}
		for (DCListaItem rowItem : rowItems) {
			Boolean checked = false;
			// A row counts as checked when any stored numeric answer for this matrix item equals
			// the row id.
			for (DCColetaItem coletaItem : ApropriacaoHandler.coleta.getItens()) {
				if (coletaItem.getMatrizItemId().equals(getMatrizItem().getId())) {
					if (coletaItem instanceof DCColetaItemNumero) {
						DCColetaItemNumero itemNumero = (DCColetaItemNumero)coletaItem; 
						// The stored double is truncated to a long before comparison, e.g. 7.0
						// matches row id 7.
						if (rowItem.getId().equals(itemNumero.getValor().longValue())) {
							checked = true;
							break;
						}
					}
				}
			}
			// The image is looked up by row id, e.g. row 7 reads `list_image/7.png` under the app
			// root directory. The path is built by plain concatenation, so any separator must come
			// from the root dir string.
			final String filePath = AndroidUtil.getAppRootDir() + "list_image/" + rowItem.getId() + ".png";
			Bitmap image = loadImage(filePath);
            String name = "";
            // A row with an empty code is labelled with the `texto_list_item` string followed by
            // its id.
            if (rowItem.getCodigo().equals("")) {
                name = getString(R.string.texto_list_item) + rowItem.getId();
            } else {
                name = rowItem.getCodigo();
            }

			items.add(new CheckItemHolder(rowItem.getId(), name, image, checked));
		}
		
		return items;
	}
	
	/**
	 * Decodes the file in two passes. The first, with `inJustDecodeBounds`, reads only the
	 * dimensions and yields no bitmap. The second decodes the full image, because a sample size of
	 * 1 keeps every pixel. A missing file raises `FileNotFoundException`, an `IOException`, and
	 * the method returns null.
	 */
	private Bitmap loadImage(String file) {
		   // Get the dimensions of the bitmap
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap bmp=null;
    		File f = new File(file); 
        try {
			FileInputStream fis = new FileInputStream(f);
			bmp = BitmapFactory.decodeStream(fis, null, bmpFactoryOptions);
			fis.close();
           BitmapFactory.Options options = new BitmapFactory.Options();
           options.inSampleSize = 1;
           // A new stream is opened because the first pass has already consumed the previous one.
           fis = new FileInputStream(f);
           bmp = BitmapFactory.decodeStream(fis, null,  options);
           fis.close();
        } catch (IOException e) {
			// no image file: the item is shown without a bitmap
			bmp = null;
        }
	    return bmp;
	}

	@Override
	protected void initComponents() {
		// Holders must exist before the adapter is created, since the adapter receives this same
		// list.
		checkItems = buildItems();
		listView = (ListView)findViewById(R.id.apropriacao_lista_imagem_listview);
		listView.setAdapter(new ChecklistImageAdapter(this, R.layout.checklist_image_row, checkItems, true));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.janela_lista_imagem);
	}

	@Override
	protected void proximo() {
		boolean isValid = true;
		int checks = 0;
		// Counts the checked rows, so that "Valor obrigatório" can mean at least one check.
		for (CheckItemHolder item: (ArrayList<CheckItemHolder>)checkItems) {
			if (item.isChecked()) {
				checks++;
			}
		}
		Iterator<DCMatrizItemValidacao> iterator = getMatrizItem().getValidacoes()
		        .iterator();
		while(iterator.hasNext()) {
			DCMatrizItemValidacao validacao = iterator.next();
			// The check applies only when nothing is checked; the first matching validation shows
			// the dialog and stops the loop.
			if (validacao.getTipo().equals("Valor obrigatório") && checks == 0) {
				isValid = false;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.texto_minimocheck_inativo))
					.setNegativeButton("Ok", new ImagemCancelDialogListener(this));
				AlertDialog alert = builder.create();
				alert.show();
				break;
			}
		}

		if (isValid) {
			for (CheckItemHolder item: (ArrayList<CheckItemHolder>)checkItems) {
				if (item.isChecked()) {
					// Each checked row becomes a separate answer whose value is the row id as a
					// double, all sharing this matrix item id.
					DCColetaItemNumero coletaItem = new DCColetaItemNumero();
					coletaItem.setMatrizItemId(getMatrizItem().getId());
					coletaItem.setValor((double)item.getId());
					ApropriacaoHandler.adicionaItem(coletaItem);
				} else {
					DCColetaItem foundItem = null;
					// For an unchecked row, only the first stored numeric answer with this matrix
					// item and row id is found. That object is removed directly from the
					// collection's item list.
					for (DCColetaItem coletaItem : ApropriacaoHandler.coleta.getItens()) {
						if (coletaItem.getMatrizItemId().equals(getMatrizItem().getId())) {
							if (coletaItem instanceof DCColetaItemNumero) {
								DCColetaItemNumero itemNumero = (DCColetaItemNumero)coletaItem; 
								if (item.getId().equals(itemNumero.getValor().longValue())) {
									foundItem = coletaItem;
									break;
								}
							}
						}
					}
					if (foundItem != null) {
						ApropriacaoHandler.coleta.getItens().remove(foundItem);
					}
				}
			}
			ApropriacaoHandler.proximo(this);
		}
	}
}
