/*
 * Holds a checklist row's CheckBox; the adapter argument is unused.
 */
package br.com.landario.datacollector.android.ui;

import android.widget.CheckBox;

class ChecklistViewHolder {
	CheckBox checkBox;

	ChecklistViewHolder(ChecklistAdapter checklistAdapter) {
	}

}
