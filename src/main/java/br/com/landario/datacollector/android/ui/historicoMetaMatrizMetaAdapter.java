/*
 * List adapter for the goal-history screen, with one row per DCMatrizMetaPeriodo. Each row shows
 * the period label, the goal count, the synced count stored in the period, and the number of
 * complete local coletas of this matrix that fall in that period. Both the label and the date
 * window depend on the goal's periodicity string: "Diaria", "Semanal" or "Mensal". The local count
 * comes from filtering the coletas held by the SendValuesRequest, first by matrix, completion and
 * period, then by the goal's parameter values when it has any. The synced count is coloured by its
 * percentage of the goal.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemNumero;
import br.com.landario.datacollector.android.entity.DCMatrizMeta;
import br.com.landario.datacollector.android.entity.DCMatrizMetaParametro;
import br.com.landario.datacollector.android.entity.DCMatrizMetaPeriodo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class historicoMetaMatrizMetaAdapter extends BaseAdapter {

    /**
     * Source of the locally held coletas counted in each row; it is read again on every getView
     * call.
     */
    private SendValuesRequest sendRequest;
    private Context context;
    /**
     * DCMatrizMetaPeriodo entries, one per row; getPeriodos hands out this same list.
     */
    private ArrayList periodos;
    /**
     * Only coletas whose matrix id equals this are counted.
     */
    private Long matrizId;
    private DCMatrizMeta meta;

    public historicoMetaMatrizMetaAdapter(Context context, ArrayList periodos, Long matrizId, DCMatrizMeta meta, SendValuesRequest request) {
        this.context = context;
        this.periodos = periodos;
        this.matrizId = matrizId;
        this.meta = meta;
        this.sendRequest = request;

    }

    @Override
    public int getCount() {
        return periodos.size();
    }

    @Override
    public Object getItem(int position) {
        return periodos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    public ArrayList getPeriodos() {
        return periodos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DCMatrizMetaPeriodo periodo = (DCMatrizMetaPeriodo) periodos.get(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call; convertView is not reused.
        View item = inflater.inflate(R.layout.historicometamatrizmeta, null);

        // Generic label, kept for any periodicity other than the three handled below.
        String nomePeriodo = this.context.getString(R.string.periodo);

        // Periodicity strings are matched exactly, case included.
        if (meta.getPeriodicidade().equals("Diaria")) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(periodo.getDataSync());
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

            Date hoje = new Date();

            // Compares day, month and year through the deprecated Date getters, so the time of day
            // does not matter.
            if (cal.getTime().getDate() == hoje.getDate() && cal.getTime().getMonth() == hoje.getMonth() && cal.getTime().getYear() == hoje.getYear()) {
                nomePeriodo = this.context.getString(R.string.hoje);
            } else {
                nomePeriodo = df.format(cal.getTime()) + "";
            }

        } else if (meta.getPeriodicidade().equals("Semanal")) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(periodo.getDataSync());
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

            int diaSemana = cal.get(Calendar.DAY_OF_WEEK);
            // Steps back to the Sunday of the week: DAY_OF_WEEK is 1 on Sunday, so a Wednesday (4)
            // moves back 3 days, and adding 6 then reaches the Saturday.
            cal.add(Calendar.DATE, (diaSemana - 1) * -1);
            String periodoInicio = df.format(cal.getTime());
            cal.add(Calendar.DATE, 6);
            String periodoFim = df.format(cal.getTime());
            nomePeriodo = periodoInicio + this.context.getString(R.string.ate) + periodoFim;

        } else if (meta.getPeriodicidade().equals("Mensal")) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(periodo.getDataSync());
            // MONTH is zero-based, so 0 maps to the first month name and 11 to the last; any other
            // value would leave the name empty.
            int mes = cal.get(Calendar.MONTH);
            int ano = cal.get(Calendar.YEAR);
            String nomeMes = "";

            switch (mes) {
                case 0:
                    nomeMes = this.context.getString(R.string.janeiro);
                    break;
                case 1:
                    nomeMes = this.context.getString(R.string.fevereiro);
                    break;
                case 2:
                    nomeMes = this.context.getString(R.string.marco);
                    break;
                case 3:
                    nomeMes = this.context.getString(R.string.abril);
                    break;
                case 4:
                    nomeMes = this.context.getString(R.string.maio);
                    break;
                case 5:
                    nomeMes = this.context.getString(R.string.junho);
                    break;
                case 6:
                    nomeMes = this.context.getString(R.string.julho);
                    break;
                case 7:
                    nomeMes = this.context.getString(R.string.agosto);
                    break;
                case 8:
                    nomeMes = this.context.getString(R.string.setembro);
                    break;
                case 9:
                    nomeMes = this.context.getString(R.string.outubro);
                    break;
                case 10:
                    nomeMes = this.context.getString(R.string.novembro);
                    break;
                case 11:
                    nomeMes = this.context.getString(R.string.dezembro);
                    break;
                default:
                    break;
            }

            // The separator comes from the "de" string, so spacing between month and year depends
            // on that resource.
            nomePeriodo = nomeMes + this.context.getString(R.string.de) + ano;
        }

        TextView periodoView = (TextView) item.findViewById(R.id.label_periodo_meta);
        periodoView.setText(nomePeriodo + "");

        TextView lbMetaPeriodo = (TextView) item.findViewById(R.id.label_meta_periodo);
        lbMetaPeriodo.setText(meta.getNumMeta() + "");

        // Stays 0 when the request holds no coletas.
        int numColetasSync = 0;

        if (sendRequest.getColetas().size() > 0) {

            ArrayList coletas = null;

            // Both branches use the same matrix, completion and period test; this one then also
            // filters by the goal's parameters.
            if (!meta.getParametros().isEmpty()) {
                coletas = new ArrayList();
                coletas.addAll(sendRequest.getColetas());
                ArrayList toRemove = new ArrayList();

                // A coleta is kept (continue) only when it belongs to this matrix, is complete
                // (getCompleto is 1) and its registration date falls in the row's period; every
                // other coleta, including those of other matrices, goes to toRemove.
                for (DCColeta c : (ArrayList<DCColeta>) coletas) {
                    if (c.getMatrizId().equals(matrizId)) {
                        if (meta.getPeriodicidade().equals("Diaria")) {
                            Date dataMeta = (Date) periodo.getDataSync().clone();

                            if (c.getDataRegistro().getDate() == dataMeta.getDate()
                                    && c.getDataRegistro().getMonth() == dataMeta.getMonth()
                                    && c.getDataRegistro().getYear() == dataMeta.getYear()
                                    && (c.getCompleto() == 1)) {
                                continue;
                            }
                        } else if (meta.getPeriodicidade().equals("Semanal")) {
                            // The week window runs from midnight of the period's sync date to
                            // 23:59:59 six days later; unlike the row label, it starts at the sync
                            // date itself rather than the preceding Sunday.
                            Calendar dataStart = Calendar.getInstance();
                            dataStart.setTime((Date) periodo.getDataSync().clone());
                            dataStart.set(Calendar.HOUR_OF_DAY, 0);
                            dataStart.set(Calendar.MINUTE, 0);
                            dataStart.set(Calendar.SECOND, 0);

                            Calendar dataEnd = Calendar.getInstance();
                            dataEnd.setTime((Date) periodo.getDataSync().clone());
                            dataEnd.add(Calendar.DATE, 6);
                            dataEnd.set(Calendar.HOUR_OF_DAY, 23);
                            dataEnd.set(Calendar.MINUTE, 59);
                            dataEnd.set(Calendar.SECOND, 59);

                            Calendar dataReg = Calendar.getInstance();
                            dataReg.setTime((Date) c.getDataRegistro().clone());

                            // after and before are strict, so a registration exactly on either
                            // bound is not counted.
                            if (dataReg.after(dataStart) && dataReg.before(dataEnd)
                                    && (c.getCompleto() == 1)) {
                                continue;
                            }
                        } else if (meta.getPeriodicidade().equals("Mensal")) {
                            // The monthly match compares month and year only.
                            Date dataMeta = (Date) periodo.getDataSync().clone();

                            if (c.getDataRegistro().getMonth() == dataMeta.getMonth()
                                    && c.getDataRegistro().getYear() == dataMeta.getYear()
                                    && (c.getCompleto() == 1)) {
                                continue;
                            }
                        } else {
                            // For an unknown periodicity, any complete coleta of this matrix is
                            // kept regardless of date.
                            if (c.getCompleto() == 1) {
                                continue;
                            }
                        }
                    }
                    toRemove.add(c);
                }

                // Removal happens after the loop because removing from a list during for-each
                // iteration throws ConcurrentModificationException.
                coletas.removeAll(toRemove);
                toRemove.clear();

                // keep only the coletas that match every parameter of the meta
                for (DCColeta col : (ArrayList<DCColeta>) coletas) {
                    // passa ends true as soon as one parameter finds no item with the same matrix
                    // item id and a matching value, and that coleta is removed; a coleta survives
                    // only if every parameter set it to false.
                    boolean passa = true;

                    for (DCMatrizMetaParametro par : this.meta.getParametros()) {
                        passa = true;
                        Iterator itens = col.getItens().iterator();
                        while (itens.hasNext()) {
                            DCColetaItem citem = (DCColetaItem) itens.next();
                            if (citem.getMatrizItemId().equals(par.getMatrizItemId())) {
                                // Any item sharing a parameter's matrix item id is cast to
                                // DCColetaItemNumero, and its value is compared as a long with
                                // getItemListaId; for example, value 7.0 matches list id 7.
                                DCColetaItemNumero cin = (DCColetaItemNumero) citem;
                                if (par.getItemListaId().equals(cin.getValor().longValue())) {
                                    passa = false;
                                    break;
                                }
                            }
                        }
                        // This parameter had no match, so there is no need to check the rest.
                        if (passa) {
                            break;
                        }
                    }
                    if (passa) {
                        if (!toRemove.contains(col)) {
                            toRemove.add(col);
                        }
                    }
                }

                coletas.removeAll(toRemove);
                toRemove.clear();
            } else {
                coletas = new ArrayList();
                coletas.addAll(sendRequest.getColetas());
                ArrayList toRemove = new ArrayList();
                for (DCColeta c : (ArrayList<DCColeta>) coletas) {
                    if (c.getMatrizId().equals(matrizId)) {
                        if (meta.getPeriodicidade().equals("Diaria")) {
                            Date dataMeta = (Date) periodo.getDataSync().clone();

                            if (c.getDataRegistro().getDate() == dataMeta.getDate()
                                    && c.getDataRegistro().getMonth() == dataMeta.getMonth()
                                    && c.getDataRegistro().getYear() == dataMeta.getYear()
                                    && (c.getCompleto() == 1)) {
                            } else {
                                toRemove.add(c);
                            }
                        } else if (meta.getPeriodicidade().equals("Semanal")) {
                            Calendar dataStart = Calendar.getInstance();
                            dataStart.setTime((Date) periodo.getDataSync().clone());
                            dataStart.set(Calendar.HOUR_OF_DAY, 0);
                            dataStart.set(Calendar.MINUTE, 0);
                            dataStart.set(Calendar.SECOND, 0);

                            Calendar dataEnd = Calendar.getInstance();
                            dataEnd.setTime((Date) periodo.getDataSync().clone());
                            dataEnd.add(Calendar.DATE, 6);
                            dataEnd.set(Calendar.HOUR_OF_DAY, 23);
                            dataEnd.set(Calendar.MINUTE, 59);
                            dataEnd.set(Calendar.SECOND, 59);

                            Calendar dataReg = Calendar.getInstance();
                            dataReg.setTime((Date) c.getDataRegistro().clone());

                            if (dataReg.after(dataStart) && dataReg.before(dataEnd)
                                    && (c.getCompleto() == 1)) {
                            } else {
                                toRemove.add(c);
                            }
                        } else if (meta.getPeriodicidade().equals("Mensal")) {
                            Date dataMeta = (Date) periodo.getDataSync().clone();

                            if (c.getDataRegistro().getMonth() == dataMeta.getMonth()
                                    && c.getDataRegistro().getYear() == dataMeta.getYear()
                                    && (c.getCompleto() == 1)) {
                            } else {
                                toRemove.add(c);
                            }
                        } else {
                            if (c.getCompleto() == 1) {
                            } else {
                                toRemove.add(c);
                            }
                        }
                    } else {
                        // Coletas of other matrices are never counted.
                        toRemove.add(c);
                    }
                }

                coletas.removeAll(toRemove);
            }

            // Counts what survives the filters; with no parameters only the first filter applies.
            numColetasSync = coletas.size();
        }

        TextView lbNumSyncMatriz = (TextView) item.findViewById(R.id.label_numsync_meta);
        // This column shows the count stored in the period, not the local count computed above,
        // which goes to label_numapp_meta.
        lbNumSyncMatriz.setText(periodo.getNumSync() + "");

        // Truncated integer percentage: 4 of 10 gives 40 (first colour), 7 of 10 gives 70 (third),
        // 10 or more gives 100 or more (second). getNumMeta must not be 0, or the division throws
        // ArithmeticException.
        int porcMeta = periodo.getNumSync() * 100 / meta.getNumMeta();
        if (porcMeta < 50) {
            lbNumSyncMatriz.setTextColor(Color.parseColor("#ef1e25"));
        } else if (porcMeta >= 100) {
            lbNumSyncMatriz.setTextColor(Color.parseColor("#5cb85c"));
        } else {
            lbNumSyncMatriz.setTextColor(Color.parseColor("#f0ad4e"));
        }

        TextView lbNumSyncApp = (TextView) item.findViewById(R.id.label_numapp_meta);
        lbNumSyncApp.setText(numColetasSync + "");

        return item;
    }
}
