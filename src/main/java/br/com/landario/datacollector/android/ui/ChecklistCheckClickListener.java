/*
 * Keeps the CheckItemHolder tagged on each checklist CheckBox in step with that box after a click.
 * When the adapter's checkEnabled flag is set, it first clears every box found by list item id and
 * every holder in the adapter's items, so the choice becomes single. It then checks the clicked
 * box, and finally copies the clicked box's state into its own holder.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ChecklistCheckClickListener inner helper class
 */
class ChecklistCheckClickListener implements View.OnClickListener {

    final ChecklistImageAdapter adapter;

    ChecklistCheckClickListener(ChecklistImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.checkEnabled) {
            // Desmarcar todos os outros itens
            ArrayList<DCListaItem> lista = ApropriacaoHandler.getCampoCorrente().getLista();
            for (Iterator<DCListaItem> iterator = lista.iterator(); iterator.hasNext();) {
                DCListaItem i = iterator.next();
                CheckBox box = (CheckBox) ((Activity) adapter.context).findViewById(i.getId().intValue());
                // findViewById returns null when no view has that id, and instanceof is false for
                // null, so items without a box on screen are skipped.
                if (box instanceof CheckBox) {
                    box.setChecked(false);
                    ((CheckItemHolder) box.getTag()).setChecked(false);
                }
            }
            ((CheckBox) v).setChecked(true);
            // Every holder in items is also cleared, including holders with no box on screen.
            ArrayList<CheckItemHolder> aCheckList = (ArrayList<CheckItemHolder>) adapter.items;
            for (Iterator<CheckItemHolder> iterator = aCheckList.iterator(); iterator.hasNext();) {
                iterator.next().setChecked(false);
            }
        }
        // This runs in both modes. In single-choice mode the clicked box was forced checked above,
        // so its holder ends up true even though the clearing loop reset it.
        CheckBox check = (CheckBox) v;
        CheckItemHolder item = (CheckItemHolder) check.getTag();
        item.setChecked(check.isChecked());
    }

}
