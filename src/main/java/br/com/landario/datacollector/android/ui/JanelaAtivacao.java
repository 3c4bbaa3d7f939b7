/*
 * Activation screen. It fills the field with the stored activation code, asks for storage
 * permissions on API 23 and later, and keeps the screen awake between onStart and onStop.
 * activate() shows a non-cancellable horizontal progress dialog and runs SincronizacaoAsync with
 * it. Each onStart closes the screen once the loaded configuration holds at least one
 * authentication.
 */
package br.com.landario.datacollector.android.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.task.SincronizacaoAsync;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ServerConfig;

public class JanelaAtivacao extends Activity {

    private Button confirmButton;
    /**
     * Package-private so that other classes in this package can read the typed code.
     */
    EditText activationCodeField;
    private ProgressDialog progressDialog = null;
    private PowerManager.WakeLock wakeLock;

    private void initViews() {
        activationCodeField = (EditText) findViewById(R.id.activation_code_field);

        ServerConfig cfg = ServerConfig.getInstance(this);
        activationCodeField.setText(cfg.getActivationCode());

        //initialize buttons
        confirmButton = (Button) findViewById(R.id.activation_confirm_button);
        // The click listener is built with this activity. activate is final and package-private,
        // so classes in this package can call it.
        confirmButton.setOnClickListener(new ActivationClickListener(this));
    }

    final void activate() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(this.getString(R.string.synctext));
        // With cancelable false, the dialog cannot be dismissed with back, and it is handed to
        // SincronizacaoAsync along with the activity.
        progressDialog.setCancelable(false);
        progressDialog.setProgressDrawable(this.getResources().getDrawable(R.drawable.progress_bg));
        progressDialog.show();
        SincronizacaoAsync task = new SincronizacaoAsync(this, progressDialog);
        task.execute(0, 0, 0);
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void askPermissions() {
        String permissions[] = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // This uses the same request code, 200, that the authentication screen uses.
        int requestCode = 200;
        requestPermissions(permissions, requestCode);
    }

    protected boolean shouldAskPermissions() {
        // This is true from API 23 onward, which matches the @TargetApi level on askPermissions.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * The back press is swallowed, so the user cannot leave this screen with the back key.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activation_main);
        if (shouldAskPermissions()) {
            askPermissions();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because this runs in onStart, the field is refilled from ServerConfig and a new listener
        // is attached every time the screen becomes visible.
        initViews();
        try {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getName());
            // The lock is not reference-counted, so the single release in onStop frees it however
            // many times onStart has acquired it.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SynchronizationResponse config = ConfigUtil.getConfig();
        // A null configuration or an empty authentication list keeps the screen open.
        if (config != null && config.getAutenticacoes().size() != 0) {
            finish();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            wakeLock.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
