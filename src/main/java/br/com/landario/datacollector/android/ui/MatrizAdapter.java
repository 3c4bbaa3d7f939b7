/*
 * Builds one list row per matrix: a color-tinted icon, its name, an optional description and, when
 * a goal restriction applies, a click listener that reports it. Each getView call inflates a new
 * row and reloads the device's stored values so the restriction is checked against every stored
 * collection.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.task.RestricaoMeta;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

import java.util.ArrayList;

public class MatrizAdapter extends BaseAdapter {

	Context context;
	private ArrayList matrizes;

	public MatrizAdapter(Context context, ArrayList matrizes) {
		this.context = context;
		this.matrizes = matrizes;
	}

	@Override
	public int getCount() {
		return matrizes.size();
	}

	@Override
	public Object getItem(int position) {
		return matrizes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	public ArrayList getMatrizes() {
		return matrizes;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DCMatriz matriz = (DCMatriz) matrizes.get(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.matriz_list_item, null);

		try {
			// Color.parseColor takes strings such as "#FF0000"; a color it cannot parse leaves the
			// icon untinted, because the exception is swallowed.
			int cor = Color.parseColor(matriz.getCor());
			ImageView imagem = (ImageView) view
					.findViewById(R.id.coleta_item_foto);
			imagem.setColorFilter(cor);
		} catch (Exception e) {
			// Nothing here...
		}

		TextView nome = (TextView) view.findViewById(R.id.coleta_item_nome);
		nome.setText(matriz.getNome(), TextView.BufferType.SPANNABLE);

		TextView descricao = (TextView) view.findViewById(R.id.coleta_item_descricao);
		// The description view may be absent from the row layout.
		if (descricao != null) {
			descricao.setText(matriz.getDescricao(),
					TextView.BufferType.SPANNABLE);
		}

		String androidID = AndroidUtil.getAndroidID((Activity) context);
		SendValuesRequest valores = ValuesUtil.getValues(androidID);

		RestricaoMeta restricaoMeta = new RestricaoMeta();
		// Only restricted rows get their own click listener, which takes the row's clicks in place
		// of the list's item click handling.
		if (restricaoMeta.isRestrict(matriz, valores.getColetas())) {
			view.setOnClickListener(new MatrizToastClickListener(this));
		}

		return view;
	}
}
