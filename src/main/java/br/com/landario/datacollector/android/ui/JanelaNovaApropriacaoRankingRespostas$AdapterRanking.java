package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;

import java.util.ArrayList;

/**
 * Adapter over the screen's RankingItem list. It shares that list object, so rank changes made by
 * the screen are read here.
 */
public class JanelaNovaApropriacaoRankingRespostas$AdapterRanking extends BaseAdapter {
	
    private LayoutInflater inflater;
    
    private ArrayList items;
    
    public JanelaNovaApropriacaoRankingRespostas$AdapterRanking(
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
     * Row ids are positions, not option ids.
     */
    public long getItemId(int position) {
    	
        return position;
        
    }

    public View getView(int position, View convertView, ViewGroup parent) {

    	RankingItem item = (RankingItem)items.get(position);
    	
    	// Every call inflates a new row and ignores convertView, so rows are never recycled.
    	convertView = inflater.inflate(R.layout.ranking_item, null);
    	
    	// An unranked row shows a blank number and the "on" star. A ranked row shows its number
    	// and the "off" star.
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
