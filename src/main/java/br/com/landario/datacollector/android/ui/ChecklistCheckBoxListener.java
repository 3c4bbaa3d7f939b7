/*
 * Click handler for a checklist check box: it takes the ChecklistItem stored in the box's tag and
 * copies the box's new checked state into it.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;
import android.widget.CheckBox;

class ChecklistCheckBoxListener implements View.OnClickListener {

	ChecklistCheckBoxListener(ChecklistAdapter checklistAdapter) {
	}

	public void onClick(View view) {
		CheckBox checkBoxView = (CheckBox) view;
		ChecklistItem itemSelecionado = (ChecklistItem) (checkBoxView)
				.getTag();
		itemSelecionado.setMarcado(checkBoxView.isChecked());

	}

}
