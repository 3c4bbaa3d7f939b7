/*
 * Shows the logged-in user's finished collections, newest first, and lets the user edit, copy or
 * delete one. onStart rebuilds the list from the stored values and the synced configuration each
 * time the screen becomes visible, and takes a screen wake lock that onStop releases. Tapping or
 * long-pressing a row reads its id from the row's "codigo" view and opens a three-option menu.
 * Edit and copy load the chosen collection into ApropriacaoHandler, step it forward and close this
 * screen, while delete asks for confirmation first.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.ColetaLista;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JanelaRegistros extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView listView;
	
	private PowerManager.WakeLock wakeLock;
	
	private DCAutenticacao autenticacao;
	
	/**
	 * Menu labels, rebuilt on every menu call; each label's position is what the dialog hands to
	 * the actions listener when it is chosen.
	 */
	private String[] opcoes;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.registros_layout);
	}

	@Override
	public void onStart() {
		super.onStart();

		carregarLista();
		
		// Keeps the screen on
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP also turns the screen on when the lock is taken; with
			// reference counting off, the single release in onStop undoes the lock however many
			// times onStart ran.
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

		listView = (ListView) findViewById(R.id.regs_list);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);

		String androidID = AndroidUtil.getAndroidID(this);
		SendValuesRequest valores = ValuesUtil.getValues(androidID);

		SimpleDateFormat dfDataHora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		SimpleDateFormat dfData = new SimpleDateFormat("dd/MM/yyyy");
		ArrayList<ColetaLista> lista = new ArrayList<ColetaLista>();

		SynchronizationResponse synchronizationResponse = ConfigUtil.getConfig();

		int totalItens = 0;

		// Walks the stored collections from the last index down so the newest appear at the top;
		// only those whose login matches the session login are considered.
		for (int i = valores.getColetas().size() - 1; i >= 0; i--) {
			DCColeta coleta = valores.getColetas().get(i);

			if (coleta.getLogin().equals(this.autenticacao.getLogin())) {
				Long matrizId = coleta.getMatrizId();
				DCMatriz matriz = null;

				for (DCMatriz m : synchronizationResponse.getMatrizes()) {
					if (m.getId().equals(matrizId)) {
						matriz = m;
						break;
					}
				}

				// Collections whose matrix is absent from the current configuration are left out
				// of both the list and the count.
				if (matriz == null) {
					continue;
				}

				// Only finished collections are listed, since a completo value of 0 marks one
				// still in progress. A row that fails to parse is dropped silently, and totalItens
				// is incremented only after a successful add, so it equals the list size.
				if (!coleta.getCompleto().equals(0)) {
					try {
						lista.add(ColetaLista.parseColetaLista(coleta, matriz,
								this));
						totalItens++;
					} catch (Exception e) {
						// Faz nada
					}
				}
			}
		}

		ColetaAdapter adapter = new ColetaAdapter(this, lista);
		listView.setAdapter(adapter);

		TextView headerTitle = (TextView) findViewById(R.id.regs_header_title);
		// With three listed collections the header reads as the title followed by " (3)".
		headerTitle.setText(getString(R.string.main_lista_coletas) + " ("
				+ totalItens + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The id is taken from the row view tagged "codigo", not from position or id, so the row
		// layout must carry that tag with numeric text; any other text makes parseLong throw.
		String codigo = ((TextView) view.findViewWithTag("codigo"))
				.getText().toString();

		menu(Long.parseLong(codigo));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		String codigo = ((TextView) view.findViewWithTag("codigo"))
				.getText().toString();

		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// gesture.
		menu(Long.parseLong(codigo));

		return true;
	}

	public void menu(final long coletaId) {
		opcoes = new String[3];
		opcoes[0] = "Editar";
		opcoes[1] = "Copiar";
		opcoes[2] = "Apagar";

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Escolha uma opção");
		builder.setItems(opcoes, new RegistroActionsListener(this, coletaId));
		AlertDialog alert = builder.create();
		alert.show();
	}

	@SuppressWarnings("unchecked")
	public void copiar(long coletaId) {
		String androidID = AndroidUtil.getAndroidID(this);
		SendValuesRequest valores = ValuesUtil.getValues(androidID);
		SynchronizationResponse synchronizationResponse = ConfigUtil.getConfig();

		DCColeta coleta = null;

		// Linear search by id over all stored collections; if no id matches, nothing is copied and
		// this screen stays open.
		for (int i = 0; i < valores.getColetas().size(); i++) {
			if (valores.getColetas().get(i).getId().equals(coletaId)) {
				coleta = valores.getColetas().get(i);
				break;
			}
		}

		if (coleta != null) {
			// The copy starts unfinished, belongs to the current login and is stamped with the
			// current time; addAll gives it the same item objects as the source, and it is
			// appended to the loaded values list.
			DCColeta cloned = new DCColeta();
			cloned.setCompleto(0);
			cloned.setMatrizId(coleta.getMatrizId());
			cloned.setLogin(Autenticacao.getLogin());
			cloned.setDataRegistro(new Date());
			cloned.getItens().addAll(coleta.getItens());

			valores.getColetas().add(cloned);

			DCMatriz matriz = null;

			for (DCMatriz m : synchronizationResponse.getMatrizes()) {
				if (m.getId().equals(cloned.getMatrizId())) {
					matriz = m;
					break;
				}
			}

			// The handler gets the collection first, then inicio with its matrix, then proximo to
			// move to the first step from this activity, after which this screen finishes.
			ApropriacaoHandler.coleta = cloned;

			ApropriacaoHandler.inicio(matriz);
			ApropriacaoHandler.proximo(this);

			finish();
		}
	}

	@SuppressWarnings("unchecked")
	public void editar(long coletaId) {
		String androidID = AndroidUtil.getAndroidID(this);
		SendValuesRequest valores = ValuesUtil.getValues(androidID);
		SynchronizationResponse synchronizationResponse = ConfigUtil.getConfig();

		DCColeta coleta = null;

		for (int i = 0; i < valores.getColetas().size(); i++) {
			if (valores.getColetas().get(i).getId().equals(coletaId)) {
				coleta = valores.getColetas().get(i);
				break;
			}
		}

		if (coleta != null) {
			// Setting completo to 0 reopens the collection; unlike copiar, this method finishes
			// the screen even when the id is not found.
			coleta.setCompleto(0);

			SendValuesRequest novoValor = new SendValuesRequest();
			novoValor.setIdentificador(AndroidUtil
					.getAndroidID(this));
			ValuesUtil.storeValue(novoValor);

			DCMatriz matriz = null;

			for (DCMatriz m : synchronizationResponse.getMatrizes()) {
				if (m.getId().equals(coleta.getMatrizId())) {
					matriz = m;
					break;
				}
			}

			ApropriacaoHandler.coleta = coleta;

			ApropriacaoHandler.inicio(matriz);
			ApropriacaoHandler.proximo(this);
		}

		finish();
	}

	public void remover(long coletaId) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.regs_confirma_remocao));
		// Yes runs the delete listener with the id and this activity; No goes to the no-op
		// listener.
		RegistrosDeleteListener deleteListener = new RegistrosDeleteListener(this, coletaId, this);
		builder.setPositiveButton(getString(R.string.botao_sim), deleteListener);

		RegistrosNoOpListener dialogClickListener = new RegistrosNoOpListener(this);
		builder.setNegativeButton(getString(R.string.botao_nao), dialogClickListener);
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			// A failure here, such as a lock that was never created because onStart's try failed,
			// only prints its trace.
			wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
