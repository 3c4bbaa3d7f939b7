/*
 * Main menu whose button states are rebuilt in every onStart from the current login, the stored
 * collections and the synced configuration. Collect is enabled only when there are planned
 * collections, and collect and planned are disabled when not authenticated. Done and pending light
 * up only when a stored collection of the logged-in user belongs to a matrix known to the config.
 * GPS starts in onStart only for an authenticated user and stops in onDestroy, while a screen wake
 * lock is held from onStart to onStop.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.comm.SendValuesRequest;
import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.location.GPSLocation;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

/**
 * Home menu. Login and logout finish this activity and back is disabled; the other screens open
 * on top of it.
 */
public class JanelaPrincipal extends Activity {

	private Button loginButton;
	private Button collectButton;
	private Button doneButton;
	private Button pendingButton;
	private Button syncButton;
	private Button logoutButton;

	ProgressDialog progressDialog = null;
	
	private PowerManager.WakeLock wakeLock;
	
   @Override
   public void onBackPressed() {
	   //does not go back
   }
   
   /**
    * Wires each button to its listener, then sets enabled states. The order of the steps matters,
    * since later steps override the states set by earlier ones.
    */
   private void setupButtons() {
	   
	   //verificando se o usuario esta autenticado
	   DCAutenticacao autenticacao = Autenticacao.getDCAutenticacao();
	   
	   loginButton = (Button)findViewById(R.id.bt_login);
	   loginButton.setOnClickListener(new OnClickListener() {
		
		   @Override
		   public void onClick(View arg0) {
			   // Opens the authentication screen with the action "login" and finishes this menu.
			   Intent it = new Intent(JanelaPrincipal.this, JanelaAutenticacao.class);
			   it.putExtra("acao", "login");
			   startActivity(it);
			   JanelaPrincipal.this.finish();
		   }
	   });
	   
	   collectButton = (Button)findViewById(R.id.bt_collect);
	   collectButton.setOnClickListener(new PrincipalNovaApropriacaoClickListener(this));
	   
	   doneButton = (Button)findViewById(R.id.bt_done);
	   doneButton.setOnClickListener(new PrincipalRegistrosClickListener(this));
	   
	   pendingButton = (Button)findViewById(R.id.bt_pending);
	   pendingButton.setOnClickListener(new PrincipalRegistrosIncompletosClickListener(this));
	   
	   syncButton = (Button)findViewById(R.id.bt_sync);
	   syncButton.setOnClickListener(new SincronizacaoClickListener(this, 1500L));

	   findViewById(R.id.bt_planned).setOnClickListener(new PrincipalColetasPlanejadasClickListener(this));
	   
	   logoutButton = (Button)findViewById(R.id.bt_logout);
	   logoutButton.setOnClickListener(new LogoutButtonListener(this));
	   
	   //desabilitando os botoes que nao estao consistentes
	   if (autenticacao!=null){
		   if (autenticacao.getColetasPlanejadas().size()>0){
			   collectButton.setEnabled(true);
		   } else {
			   collectButton.setEnabled(false);
		   }
	   }
	   
	   // The unauthenticated state disables collect and planned, even if the block above enabled
	   // collect.
	   if (!Autenticacao.autenticado()){
		   loginButton.setEnabled(true);
		   collectButton.setEnabled(false);
		   findViewById(R.id.bt_planned).setEnabled(false);
	   }
	   
	   // Done and pending start disabled on every pass and are enabled only by the loop below.
	   doneButton.setEnabled(false);
	   pendingButton.setEnabled(false);
	   
	   // Stored collections are looked up by this device's Android id, and the config supplies the
	   // known matrices.
	   SendValuesRequest values = ValuesUtil.getValues(AndroidUtil.getAndroidID(this));
	   SynchronizationResponse config = ConfigUtil.getConfig();
	   
	   //habilitando os botoes que necessitam autenticacao
	   if (autenticacao!=null){
		   
		   if (autenticacao.getColetasPlanejadas().size()>0){
			   collectButton.setEnabled(true);
		   } else {
			   collectButton.setEnabled(false);
		   }
		   
		   //habilitando projetos realizados e pendentes
		   for (DCColeta coletaTmp : values.getColetas()){
			   // Collections of other logins are skipped, so the buttons reflect only the current
			   // user's records.
			   if (!coletaTmp.getLogin().equals(autenticacao.getLogin())) continue;
			   
			   DCMatriz matrizAchada = null;
			   
			   // Linear search for the collection's matrix. A collection whose matrix is not in
			   // the config enables neither button.
			   for (DCMatriz matrizTmp : config.getMatrizes()){
				   
				   if (matrizTmp.getId().equals(coletaTmp.getMatrizId())){
					   matrizAchada = matrizTmp;
					   break;
				   }
				   
			   }
			   
			   if (matrizAchada!=null){
				   // completo equal to 1 marks a finished collection and any other value counts as
				   // pending; for example, 0 enables only the pending button.
				   if (coletaTmp.getCompleto().equals(1)){
					   doneButton.setEnabled(true);
				   } else {
					   pendingButton.setEnabled(true);
				   }
			   }

		   }
	   }
	   
   }
   
   @Override
    public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);

	   setContentView(R.layout.main);
   }

   @Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Failures while stopping location are only logged, so they do not propagate out of
			// onDestroy.
			GPSLocation.stop();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
   
   @Override
	public void onStart(){
	   super.onStart();

	   //inicializando GPS apenas se ja estiver autenticado
	   if (Autenticacao.autenticado()){
		   //inicializando o serviço de localizacao
		   LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		   // Location tracking is started only after login, using the system LocationManager.
		   GPSLocation.start(locationManager);   
	   }

		//inicializando botoes
		setupButtons();
		
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | //keeps the screen on
					PowerManager.ACQUIRE_CAUSES_WAKEUP  , //turns the screen on when acquired
					this.getClass().getName());
			// A fresh, non-reference-counted lock is created on each start, so the single release
			// in onStop frees it. Creation errors are only logged.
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
