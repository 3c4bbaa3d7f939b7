/*
 * Permission gate with back navigation disabled. The permissions array is requested in onCreate
 * and again in every onStart while any entry is still missing, but only on API 23 and above. A
 * screen wake lock is taken in onStart and released in onStop. The continue button's behaviour is
 * delegated to PermissoesClickListener.
 */
package br.com.landario.datacollector.android.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import br.com.landario.datacollector.android.R;

/**
 * Screen that requests runtime permissions and, once they are all granted (or at once on older
 * platforms), opens activation when the device is not activated, then closes.
 */
public class JanelaPermissoes extends Activity{
	private Button continueButton;
	private PowerManager.WakeLock wakeLock;

	/**
	 * Requested as one batch; checkPermissions treats the screen as ready only when every entry is
	 * granted.
	 */
	protected String[] permissions = new String[]{
		android.Manifest.permission.ACCESS_COARSE_LOCATION, 
		android.Manifest.permission.ACCESS_FINE_LOCATION, 
		android.Manifest.permission.ACCESS_NETWORK_STATE,
		android.Manifest.permission.INTERNET,
		android.Manifest.permission.CAMERA,
		android.Manifest.permission.WAKE_LOCK,
		android.Manifest.permission.READ_PHONE_STATE,
		android.Manifest.permission.VIBRATE,
		android.Manifest.permission.READ_EXTERNAL_STORAGE,
		android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
		android.Manifest.permission.ACCESS_NETWORK_STATE,
		android.Manifest.permission.RECORD_AUDIO
	};

	private void bindContinueButton() {
		continueButton = (Button) findViewById(R.id.bt_continue);
		continueButton.setOnClickListener(new PermissoesClickListener(this));
	}

	@TargetApi(Build.VERSION_CODES.M)
	protected void askPermissions(){
		// 200 is the request code handed back with the permission result for this batch.
		requestPermissions(permissions, 200);
	}

	@Override
	public void onBackPressed() {
		//not allowed
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.config);
	   
	   if (shouldAskPermissions()){
		askPermissions();   
	   }

   }

   @TargetApi(Build.VERSION_CODES.M)
   public boolean checkPermissions() {
	   int result;
	   for(String permission : permissions){
		   result = ContextCompat.checkSelfPermission(this, permission);
		   if(result != PackageManager.PERMISSION_GRANTED){
			   return false;
		   }
	   }

	   return true;

	}

   protected boolean shouldAskPermissions(){
	   // True from API 23 on, where permissions are granted at runtime; on older versions they are
	   // granted at install time.
	   return(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1);
   }

   @Override
	public void onStart(){
		super.onStart();

		// The continue button is looked up and rebound on every start.
		bindContinueButton();

		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | //keeps the screen on
					PowerManager.ACQUIRE_CAUSES_WAKEUP  , //turns the screen on when acquired
					this.getClass().getName());
			// The lock is not reference counted, so the single release in onStop frees it however
			// often it was acquired. If creation fails, the error is only logged, and release in
			// onStop falls into its own catch.
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire();

		} catch (Exception ex){
			ex.printStackTrace();
		}
		
		if (shouldAskPermissions() && !checkPermissions()){
			askPermissions();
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
