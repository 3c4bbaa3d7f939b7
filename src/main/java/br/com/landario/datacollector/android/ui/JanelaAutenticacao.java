/*
 * Login screen. onCreate asks for runtime permissions on API 23 and later, and clears the static
 * login and password when the intent extra "acao" is "logout". onResume checks external storage on
 * every return. onStart takes a screen wake lock, shows the version and Android ID, and then
 * either wires the account spinner and buttons from the loaded configuration or opens
 * JanelaPermissoes when that configuration has no authentications. The options menu opens server
 * settings or starts a manual sync, which is refused while auto sync is on.
 */
package br.com.landario.datacollector.android.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.task.SincronizacaoAsync;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ServerConfig;

import java.io.File;

/*
 * Tela que realiza a autenticacao
 *
 */
public class JanelaAutenticacao extends Activity {

    //UI Properties
    private Button loginButton;
    private Button menuButton;
    private Button clearButton;
    private ProgressDialog progressDialog;
    /**
     * Package-private, so classes in this package can read the selected account.
     */
    Spinner userSpinner;
    /**
     * Despite its name, this field is bound to the view identification_username in onStart.
     */
    EditText passwordField;
    private TextView versionText;
    private TextView androidIdText;
    private SynchronizationResponse config;
    private PowerManager.WakeLock wakeLock;

    public JanelaAutenticacao() {
        progressDialog = null;
    }

    final void checkStorageAccess() {
        File path;
        //noinspection deprecation
        path = Environment.getExternalStorageDirectory();
        // The result of mkdirs is ignored, and the readability and writability check below decides
        // the outcome.
        path.mkdirs();

        // If either check fails, a dialog opens whose positive button goes to
        // StorageSettingsListener and whose negative button goes to FinishDialogListener, both
        // built with this activity.
        if (!path.canRead() || !path.canWrite()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.storage_warning_message))
                    .setPositiveButton(getString(R.string.access_settings_text), new StorageSettingsListener(this))
                    .setNegativeButton(getString(R.string.close), new FinishDialogListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void askPermissions() {
        String permissions[] = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.CAMERA,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.VIBRATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.RECORD_AUDIO
        };
        int requestCode = 200;
        // The result for request code 200 is not handled in this class.
        requestPermissions(permissions, requestCode);
    }

    protected boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.autenticacao_main);
        if (shouldAskPermissions()) {
            askPermissions();
        }
        // Calling equals on the literal avoids a NullPointerException when the extra is absent.
        if ("logout".equals(getIntent().getStringExtra("acao"))) {
            confirma();
        }
    }

    /**
     * Ends the session of the user logged in.
     */
    void confirma() {
        // Logout only nulls the static credentials held by Autenticacao.
        Autenticacao.setLogin(null);
        Autenticacao.setSenha(null);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.autenticacao_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.configuracao_servidor_menu) {
            startActivity(new Intent(this, JanelaServidor.class));
        } else if (item.getItemId() == R.id.sincronizar_menu) {
            ServerConfig cfg = ServerConfig.getInstance(this);
            // With auto sync on, a toast is shown and no dialog or task is created.
            if (cfg.getAutoSync()) {
                Toast.makeText(this, getString(R.string.autosync), Toast.LENGTH_SHORT).show();
                return super.onOptionsItemSelected(item);
            }
            // Each manual sync builds a new dialog and replaces the field, then hands the dialog
            // to SincronizacaoAsync.
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(this.getString(R.string.synctext));
            progressDialog.setCancelable(false);
            progressDialog.setProgressDrawable(this.getResources().getDrawable(R.drawable.progress_bg));
            progressDialog.show();
            SincronizacaoAsync task = new SincronizacaoAsync(this, progressDialog);
            task.execute(0, 0, 0);
        }
        // Both menu branches fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();
        // Running the check in onResume re-tests storage after the user comes back from the
        // settings screen.
        checkStorageAccess();
    }

    public void onStart() {
        super.onStart();

        try {
            PowerManager pm = (PowerManager) this.getSystemService(this.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getName());
            wakeLock.setReferenceCounted(false);
            // The lock is not reference-counted, so the single release in onStop frees it. If
            // acquisition fails, wakeLock may remain null, and that is caught in onStop.
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

        versionText = (TextView) findViewById(R.id.version);
        versionText.setText(BuildConfig.VERSION_NAME);

        androidIdText = (TextView) findViewById(R.id.androidID);
        androidIdText.setText(AndroidUtil.getAndroidID(this));

        userSpinner = (Spinner) findViewById(R.id.account_spinner);
        passwordField = (EditText) findViewById(R.id.identification_username);
        // The field names do not match the view ids: menuButton is bound to autenticacao_btn,
        // clearButton to sync_btn and loginButton to cancel_btn, and the listeners are attached
        // through these fields.
        menuButton = (Button) findViewById(R.id.autenticacao_btn);
        clearButton = (Button) findViewById(R.id.sync_btn);
        loginButton = (Button) findViewById(R.id.cancel_btn);

        // The configuration is re-read on every onStart, so an authentication added elsewhere
        // enables login the next time the screen becomes visible.
        config = ConfigUtil.getConfig();
        if (config != null && config.getAutenticacoes().size() != 0) {

            menuButton.setOnClickListener(new AutenticacaoMenuClickListener(this, 1500L));
            userSpinner.setEnabled(true);
            passwordField.setEnabled(true);
            passwordField.setFocusable(true);
            // ArrayAdapter's simple_spinner_item shows each authentication through its toString.
            ArrayAdapter dataAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, config.getAutenticacoes());

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            userSpinner.setAdapter(dataAdapter);
            // The clear control reacts to touch events through ClearTextTouchListener rather than
            // to a click listener.
            clearButton.setOnTouchListener(new ClearTextTouchListener(this));
            loginButton.setOnClickListener(new AuthenticateClickListener(this, 1500L));

        } else {
            // This activity is not finished here, so it stays under JanelaPermissoes.
            Intent p = new Intent(this, JanelaPermissoes.class);
            startActivity(p);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // This releases the wake lock taken in onStart. A null lock from a failed acquire is
            // absorbed by the catch.
            wakeLock.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
