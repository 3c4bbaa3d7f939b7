/*
 * Binds a list of CheckItemHolder entries to rows that each hold a checkbox and an image. A newly
 * inflated row gets a view holder stored in its tag and a click listener on its checkbox. Recycled
 * rows reuse both and are only rebound to the item at their position.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;

public class ChecklistImageAdapter extends ArrayAdapter {

    Boolean checkEnabled = false;
    /**
     * This is a separate copy of the list given to the constructor, and getView reads only from
     * it. Changes made through ArrayAdapter's own add or remove methods therefore do not show up
     * in the rows.
     */
    ArrayList items = new ArrayList();
    Context context;
    private int layoutResId;

    public ChecklistImageAdapter(Context context, int layoutResourceId, ArrayList itens, Boolean checkEnabled) {
        super(context, layoutResourceId, itens);
        items.addAll(itens);
        this.context = context;
        layoutResId = layoutResourceId;
        this.checkEnabled = checkEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChecklistImageViewHolder holder = null;
        Log.v("ConvertView", String.valueOf(position));
        // Only a fresh row inflates the layout and attaches the listener, so each recycled row
        // keeps exactly one listener.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);

            holder = new ChecklistImageViewHolder(this);

            //Inicializamos as views do item e o listener de click do checkbox
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chkmulti);
            holder.imageView = (ImageView) convertView.findViewById(R.id.checklist_image);
            convertView.setTag(holder);

            holder.checkBox.setOnClickListener( new ChecklistCheckClickListener(this));
        } else {
            holder = (ChecklistImageViewHolder) convertView.getTag();
        }

        CheckItemHolder ch = (CheckItemHolder) items.get(position);
        holder.checkBox.setText(ch.getTexto());
        holder.checkBox.setChecked(ch.isChecked());
        // The checkbox's view id is overwritten with the item's id, narrowed with intValue, on
        // every bind.
        holder.checkBox.setId(ch.getId().intValue());
        holder.imageView.setImageBitmap(ch.getBitmap());
        // The checkbox tag carries the bound item, while the row's own tag keeps the view holder.
        holder.checkBox.setTag(ch);

        return convertView;
    }
}
