/*
 * Shows the options of the current matrix item as a checklist with an image per option, and saves
 * each ticked option as a numeric collection entry that holds the option id. buildItems turns the
 * item's option list into CheckItemHolder rows. It ticks the rows whose id already appears among
 * the shared ApropriacaoHandler.coleta entries for this item. initComponents hands that same list
 * to the adapter. proximo reads isChecked from it, enforces the required-value rule and rewrites
 * this item's entries before moving on.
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
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.AndroidUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class JanelaNovaApropriacaoChecklistImagem extends JanelaNovaApropriacaoItemGeral {
	
	private ListView listView;
	/**
	 * The adapter and proximo share this list, so proximo reads the ticks from the same holder
	 * objects.
	 */
	private ArrayList<CheckItemHolder> items;
	
	private ArrayList<CheckItemHolder> buildItems(){
		ArrayList<CheckItemHolder> ret = new ArrayList<CheckItemHolder>();
		
		ArrayList<DCListaItem> ll = getMatrizItem().getLista();
		// Options start sorted, and each "Opções Aleatórias" validation shuffles the whole list
		// again, so one such rule is enough to randomise the order.
		Collections.sort(ll);
		
		for(DCMatrizItemValidacao v : getMatrizItem().getValidacoes()){
			if(v.getTipo().equals("Opções Aleatórias")){
				Collections.shuffle(ll);
			}
		}
		
		for(DCListaItem i : ll){
			
			Boolean checked = false;
			// An option counts as ticked when a numeric entry for this matrix item holds its id.
			// Entries of other types for the item are skipped, and the value is truncated to a
			// long, so 7.0 matches id 7.
			for(DCColetaItem ci : ApropriacaoHandler.coleta.getItens()){
				if(ci.getMatrizItemId().equals(getMatrizItem().getId())){
					if(!(ci instanceof DCColetaItemNumero)){
						continue;
					}
					DCColetaItemNumero cn = (DCColetaItemNumero) ci;
					if(i.getId().equals(cn.getValor().longValue())){
						checked = true;
						break;
					}
				}
			}

			// Images sit under the app root in list_image and are named by option id, for example
			// list_image/12.png. A missing file makes decodeBitmap return null, so that row gets
			// no icon.
			String fullpath = AndroidUtil.getAppRootDir() + "list_image/" + i.getId() + ".png";
			Bitmap icon = decodeBitmap(fullpath);
			// When the option code is empty, the label falls back to the "opcao" string followed
			// by the id.
			String text = !i.getCodigo().equals("") ? i.getCodigo() : getString(R.string.opcao) +i.getId() ;
			
			CheckItemHolder ce = new CheckItemHolder(i.getId() ,text, icon, checked);
			
			ret.add(ce);
		}
		
		
		return ret;
	}
	
	private Bitmap decodeBitmap(String path) {  
  
	  Bitmap b = null;  

	  try {  
	      File f = new File(path );  
	  
	      BitmapFactory.Options o = new BitmapFactory.Options();  
	      o.inJustDecodeBounds = true;  
	      FileInputStream fis = new FileInputStream(f);  
	      BitmapFactory.decodeStream(fis, null, o);  
	      fis.close();
	  
	      BitmapFactory.Options o2 = new BitmapFactory.Options();  
	      // A sample size of 1 decodes the image at full resolution.
	      o2.inSampleSize = 1;
	      fis = new FileInputStream(f);  
	      b = BitmapFactory.decodeStream(fis, null, o2);  
	      fis.close();
	  
	  } catch (IOException e) {  
	         
	  }  
	  
	  // Stays null when opening or reading the file throws an IOException.
	  return b;  
	  
	} 
	
	@Override
	protected void initComponents() {
		
		items = buildItems();
		listView = (ListView) findViewById(R.id.lv_multi_image);
		ChecklistImageAdapter adapter = new ChecklistImageAdapter(JanelaNovaApropriacaoChecklistImagem.this, 
				R.layout.item_checklist_image,
				items, false);
		listView.setAdapter(adapter);
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_checklist_image_apropriation);
	}
	
	@Override
	protected void proximo() {
		int countChecked = 0;
		for(CheckItemHolder i : items) {
			if(i.isChecked()){
				countChecked++;
			}
		}
		
		boolean next = true;
		final DCMatrizItem mi = getMatrizItem();
		// Only the required-value rule is checked here, against the tick count. When it fails, a
		// dialog is shown and nothing is saved or advanced.
		for(DCMatrizItemValidacao v : mi.getValidacoes()){
			if(v.getTipo().equals("Valor obrigatório")
					&& countChecked == 0){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				
				alertDialogBuilder
					.setMessage(getString(R.string.tem_que_escolher_um_item))
					.setNegativeButton("Ok",
							new ChecklistImagemCancelListener(this));
			
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				next = false;
				break;
			}
		}
		
		
		if(next){
			ArrayList<DCColetaItem> l = ApropriacaoHandler.coleta.getItens();
			// Drops every existing entry for this matrix item first. Stepping i back after a
			// removal keeps the element that slid into slot i from being skipped.
			for(int i = 0; i < l.size(); i++){
				if(l.get(i).getMatrizItemId().equals(mi.getId())){
					l.remove(i);
					i--;
				}
			}
			
			// Each ticked option is stored as a numeric entry whose value is its id as a double,
			// for example id 12 becomes 12.0, which is the form buildItems reads back.
			for(CheckItemHolder i : items) {
				if(i.isChecked()){
					DCColetaItemNumero ci = new DCColetaItemNumero();
					ci.setMatrizItemId(getMatrizItem().getId());
					ci.setValor((double) i.getId());
					ApropriacaoHandler.adicionaItem(ci);
				}else{
					DCColetaItem toRemove = null;
					for(DCColetaItem ci : ApropriacaoHandler.coleta.getItens()){
						if(ci.getMatrizItemId().equals(getMatrizItem().getId())){
							if(!(ci instanceof DCColetaItemNumero)){
								continue;
							}
							DCColetaItemNumero cin = (DCColetaItemNumero) ci;
							if(i.getId().equals(cin.getValor().longValue())){
								toRemove = ci;
								break;
							}
						}
					}
					
					if(toRemove != null){
						ApropriacaoHandler.coleta.getItens().remove(toRemove);
					}
				}
			}
						
			ApropriacaoHandler.proximo(this);
		}
	}
}
