package br.com.landario.datacollector.android.ui;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * ChecklistViewHolder inner helper class
 */
class ChecklistViewHolder {

    ImageView imageView;
    CheckBox checkBox;

    /**
     * imageView and checkBox stay null until they are assigned after construction.
     */
    ChecklistViewHolder(ChecklistImageAdapter adapter) {
    }

}
