/*
 * Lists, in matrix order, the titles of those items of one collection that already have an answer.
 * The collection comes from the static coleta field, which must be set before this activity starts
 * because carregarLista reads it on every onStart. Its matrix is looked up among the session's
 * authorized matrices, and that matrix's items are walked in ascending order through proximoItem.
 * itemIds keeps each listed item's id at the same index as its row. A screen wake lock is held
 * from onStart to onStop.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

import java.util.ArrayList;

public class JanelaRegistrosIncompletosCampo extends Activity {

	private ListView listView;
	
	private PowerManager.WakeLock wakeLock;
	
	private DCAutenticacao autenticacao;

	DCMatriz matriz;
	/**
	 * Static and shared across instances, so whoever opens this screen assigns it beforehand.
	 */
	public static DCColeta coleta;
	/**
	 * Maps row position to matrix item id; cleared on each reload so repeated onStart calls do not
	 * pile up entries.
	 */
	ArrayList<Long> itemIds = new ArrayList<Long>();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.registros_incompletos_campo_layout);
	}

	@Override
	public void onStart() {
		super.onStart();

		carregarLista();
		
		// Keeps the screen on
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getName());
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void carregarLista() {
		this.autenticacao = Autenticacao.getDCAutenticacao();

		listView = (ListView) findViewById(R.id.regis_incomp_campo_list);
		listView.setOnItemClickListener(new ApropriacaoItemClickListener(this));
		
		listView.setClickable(false);

		ValuesUtil.getValues(AndroidUtil.getAndroidID(this));
		SynchronizationResponse synchronizationResponse = ConfigUtil.getConfig();

		ArrayList<DCMatriz> matrizes = this.autenticacao
				.getMatrizes(synchronizationResponse);

		for (DCMatriz m : matrizes) {
			if (m.getId().equals(coleta.getMatrizId())) {
				this.matriz = m;
				break;
			}
		}

		itemIds.clear();
		ArrayList<String> array = new ArrayList<String>();
		// Starting from -1000 makes the first call return the lowest-order item whose order is
		// above -1000.
		DCMatrizItem item = proximoItem(this.matriz, -1000);

		while (item != null) {
			DCColetaItem ci = null;

			try {
				for (DCColetaItem c : coleta.getItens()) {
					if (c.getMatrizItemId().equals(item.getId())) {
						ci = c;
						break;
					}
				}

				// Items with no answer in the collection get no row, so row positions differ from
				// matrix positions and itemIds records the mapping.
				if (ci != null) {
					array.add(item.getTitulo());
					itemIds.add(item.getId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			item = proximoItem(this.matriz, item.getOrdem());
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, android.R.id.text1, array);
		listView.setAdapter(adapter);
	}

	// Item with the smallest order greater than the given one
	@SuppressWarnings("unchecked")
	private DCMatrizItem proximoItem(DCMatriz matriz, int ordem) {
		DCMatrizItem proximo = null;

		// For orders 5, 2 and 8 with ordem 2, the scan returns the item at 5. When several items
		// share the lowest qualifying order, the first in list order is kept. Null comes back once
		// no order is greater, which ends the loop in carregarLista.
		for (DCMatrizItem item : matriz.getItens()) {
			if (proximo == null && ordem < item.getOrdem()) {
				proximo = item;
			}

			if (proximo != null && ordem < item.getOrdem()) {
				if (item.getOrdem() < proximo.getOrdem()) {
					proximo = item;
				}
			}
		}

		return proximo;
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
