/*
 * Screen listing the goals of one project's matrices. On each onStart it reads the project id from
 * the launching intent and keeps the user's matrices of that project that have at least one goal.
 * It titles the screen with the first kept matrix's project name. It then fills a non-scrolling
 * list through MatrizMetaAdapter together with the stored collections. A screen wake lock is held
 * from onStart to onStop.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

import java.util.ArrayList;

public class JanelaProjetoMetas extends Activity{
	
	TextView titleView; //titulo do projeto
	
	NonScrollListView metasList; //lista com as metas das matrizes
	
	/**
	 * Raw list of DCMatriz entries, rebuilt from scratch on every load.
	 */
	ArrayList matrizes; //matrizes do projeto
	private DCAutenticacao autenticacao;
	private PowerManager.WakeLock wakeLock;

	
	private void loadMatrizes(){
		
		autenticacao = Autenticacao.getDCAutenticacao();
		matrizes = new ArrayList();
		
		SynchronizationResponse config = ConfigUtil.getConfig();
		
		//projeto que foi selecionado para ver as metas
		String projetoId = getIntent().getStringExtra("projetoId");
		
		//list matrizes do projeto
		for (DCMatriz matriz : autenticacao.getMatrizes(config)){
			// Project ids are compared as strings against the intent extra.
			if (!matriz.getProjetoId().toString().equals(projetoId)) continue;
			if (autenticacao.getMetas(matriz.getId()).size() <= 0) continue;
			matrizes.add(matriz);
		}
		
		//utilidades de coletas (aquelas que ja foram feitas)
		SendValuesRequest values = ValuesUtil.getValues(AndroidUtil.getAndroidID(this));
		
		titleView = (TextView)findViewById(R.id.tv_project_name);
		// The title comes from the first kept matrix, so at least one matrix of the project must
		// have goals.
		titleView.setText(getString(R.string.projeto)+((DCMatriz)matrizes.get(0)).getProjeto()); //nome do projeto
		
		//listview - não será scroll
		metasList = (NonScrollListView)findViewById(R.id.lv_metas);
		// The adapter receives the kept matrices and the collections stored for this device's
		// Android id.
		MatrizMetaAdapter matrizesMetasAdapter = new MatrizMetaAdapter(this, matrizes, values);
		metasList.setAdapter(matrizesMetasAdapter);
		
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);

	   setContentView(R.layout.metas_projeto);
   }
	
	@Override
	public void onStart(){
		super.onStart();
		
		loadMatrizes();
		
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | //keeps the screen on
					PowerManager.ACQUIRE_CAUSES_WAKEUP  , //turns the screen on when acquired
					this.getClass().getName());
			// Not reference counted, so the single release in onStop frees the lock; creation
			// failures are only logged.
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire();

		} catch (Exception ex){
			ex.printStackTrace();
		}

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try{
			wakeLock.release();
		} catch (Exception ex){
			ex.printStackTrace();
		}		
	}
}
