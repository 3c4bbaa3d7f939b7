/*
 * Shows the options of a list question as a tappable list in which the user builds a ranking.
 * Tapping an unranked row gives it the next place, and tapping a ranked row removes it and closes
 * the gap. initComponents orders the options by the first matching ordering validation, then
 * restores places from answers already held in ApropriacaoHandler.coleta for this matrix item.
 * proximo checks how many rows are ranked against the validations, replaces this item's stored
 * answers with one DCColetaItemRankingRespostas per ranked row, and moves on. rankingItems is the
 * same list the adapter reads, so rank changes made by onItemClick show both in refreshRankViews
 * and in later getView calls.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemRankingRespostas;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

import java.util.ArrayList;
import java.util.Collections;

public class JanelaNovaApropriacaoRankingRespostas extends JanelaNovaApropriacaoItemGeral implements AdapterView.OnItemClickListener {
	
	private NonScrollListView listView;
	/**
	 * Holds RankingItem objects in display order. A rank of 0 means not ranked, and onItemClick
	 * keeps ranks consecutive from 1 as long as they start that way.
	 */
	private ArrayList rankingItems;
	
	private AdapterRanking adapter;
	
	/**
	 * Updates the number and star of the rows currently on screen in place. Rows that are off
	 * screen pick up their state from getView when they are built again.
	 */
	private void refreshRankViews() {
		
		for (int i = 0; i < rankingItems.size(); i++) {
			
		    // rows that are not on screen have no child view (null)
		    View wantedView = listView.getChildAt(i - listView.getFirstVisiblePosition());
		    if (wantedView != null) {
		    
		    	// An unranked row shows no number and the "on" star, and a ranked row shows its
		    	// place and the "off" star.
		    	if (((RankingItem)rankingItems.get(i)).getRank() == 0) {
					((TextView)wantedView.findViewById(R.id.numero_ordem))
						.setText("");
					((ImageView)wantedView.findViewById(R.id.img))
						.setImageResource(R.drawable.btn_trap_star_on);
				}
				else {
					((TextView)wantedView.findViewById(R.id.numero_ordem))
						.setText(((RankingItem)rankingItems.get(i)).getRank() + "");
					
					((ImageView)wantedView.findViewById(R.id.img))
							.setImageResource(R.drawable.btn_trap_star_off);
		    	}
			}
		
		}
		
	}

	@Override
	protected void initComponents() {

		listView = (NonScrollListView)findViewById(R.id.lista_ranking);
		listView.setOnItemClickListener(this);

		// The list returned by getLista is shuffled or sorted in place, so whatever list it
		// returns is reordered.
		ArrayList lista = this.getMatrizItem().getLista();
		
		//ORDENAÇÃO
		
		for(int j = 0; j < this.getMatrizItem().getValidacoes().size(); j++){
			
			// Only the first validation with one of the three ordering types applies, because each
			// branch ends with break.
			DCMatrizItemValidacao validacao = this.getMatrizItem().getValidacoes().get(j);
			
			if(validacao.getTipo().equals("Opções Aleatórias")){
				
				Collections.shuffle(lista);
				
				break;
				
			}else if(validacao.getTipo().equals("Ordem por código")){
				
				boolean isNum = true;
				// Every code must parse as a Double for the numeric comparator to be used. A
				// single code that does not parse, such as "A1", or a null code sends the whole
				// list to the text comparator.
				try{

					for(DCListaItem lItem : (ArrayList<DCListaItem>) lista){
						
						Double.valueOf(lItem.getCodigo());
						
					}
					
				}catch(Exception ex){
					
					isNum = false;
					
				}
				
				// An empty list also takes the text branch, where sorting has no effect.
				if(lista.size() > 0 && isNum){
					
					Collections.sort(lista, new CodigoNumericoComparator(this));
				}else{
					
					Collections.sort(lista, new CodigoTextoComparator(this));
					
				}
				
				break;
				
				
			}else if(validacao.getTipo().equals("Ordem por valor")){
				
				// This is the same numeric-or-text choice as for codes, but it is made on each
				// option's valor.
				boolean isNum = true;
				try{

					for(DCListaItem lItem : (ArrayList<DCListaItem>) lista){
						
						Double.valueOf(lItem.getValor());
						
					}
					
				}catch(Exception ex){
					
					isNum = false;
					
				}
				
				if(lista.size() > 0 && isNum){
					
					Collections.sort(lista, new ValorNumericoRankingComparator(this));
				}else{
					
					Collections.sort(lista, new ValorTextoRankingComparator(this));
					
				}
				
				break;
				
			}
			
		}
		
		rankingItems = new ArrayList();
		
		for(DCListaItem item : (ArrayList<DCListaItem>)lista) {
		
			int colocacao = 0;
			
			// Looks for a stored answer for this matrix item whose value, converted to long,
			// equals the option id, which is the form proximo stores it in. The first match's
			// numOrdem becomes the starting rank.
			for(int i = 0; i < ApropriacaoHandler.coleta.getItens().size(); i++) {
				
				DCColetaItem coletaItem = ApropriacaoHandler.coleta.getItens().get(i);
				
				if(coletaItem.getMatrizItemId().equals(this.getMatrizItem().getId())) {
					
					if(coletaItem instanceof DCColetaItemRankingRespostas) {
						
						DCColetaItemRankingRespostas coletaItemRanking = (DCColetaItemRankingRespostas)coletaItem;
						
						if(item.getId().equals(coletaItemRanking.getValor().longValue())) {
							
							colocacao = coletaItemRanking.getNumOrdem();
							
							break;
							
						}
						
					}
					
				}
				
			}
			
			RankingItem rankItem = new RankingItem(item.getId(), item.getValor());
			if(colocacao != 0)
				rankItem.setRank(colocacao);
			
			rankingItems.add(rankItem);
			
		}
		
		adapter = new AdapterRanking(this, this, rankingItems);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(Color.TRANSPARENT);

		// The scroll is posted so that it runs after the pending layout, which keeps the screen at
		// the top once the list has been filled.
		final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView1);
		scrollView.post(new Runnable()   {  
	        public void run()   { 
	            scrollView.scrollTo(0,0);
	        }   
	    });
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nova_apropriacao_ranking_respostas);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		RankingItem item = (RankingItem)adapter.getItem(position);
		
		// Unranked row: it takes the highest current rank plus one. For example, with ranks 1 and
		// 2 in use, the tapped row becomes 3.
		if (item.getRank() == 0) {
			int maxRank = 0;
			for (int i = 0; i < rankingItems.size(); i++) {
				if (((RankingItem)rankingItems.get(i)).getRank() > maxRank) {
					maxRank = ((RankingItem)rankingItems.get(i)).getRank();
				}
			}
			maxRank++;
			item.setRank(maxRank);
		}
		else {
			
			// Ranked row: it drops to 0 and every higher rank moves down by one. For example, with
			// ranks 1, 2 and 3, tapping 2 leaves 1 and 2.
			int tempRank = item.getRank();
			item.setRank(0);
			
			for (int i = 0; i < rankingItems.size(); i++) {
				if (((RankingItem)rankingItems.get(i)).getRank() > tempRank) {
					((RankingItem)rankingItems.get(i)).setRank(((RankingItem)rankingItems.get(i)).getRank() - 1);
				}
			}
		}
		
		refreshRankViews();
		
	}

	@Override
	protected void proximo() {
		
		boolean ok = true;
		
		// Counts the rows with a place; the validations below are checked against this count.
		int qtdeNotNull = 0;
		for (RankingItem item : (ArrayList<RankingItem>)rankingItems) {
			
			if (item.getRank() > 0)
				qtdeNotNull++;
			
		}

		DCMatrizItem item = getMatrizItem();
		// Stops at the first failing validation, so the order of getValidacoes decides which
		// message appears. The size parameters are parsed as a Double and truncated, so "3.0"
		// becomes 3.
		for(DCMatrizItemValidacao validacao : item.getValidacoes()){
			
			if(validacao.getTipo().equals("Valor obrigatório") && qtdeNotNull == 0){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage(getString(R.string.nenhumItemNaOrdemMsg));

				builder.setNegativeButton("Ok", new RankingCancelListener(this));

				AlertDialog alert = builder.create();
				alert.show();
				ok = false;
				break;
				
			}else if(validacao.getTipo().equals("Todas as opções") && qtdeNotNull != rankingItems.size()){

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage(getString(R.string.todosItensNaOrdemMsg));

				builder.setNegativeButton("Ok", new RankingCancelListener(this));

				AlertDialog alert = builder.create();
				alert.show();
				ok = false;
				break;				
				
			}else if(validacao.getTipo().equals("Tamanho máximo") && qtdeNotNull > Double.valueOf(validacao.getParametro()).intValue()){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage(getString(R.string.maioresQueMsg) + Double.valueOf(validacao.getParametro()).intValue() + getString(R.string.intervaloMsg));

				builder.setNegativeButton("Ok", new RankingCancelListener(this));

				AlertDialog alert = builder.create();
				alert.show();
				ok = false;				
				break;				
				
			}else if(validacao.getTipo().equals("Tamanho mínimo") && qtdeNotNull < Double.valueOf(validacao.getParametro()).intValue()){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage(getString(R.string.menoresQueMsg) + Double.valueOf(validacao.getParametro()).intValue() + getString(R.string.intervaloMsg));

				builder.setNegativeButton("Ok", new RankingCancelListener(this));

				AlertDialog alert = builder.create();
				alert.show();
				ok = false;				
				break;				
				
			}
			
		}
		
		if (ok) {
			
			// Clears every stored answer for this item first, so rows unranked since the last
			// visit are dropped. The index advances only when nothing was removed, because a
			// removal shifts the next element into position i.
			for (int i = 0; i < ApropriacaoHandler.coleta.getItens().size(); ) {
				DCColetaItem coleta = ApropriacaoHandler.coleta.getItens().get(i);
				if (coleta.getMatrizItemId().equals(item.getId())) {
					ApropriacaoHandler.coleta.getItens().remove(i);
				}
				else {
					i++;
				}
			}  
			
			for(RankingItem rItem : (ArrayList<RankingItem>)rankingItems){
			
				if(rItem.getRank() > 0){
				
					DCColetaItemRankingRespostas newItem = new DCColetaItemRankingRespostas();
					newItem.setMatrizItemId(this.getMatrizItem().getId());
					
					// The option id is stored as a Double and its place as numOrdem, which is what
					// initComponents reads back.
					newItem.setValor(Double.valueOf(rItem.getId()));
					newItem.setNumOrdem(rItem.getRank());
					
					ApropriacaoHandler.adicionaItem(newItem);
					
				}
				
			}
				
			ApropriacaoHandler.proximo(this);				
			
		}
		
	}

	/**
	 * Serves RankingItem rows from the list it is given, which is the activity's rankingItems.
	 */
	static class AdapterRanking extends BaseAdapter {
	
	    private LayoutInflater inflater;
    
	    private ArrayList items;
    
	    public AdapterRanking(
	    		JanelaNovaApropriacaoRankingRespostas ranking_respostas, Context context, ArrayList items) {
    	
	    	this.items = items;
    
	    	inflater = LayoutInflater.from(context);
    	
	    }

	    public int getCount() {
    	
	        return items.size();
        
	    }
    
	    public Object getItem(int position) {
    	
	        return items.get(position);
        
	    }

	    /**
	     * The row id is just the position.
	     */
	    public long getItemId(int position) {
    	
	        return position;
        
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {

	    	RankingItem item = (RankingItem)items.get(position);
    	
	    	// Each call inflates a fresh row from the item's current rank, so a row always matches
	    	// the list after any change to it.
	    	convertView = inflater.inflate(R.layout.ranking_item, null);
    	
	    	if (item.getRank() == 0) {
    	
				((TextView)convertView.findViewById(R.id.numero_ordem))
					.setText("  ");
				((TextView)convertView.findViewById(R.id.texto))
					.setText(item.getTexto());
				((ImageView)convertView.findViewById(R.id.img))
					.setImageResource(R.drawable.btn_trap_star_on);
	
			}
			else {
				((TextView)convertView.findViewById(R.id.numero_ordem))
					.setText(item.getRank() + "");
			
				((TextView)convertView.findViewById(R.id.texto))
					.setText(item.getTexto());
			
				((ImageView)convertView.findViewById(R.id.img))
						.setImageResource(R.drawable.btn_trap_star_off);
	    	}
    	
	        return convertView;
        
	    }
    
	}
}
