/*
 * Lists the current user's incomplete collection records and lets a long press on a record resume
 * it, jump to one of its fields, or delete it. On each onStart, loadRecords reads the records
 * stored for this device and keeps those whose login matches the authenticated user, whose matrix
 * is among the user's matrices and whose completion flag is not 1. For each kept record it builds
 * one ColetaLista, with one ColetaListaItem per answered field, walking the matrix items in
 * ascending order through findNextItem. onContextItemSelected looks the record up again by the
 * menu group id and passes it, with its matrix, through static fields to ApropriacaoHandler or
 * JanelaRegistrosIncompletosCampo before finishing. A screen wake lock is held from onStart until
 * onStop.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.entity.ColetaLista;
import br.com.landario.datacollector.android.entity.ColetaListaItem;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCColetaItemRankingRespostas;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCListaItem;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.location.CrdData;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.task.TitleTag;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.Base64Util;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class JanelaRegistrosIncompletos extends Activity {

    /**
     * Fetched again on every loadRecords call; its login filters the records and its getMatrizes
     * call limits which matrices a record may belong to.
     */
    private DCAutenticacao autenticacao;
    /**
     * The records list; it is re-found and re-registered for the context menu on each load, and
     * onCreateContextMenu checks its id before building the menu.
     */
    private ListView listView;
    /**
     * Created anew on each onStart and released in onStop; it stays null if creation fails, and
     * the release then throws and is caught.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The layout must contain the records list, because loadRecords, called from onStart,
        // looks it up by id right after this.
        setContentView(R.layout.janela_registros_incompletos_main);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The menu group id carries the record id that onCreateContextMenu put there; it is boxed
        // as a Long for the equals comparison below.
        Long id = Long.valueOf(item.getGroupId());
        // Reads the stored records again instead of reusing the list built in loadRecords, so the
        // lookup sees what is stored at the moment the menu item is chosen.
        ArrayList<DCColeta> coletas = ValuesUtil.getValues(AndroidUtil.getAndroidID(this)).getColetas();
        DCColeta coleta = null;
        DCMatriz matriz = null;

        // Linear search by id in which the first matching record wins.
        for (int i = 0; i < coletas.size(); i++) {
            if (coletas.get(i).getId().equals(id)) {
                coleta = coletas.get(i);
                break;
            }
        }
        // Searches every matrix in the configuration, not only the user's matrices that
        // loadRecords uses, and takes the first one whose id matches the record's matrix id.
        for (DCMatriz mat : ConfigUtil.getConfig().getMatrizes())
            if (mat.getId().equals(coleta.getMatrizId())) {
                matriz = mat;
                break;
            }
        // The item ids 1 to 4 match those given in onCreateContextMenu, so a change in one place
        // needs the same change in the other.
        switch (item.getItemId()) {
            // Hands the record to ApropriacaoHandler through its static field, which must be set
            // before inicio and proximo are called with this matrix. It then closes this screen.
            case 1:
                ApropriacaoHandler.coleta = coleta;
                ApropriacaoHandler.inicio(matriz);
                ApropriacaoHandler.proximo(this);
                finish();
                return true;
            // Same sequence as case 1, but irParaUltimoCampo is called between inicio and proximo.
            case 2:
                ApropriacaoHandler.coleta = coleta;
                ApropriacaoHandler.inicio(matriz);
                ApropriacaoHandler.irParaUltimoCampo(matriz);
                ApropriacaoHandler.proximo(this);
                finish();
                return true;
            // The record reaches the field-picker screen only through this static field, so it has
            // to be set before startActivity.
            case 3:
                JanelaRegistrosIncompletosCampo.coleta = coleta;
                startActivity(new Intent(this, JanelaRegistrosIncompletosCampo.class));
                finish();
                return true;
            // Asks for confirmation before deleting. The positive button's listener gets the
            // record id, and the negative button's listener does nothing with it. This case breaks
            // instead of returning true, so it falls through to the superclass call.
            case 4:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("");
                builder.setMessage(getString(2131492900));
                builder.setPositiveButton(getString(2131493035), new RegistrosIncompletosDeleteListener(this, id));
                builder.setNegativeButton(getString(2131492997), new RegistrosIncompletosNoOpListener(this));
                builder.create().show();
                break;
        }

        // Reached only by case 4 and by unknown item ids, which both return whatever the
        // superclass decides.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Only the records list gets this menu.
        int vId = v.getId();
        if (vId == R.id.janela_registros_incompletos_list_deletar) {
            ListView lv = (ListView) v;
            // menuInfo is an AdapterContextMenuInfo because the list is an AdapterView registered
            // for context menus; its position picks the ColetaLista the adapter shows at the
            // pressed row.
            ColetaLista cursorSelected = (ColetaLista) lv.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
            // The record id string set in loadRecords is parsed into the group id, so record ids
            // must fit in an int or parseInt throws. Each of the four items carries the same group
            // id, and each item's order equals its item id.
            menu.add(Integer.parseInt(cursorSelected.getId()), 1, 1, "Retomar do Primeiro Campo");
            menu.add(Integer.parseInt(cursorSelected.getId()), 2, 2, "Retomar do Último Campo");
            menu.add(Integer.parseInt(cursorSelected.getId()), 3, 3, "Ir para Campo...");
            menu.add(Integer.parseInt(cursorSelected.getId()), 4, 4, "Apagar Registro");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the list each time the screen becomes visible, so records changed while another
        // screen was open are shown as they are now stored.
        loadRecords();

        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and
            // ACQUIRE_CAUSES_WAKEUP turns it on when the lock is acquired. The class name serves
            // as the lock's tag.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getName());
            // Without reference counting, the single release in onStop frees the lock however many
            // times acquire was called.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            // Throws if the lock was never created, and the exception is printed and ignored like
            // the one in onStart.
            wakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadRecords() {

        // Taken fresh so that a change of logged-in user shows up on the next load.
        autenticacao = Autenticacao.getDCAutenticacao();

        listView = (ListView) findViewById(R.id.janela_registros_incompletos_list_deletar);
        // Registration is what makes a long press on a row call onCreateContextMenu.
        registerForContextMenu(listView);


        SendValuesRequest values = ValuesUtil.getValues(AndroidUtil.getAndroidID(this));

        // Both formatters use the default locale and time zone. sdfTime formats each record's
        // registration time, and sdfDate formats the values of Data fields.
        DateFormat sdfTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        DateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy");
        ArrayList<DCColeta> coletas = null;

        coletas = values.getColetas();

        ArrayList<ColetaLista> elements = new ArrayList<ColetaLista>();
        ArrayList<ColetaListaItem> itens = null;
        // Records whose matrix is not in this list are left out of the screen.
        ArrayList<DCMatriz> mats = autenticacao.getMatrizes(ConfigUtil.getConfig());

        // Walks the stored records from last to first, so the last stored record appears at the
        // top of the list.
        for (int i = coletas.size() - 1; i >= 0; i--) {

            DCColeta coleta = coletas.get(i);
            // Records saved under another login are not shown.
            if (coleta.getLogin().equals(autenticacao.getLogin())) {

                ColetaLista item = new ColetaLista();
                itens = new ArrayList<ColetaListaItem>();
                DCMatriz mat = null;
                Long matId = coleta.getMatrizId();

                // First matrix whose id equals the record's matrix id, or null when the user has
                // none with that id.
                Iterator<DCMatriz> it = mats.iterator();
                while (it.hasNext()) {
                    DCMatriz aux = it.next();
                    if (aux.getId().equals(matId)) {
                        mat = aux;
                        break;
                    }
                }

                // A record with no matching matrix gets no row.
                if (mat != null) {

                    // A flag equal to 1 means complete; any other value counts as incomplete.
                    if (!coleta.getCompleto().equals(1)) {

                        StringBuilder sb = new StringBuilder();
                        // Starting at -1000 makes findNextItem return the lowest-ordered item,
                        // provided every order exceeds -1000. Each step then asks for the next
                        // greater order, so items are visited in ascending order, and only the
                        // first of several items sharing one order is visited. Example: items with
                        // orders 1, 2, 2, 3 are visited as 1, the first 2, then 3.
                        DCMatrizItem matItem = findNextItem(mat, -1000);

                        for (; matItem != null; matItem = findNextItem(mat, matItem.getOrdem())) {
                            // Each field is built inside its own try, so a bad value such as a
                            // failed cast only drops that field, and the other fields are still
                            // listed.
                            try {
                                String preview = "";
                                ColetaListaItem itemLista = null;
                                DCColetaItem coletaItem = null;

                                // Finds the first stored answer for this field; coletaItem is
                                // reset to null after each non-match, so it is null when the field
                                // has no answer.
                                Iterator<DCColetaItem> it1 = coleta.getItens().iterator();
                                while (it1.hasNext()) {
                                    coletaItem = it1.next();
                                    if (coletaItem.getMatrizItemId().equals(matItem.getId()))
                                        break;
                                    coletaItem = null;
                                }

                                // Fields without a stored answer produce neither a preview line
                                // nor a list entry.
                                if (coletaItem != null) {

                                    // The three text-like types store their value as text, which
                                    // is shown unchanged after the title that TitleTag resolves
                                    // for this record.
                                    if (matItem.getTipo().equals("Texto") || matItem.getTipo().equals("Texto Longo") || matItem.getTipo().equals("Código de Barras")) {
                                        DCColetaItemTexto texto = (DCColetaItemTexto) coletaItem;
                                        preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + texto.getValor();
                                        itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), texto.getValor());
                                    } else if (matItem.getTipo().equals("Arquivo")) {
                                        DCColetaItemTexto texto = (DCColetaItemTexto) coletaItem;
                                        String conteudo = "";
                                        try {
                                            // The value is split on "####" and its first part, the
                                            // file name, is Base64-decoded for the list entry and
                                            // the preview. If that throws, the preview and content
                                            // are both empty, so the field still appears in the
                                            // list but with an empty value.
                                            String[] s = texto.getValor().split("####");
                                            conteudo = new String(Base64Util.decode(s[0]));
                                            preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + conteudo;
                                        } catch (Exception e) {
                                            preview = "";
                                            conteudo = "";
                                        }
                                        itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), new String(conteudo));
                                    } else if (matItem.getTipo().equals("Gravação de Áudio")) {
                                        DCColetaItemTexto texto = (DCColetaItemTexto) coletaItem;
                                        String audio = "";
                                        try {
                                            // The stored text is split on "####" and its second
                                            // part is Base64-decoded into a file path. The size
                                            // shown is the file length in whole kilobytes, so 5000
                                            // bytes gives 4KB, and a missing file has length 0 and
                                            // gives 0KB. Any exception leaves both the preview and
                                            // the entry value empty.
                                            String[] s = texto.getValor().split("####");
                                            String path = new String(Base64Util.decode(s[1]));
                                            int size = Integer.parseInt(String.valueOf(new File(path).length() / 1024));
                                            preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + getString(R.string.res_janela_coleta_tipo_item_gravacao_label_tamanho) + size + "KB";
                                            audio = getString(R.string.res_janela_coleta_tipo_item_gravacao_label_tamanho) + size + "KB";
                                        } catch (Exception e) {
                                            audio = "";
                                        }
                                        itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), new String(audio));
                                    } else if ((matItem.getTipo().equals("Coordenadas GPS Garmin")) || (matItem.getTipo().equals("Coordenadas GPS com Precisão Controlada")) || (matItem.getTipo().equals("Rota de GPS"))) {
                                        // A route is stored as several answers that share this
                                        // field's id, so the value shown is the count of those
                                        // answers; 12 stored points show the label followed by 12.
                                        if (matItem.getTipo().equals("Rota de GPS")) {
                                            ArrayList elementosColeta = coleta.getItens();
                                            ArrayList itensDestaRota = new ArrayList();
                                            for (int x = 0; x < elementosColeta.size(); x++) {
                                                DCColetaItem ce = (DCColetaItem) elementosColeta.get(x);
                                                if (ce.getMatrizItemId().equals(matItem.getId()))
                                                    itensDestaRota.add(elementosColeta.get(x));
                                            }
                                            String texto = getString(R.string.res_janela_resumo_rota_coordenadas) + itensDestaRota.size();
                                            preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + texto;
                                            itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), texto);
                                        } else {
                                            DCColetaItemTexto texto = (DCColetaItemTexto) coletaItem;
                                            // CrdData parses the stored text into latitude,
                                            // longitude, altitude and precision, which are joined
                                            // with labels, and a line break separates latitude
                                            // from longitude.
                                            CrdData cd = new CrdData(texto.getValor());
                                            String data = "Lat: " + cd.getCrd_latitude() + ", \nLon: " + cd.getCrd_longitude() + getString(2131492904) + cd.getCrd_altitude() + getString(2131493012) + cd.getCrd_precisao();
                                            preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + data;
                                            itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), data);
                                        }
                                    } else if ((matItem.getTipo().equals("Número Decimal")) || (matItem.getTipo().equals("Número Inteiro"))) {

                                        // Whatever the device locale, the decimal separator is a
                                        // dot and the grouping separator is a space. Only this
                                        // type passes the matrix to TitleTag as well.
                                        DCColetaItemNumero numero = (DCColetaItemNumero) coletaItem;
                                        DecimalFormatSymbols d = new DecimalFormatSymbols(Locale.getDefault());
                                        d.setDecimalSeparator('.');
                                        d.setGroupingSeparator(' ');
                                        DecimalFormat formatter = new DecimalFormat("", d);

                                        preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta, mat) + ": " + formatter.format(numero.getValor());
                                        itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta, mat), formatter.format(numero.getValor()).toString());
                                    } else if (matItem.getTipo().equals("Data")) {
                                        DCColetaItemNumero num = (DCColetaItemNumero) coletaItem;
                                        // The value is seconds since the epoch, multiplied by 1000
                                        // to get the milliseconds Date expects; 86400 becomes
                                        // 86400000 ms, one day after the epoch in UTC, shown in
                                        // the default time zone.
                                        Date date = new Date((long) (num.getValor() * 1000));
                                        preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + sdfDate.format(date);
                                        itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), sdfDate.format(date));
                                    } else if (matItem.getTipo().equals("Tempo")) {
                                        DCColetaItemNumero val = (DCColetaItemNumero) coletaItem;
                                        // The value is a number of seconds: h is the whole hours
                                        // and m the whole minutes left over, with the seconds
                                        // dropped. For example 5430 gives h = 1 and m = (5430 -
                                        // 3600) / 60 = 30, shown as "1:30"; minutes are not
                                        // zero-padded, so 3660 shows as "1:1".
                                        int h = (int) (val.getValor() / 3600);
                                        int m = (int) ((val.getValor() - (h * 3600)) / 60);

                                        @SuppressWarnings("unused")
                                        double s = val.getValor();

                                        preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + h + ":" + m;
                                        itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), h + ":" + m);
                                    } else if (matItem.getTipo().equals("Lista")) {
                                        DCColetaItemNumero colItem = (DCColetaItemNumero) coletaItem;
                                        DCListaItem listaItem = null;
                                        // The stored number is the id of the chosen option. The
                                        // loop does not break, so if several options share that id
                                        // the last one wins, and if none matches the field gets no
                                        // entry.
                                        Iterator<DCListaItem> it2 = matItem.getLista().iterator();
                                        while (it2.hasNext()) {
                                            DCListaItem aux = it2.next();
                                            if (aux.getId().equals(colItem.getValor().longValue())) {
                                                listaItem = aux;
                                            }
                                        }
                                        if (listaItem != null) {
                                            preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + listaItem.getValor();
                                            itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), listaItem.getValor());
                                        } else
                                            preview = "";

                                    } else if (matItem.getTipo().equals("Lista de Imagens")) {
                                        // Matched like the Lista type above, but the entry is
                                        // flagged as an image; with no matching option neither an
                                        // entry nor a preview is produced.
                                        DCColetaItemNumero colItem = (DCColetaItemNumero) coletaItem;
                                        DCListaItem listaItem = null;
                                        Iterator<DCListaItem> it2 = matItem.getLista().iterator();
                                        while (it2.hasNext()) {
                                            DCListaItem aux = it2.next();
                                            if (aux.getId().equals(colItem.getValor().longValue())) {
                                                listaItem = aux;
                                            }
                                        }
                                        if (listaItem != null) {
                                            itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), listaItem.getValor());
                                            itemLista.setImagem(true);
                                            preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + listaItem.getValor();
                                        }

                                    } else if (matItem.getTipo().equals("Imagem")) {
                                        // The stored text is used as the entry value as it is, and
                                        // the entry is flagged as an image.
                                        DCColetaItemTexto valor = (DCColetaItemTexto) coletaItem;
                                        String valorConvertido = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + valor.getValor();
                                        itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), valor.getValor());
                                        itemLista.setImagem(true);
                                        preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + valor.getValor();
                                    } else if (matItem.getTipo().equals("Checklist de Imagens")) {
                                        // Each checked option is stored as its own numeric answer
                                        // under this field. For every option in list order, all
                                        // the answers are scanned, and the option's value is
                                        // collected when an answer equals the option id as a
                                        // double. An entry with these paths is always added, even
                                        // when nothing is checked, and its preview is the title
                                        // alone.
                                        ArrayList images = new ArrayList();
                                        Iterator<DCListaItem> it2 = matItem.getLista().iterator();
                                        while (it2.hasNext()) {
                                            DCListaItem aux = it2.next();
                                            Iterator<DCColetaItem> it3 = coleta.getItens().iterator();
                                            while (it3.hasNext()) {
                                                DCColetaItem colItem = it3.next();
                                                if (colItem.getMatrizItemId().equals(matItem.getId())) {
                                                    DCColetaItemNumero colNumItem = (DCColetaItemNumero) colItem;
                                                    if (colNumItem.getValor().equals(Double.valueOf(aux.getId().toString()))) {
                                                        images.add(aux.getValor());
                                                    }
                                                }
                                            }
                                        }
                                        itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), "");
                                        itemLista.setImagem(true);
                                        itemLista.setCaminhos(images);
                                        preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta);
                                    } else if (matItem.getTipo().equals("Checklist")) {
                                        // Matching works as in the image checklist above, so the
                                        // checked options follow the option-list order, not the
                                        // stored order. Example: options A (id 1), B (id 2) and C
                                        // (id 3) with answers 3 and 1 give "A, C".
                                        String valores = "";
                                        ArrayList marcados = new ArrayList();
                                        Iterator<DCListaItem> it2 = matItem.getLista().iterator();
                                        while (it2.hasNext()) {
                                            DCListaItem aux = it2.next();
                                            Iterator<DCColetaItem> it3 = coleta.getItens().iterator();
                                            while (it3.hasNext()) {
                                                DCColetaItem colItem = it3.next();
                                                if (colItem.getMatrizItemId().equals(matItem.getId())) {
                                                    DCColetaItemNumero colNumItem = (DCColetaItemNumero) colItem;
                                                    if (colNumItem.getValor().equals(Double.valueOf(aux.getId().toString()))) {
                                                        marcados.add(aux);
                                                    }
                                                }
                                            }
                                        }

                                        for (int y = 0; y < marcados.size(); y++) {
                                            DCListaItem listaItem = (DCListaItem) marcados.get(y);
                                            valores = valores + listaItem.getValor();
                                            if (y + 1 < marcados.size())
                                                valores = valores + ", ";
                                        }
                                        // When no option matched, valores is still the initial
                                        // literal, so neither an entry nor a preview is produced.
                                        if (valores == "")
                                            preview = "";
                                        else {
                                            preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + valores;
                                            itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), valores);
                                        }
                                    } else if (matItem.getTipo().equals("Ranking de Respostas")) {
                                        // Two parallel lists hold each matched option and its
                                        // ranking number; they must stay index-aligned through the
                                        // sort and the output loop below.
                                        ArrayList<DCListaItem> listaMarcados = new ArrayList<DCListaItem>();
                                        ArrayList<Integer> listaOrdens = new ArrayList<Integer>();
                                        String valores = "";

                                        for (DCListaItem aux : matItem.getLista())
                                            for (DCColetaItem colItem : coleta.getItens())
                                                if (colItem.getMatrizItemId().equals(matItem.getId())) {
                                                    DCColetaItemRankingRespostas colNumItem = (DCColetaItemRankingRespostas) colItem;
                                                    if (colNumItem.getValor().equals(Double.valueOf(aux.getId().toString()))) {
                                                        listaOrdens.add(colNumItem.getNumOrdem());
                                                        listaMarcados.add(aux);
                                                    }
                                                }

                                        // sort the answers by their ranking position
                                        for (int i2 = 0; i2 < listaMarcados.size() - 1; i2++)
                                            for (int j = (listaMarcados.size() - 1); j > i2; j--)
                                                if (listaOrdens.get(j) < listaOrdens.get(i2)) {
                                                    // For each i2, j scans down from the end and swaps
                                                    // positions j and i2 in both lists whenever j has
                                                    // the smaller ranking number. Orders [3, 1, 2]
                                                    // become [2, 1, 3] and then [1, 2, 3] during i2 = 0,
                                                    // and i2 = 1 makes no swap.
                                                    int ordem = listaOrdens.get(j);
                                                    DCListaItem marcado = listaMarcados.get(j);
                                                    listaOrdens.set(j, listaOrdens.get(i2));
                                                    listaMarcados.set(j, listaMarcados.get(i2));
                                                    listaOrdens.set(i2, ordem);
                                                    listaMarcados.set(i2, marcado);
                                                }

                                        // Builds one line per option as "number) value", with no
                                        // newline after the last, for example "1) A\n2) B".
                                        for (int i2 = 0; i2 < listaMarcados.size(); i2++) {
                                            valores += listaOrdens.get(i2) + ") " + listaMarcados.get(i2).getValor();
                                            if (i2 + 1 < listaMarcados.size())
                                                valores += "\n";
                                        }
                                        // With no matched options valores is still the initial
                                        // literal, so the field gets no entry.
                                        if (valores != "") {
                                            preview = TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta) + ": " + valores;
                                            itemLista = new ColetaListaItem(TitleTag.getTitleWithTagName(matItem.getTitulo(), coleta), valores);
                                        }
                                    } else
                                        preview = "";

                                } else
                                    preview = "";

                                // Only fields that produced an entry are added, so a row can have
                                // fewer entries than its matrix has items.
                                if (itemLista != null)
                                    itens.add(itemLista);

                                if (!preview.equals(""))
                                    sb.append(preview + "\n");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Stored as a string; onCreateContextMenu parses it back with
                        // Integer.parseInt into the menu group id.
                        item.setId(coleta.getId().toString());
                        item.setMatriz(mat.getNome());
                        item.setData(sdfTime.format(coleta.getDataRegistro()));
                        item.setItens(itens);

                        elements.add(item);
                    }
                }
            }
        }
        // A new adapter replaces the old one on each load, so the list always shows just this
        // pass's records.
        listView.setAdapter(new ColetaAdapter(this, elements));
    }


    // Returns the item with the smallest order greater than the given one, or null
    private DCMatrizItem findNextItem(DCMatriz mat, int ordem) {

        // Stays null when no item has a greater order, which ends the field loop in loadRecords.
        DCMatrizItem retorno = null;

        for (DCMatrizItem item : mat.getItens()) {
            // The first item past ordem becomes the candidate, and later items replace it only
            // with a strictly smaller order, so ties keep the earliest one in list order. For
            // ordem 1 and item orders [5, 3, 3, 1], the result is the first item with order 3.
            if (retorno == null && ordem < item.getOrdem())
                retorno = item;

            if ((retorno != null) && (ordem < item.getOrdem())) {
                if (item.getOrdem() < retorno.getOrdem())
                    retorno = item;
            }
        }

        return retorno;
    }
}
