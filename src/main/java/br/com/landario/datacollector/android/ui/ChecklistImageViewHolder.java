/*
 * Holds the image and check box views of one checklist row. The adapter argument is not stored.
 */
package br.com.landario.datacollector.android.ui;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * ChecklistImageViewHolder inner helper class
 */
class ChecklistImageViewHolder {

    ImageView imageView;
    CheckBox checkBox;

    ChecklistImageViewHolder(ChecklistImageAdapter adapter) {
    }

}
