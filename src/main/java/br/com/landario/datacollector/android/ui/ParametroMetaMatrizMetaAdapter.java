/*
 * Adapter that shows each DCMatrizMetaParametro as a condition row of the form "matrix item title
 * = list value", with the TXT_SE text in front on every row except the first. For each row it
 * finds the matrix with matrizId among the authenticated matrices for the current config. It then
 * finds the matrix item and the list entry the parameter points to. A single space is shown for
 * any part that is not found.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizMetaParametro;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;

import java.util.ArrayList;

/**
 * Adapter para lista ParametroMetaMatriz
 * 
 */
public class ParametroMetaMatrizMetaAdapter extends BaseAdapter {

    /**
     * Contexto
     */
    private Context context;

    /**
     * Items
     */
    private ArrayList items;

    /**
     * Id da Matriz [campo de apropriacao]
     */
    private Long matrizId;

    /**
     * Construtor
     */
    public ParametroMetaMatrizMetaAdapter(Context context, ArrayList items, Long matrizId) {
        this.context = context;
        this.items = items;
        this.matrizId = matrizId;
    }

    /**
     * Numero de itens
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Item da posicao informada
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Id do item da posicao informada
     */
    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so an item's id changes if items before it are
        // inserted or removed.
        return position;
    }

    /**
     * Obtem itens armazenados
     */
    public ArrayList getItems() {
        return items;
    }

    /**
     * View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DCMatrizMetaParametro item = (DCMatrizMetaParametro) items.get(position);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        // A new row is inflated on every call and convertView is ignored, so scrolling creates new
        // views instead of reusing old ones.
        v = li.inflate(R.layout.listas_meta, null);

        // A single space is the default shown when the matrix, the item or the list entry is not
        // found.
        String matrizItemTitulo = " ";
        String matrizItemListaValor = " ";

        // Pesquisar nome da matriz, nome do item e valores da lista
        SynchronizationResponse config = ConfigUtil.getConfig();
        // The loop is labeled so that, once the matching matrix item is handled, both loops can be
        // left at once.
        escaparMatrizes: for (Object objetoMatriz : Autenticacao.getDCAutenticacao().getMatrizes(config)) {
            DCMatriz matriz = (DCMatriz) objetoMatriz;
            if (matriz.getId().equals(matrizId)) {
                for (DCMatrizItem matrizItem : matriz.getItens()) {
                    if (matrizItem.getId().equals(item.getMatrizItemId())) {
                        // The title goes through Html.fromHtml, so any markup in it is shown as
                        // plain text.
                        matrizItemTitulo = Html.fromHtml(matrizItem.getTitulo()).toString();
                        for (DCListaItem listaItem : matrizItem.getLista()) {
                            // If no list entry matches, the title is still shown, with a blank
                            // value beside it.
                            if (listaItem.getId().equals(item.getItemListaId())) {
                                matrizItemListaValor = listaItem.getValor();
                                break;
                            }
                        }
                        break escaparMatrizes;
                    }
                }
                // Somente a primeira matriz com o id informado e pesquisada
                break;
            }
        }

        // Titulo do campo de apropriacao
        TextView tv = (TextView) v.findViewById(R.id.texto);
        tv.setText(context.getString(R.string.TXT_SE));
        // GONE also removes the prefix's space from the layout, so the first row starts with the
        // item title.
        if (position == 0) {
            tv.setVisibility(View.GONE);
        }

        // Titulo do item da matriz selecionada
        tv = (TextView) v.findViewById(R.id.matrizItemTitulo);
        tv.setText(matrizItemTitulo);
        int larguraTotal = context.getResources().getDisplayMetrics().widthPixels;
        // The title and the value are each capped at 40% of the screen width. On a screen 1080
        // pixels wide that is 432 pixels.
        int maxWidth = (int) (larguraTotal * 0.40);
        tv.setMaxWidth(maxWidth);

        // Sinal de comparacao
        tv = (TextView) v.findViewById(R.id.igual);
        tv.setText(" = ");

        // Valor do item da lista usado na comparacao
        tv = (TextView) v.findViewById(R.id.listaValor);
        tv.setText(matrizItemListaValor);
        tv.setMaxWidth(maxWidth);

        return v;
    }

}
