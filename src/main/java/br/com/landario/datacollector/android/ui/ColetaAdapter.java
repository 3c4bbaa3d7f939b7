/*
 * Renders a list of ColetaLista records, each as a freshly inflated row with its date and matrix
 * name, a hidden TextView tagged "codigo" that holds the record id, and one vertical block per
 * ColetaListaItem. The filter string controls which field labels and text descriptions appear.
 * Images are added whatever the filter says. No view is recycled, so every call to getView
 * inflates a new row and decodes every bitmap from disk again.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import br.com.landario.datacollector.android.entity.ColetaLista;
import br.com.landario.datacollector.android.entity.ColetaListaItem;

import java.util.ArrayList;

public class ColetaAdapter extends BaseAdapter {

    private Context context;
    private ArrayList items;
    /**
     * Because "".contains test succeeds for every string, the empty default lets the two-argument
     * constructor show every field.
     */
    private String filter = "";

    public ColetaAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;

    }

    public ColetaAdapter(Context context, ArrayList items, String filter) {
        this.context = context;
        this.items = items;
        this.filter = filter;
    }

    /**
     * BitmapFactory.decodeFile returns null when the path cannot be decoded, and the ImageView is
     * then given no image.
     */
    private Bitmap loadBitmap(String caminho) {
        return BitmapFactory.decodeFile(caminho);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ColetaLista coleta = (ColetaLista) items.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The row is inflated with a null parent and never reuses convertView, so a new view tree
        // is built on every call.
        View row = inflater.inflate(R.layout.coletas_retorno_item, null);
        TextView textViewData = (TextView) row.findViewById(R.id.coleta_dt);
        textViewData.setText(coleta.getData());

        TextView textViewMatriz = (TextView) row.findViewById(R.id.coleta_matriz);
        textViewMatriz.setText(coleta.getMatriz());

        ArrayList itens = coleta.getItens();

        // The id is kept in the row as an invisible view under the tag "codigo", so it can be
        // found later with findViewWithTag.
        TextView textId = new TextView(context);
        textId.setTag("codigo");
        textId.setText(coleta.getId());
        textId.setVisibility(TextView.GONE);
        LinearLayout linearLayoutDetalhe = (LinearLayout) row.findViewById(R.id.coletas_detalhe);
        linearLayoutDetalhe.addView(textId);

        Bitmap tmp = null;
        for (ColetaListaItem item : (ArrayList<ColetaListaItem>) itens) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // The match is a case-sensitive substring test. With filter "Foto", a field named
            // "Foto frente" shows its label but "foto lateral" does not.
            if (item.getCampo().contains(filter)) {
                TextView textBoxCampo = new TextView(context);
                textBoxCampo.setText(item.getCampo());
                textBoxCampo.setTextColor(Color.parseColor("#000000"));
                ll.addView(textBoxCampo);
            }

            // Image items skip the filter for their pictures; only their label depends on it.
            if (item.getImagem()) {

                // When there is no list of paths, the description itself is used as the single
                // image file path.
                if (item.getCaminhos().size() == 0) {

                    tmp = loadBitmap(item.getDescricao());

                    ImageView imgView = new ImageView(context);
                    imgView.setImageBitmap(tmp);
                    // The width is fixed at 200 px, and adjustViewBounds lets the height follow
                    // the bitmap's aspect ratio.
                    LayoutParams lp = new LayoutParams(200, LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.LEFT;
                    imgView.setLayoutParams(lp);
                    imgView.setAdjustViewBounds(true);
                    ll.addView(imgView);
                } else {
                    for (String caminho : (ArrayList<String>) item.getCaminhos()) {
                        tmp = loadBitmap(caminho);
                        ImageView imgView = new ImageView(context);
                        LayoutParams lp = new LayoutParams(200, LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.LEFT;
                        lp.bottomMargin = 5;
                        imgView.setAdjustViewBounds(true);
                        imgView.setLayoutParams(lp);
                        imgView.setImageBitmap(tmp);
                        ll.addView(imgView);
                    }
                }
            } else {
                // A text item whose field fails the filter still adds an empty padded block to the
                // detail layout.
                if (item.getCampo().contains(filter)) {
                    TextView textBoxDescricao = new TextView(context);
                    textBoxDescricao.setText(item.getDescricao());
                    textBoxDescricao.setTextColor(Color.parseColor("#3c5e92"));
                    ll.addView(textBoxDescricao);
                }
            }
            // The 7 px bottom padding keeps consecutive item blocks apart.
            ll.setPadding(0, 0, 0, 7);
            linearLayoutDetalhe.addView(ll);
        }

        return row;
    }
}
