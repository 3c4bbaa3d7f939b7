/*
 * List adapter that shows checklist items as check boxes, reusing row views through a
 * ChecklistViewHolder kept in each row's tag. Each check box carries its current ChecklistItem as
 * its own tag, so the click listener can write the new checked state straight back to that item.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;

class ChecklistAdapter extends ArrayAdapter {
	private ArrayList itens;
	final JanelaNovaApropriacaoChecklist janela;

	public ChecklistAdapter(JanelaNovaApropriacaoChecklist janela,
			Context context, int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);

		this.janela = janela;

		// Rows are read from this separate list, so adding or removing entries in the list passed
		// in later does not change what getView shows, though the item objects are shared.
		itens = new ArrayList();
		itens.addAll(objects);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChecklistViewHolder holder = null;

		Log.v("ConvertView", String.valueOf(position));

		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater) janela
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.checklist_item, null);

			holder = new ChecklistViewHolder(this);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkboxItemChecklist);

			convertView.setTag(holder);

			// The listener is attached only when a row is inflated; recycled rows keep it, and the
			// tag set below points it at whichever item the row now shows.
			holder.checkBox.setOnClickListener(new ChecklistCheckBoxListener(
					this));
		} else {
			holder = (ChecklistViewHolder) convertView.getTag();
		}

		ChecklistItem itemChecklist = (ChecklistItem) itens.get(position);
		holder.checkBox.setText(itemChecklist.getTexto());
		holder.checkBox.setChecked(itemChecklist.isMarcado());
		// Set on every call, recycled rows included, so a click updates the item currently
		// displayed and not the one the row showed before.
		holder.checkBox.setTag(itemChecklist);

		return convertView;
	}

}
