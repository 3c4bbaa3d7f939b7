/*
 * Runs a server sync in the background while a ProgressDialog shows progress: hello,
 * configuration, values, a second configuration pass and goodbye over one socket, with each step's
 * progress updater reporting through updateProgress. The outcome is delivered by choosing the
 * dialog's dismiss listener, which fires when onPostExecute dismisses the dialog; after a
 * connection that raised no exception, the current activity is restarted from its own intent.
 */
package br.com.landario.datacollector.android.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import br.com.landario.datacollector.android.socket.DataCollectorSocket;
import br.com.landario.datacollector.android.task.synch.Sincronizacao;
import br.com.landario.datacollector.android.task.synch.SincronizacaoMessageException;
import br.com.landario.datacollector.android.util.Autenticacao;
import br.com.landario.datacollector.android.util.ServerConfig;

import java.net.Socket;

public class SincronizacaoAsync extends AsyncTask<Integer, Integer, Integer> {

	private ProgressDialog progressDialog;
	protected Activity activity;
	/**
	 * Static, so it is shared by all instances; each constructor call resets it to 2, allowing at
	 * most two attempts per run.
	 */
	private static int retryCount = 2;
	Exception lastError;
    int syncResult;

    public SincronizacaoAsync(Activity activity, ProgressDialog progressDialog)
    {
		this.activity = activity;
		this.progressDialog = progressDialog;
		retryCount = 2;
    }

	@Override
    protected Integer doInBackground(Integer... paramas) 
    {
		while (retryCount > 0)
		{
			Socket socket = null;
			retryCount--;
			
			try 
			{
	        	publishProgress(5);
	        	ServerConfig config = ServerConfig.getInstance(activity);
	        	socket = new Socket(config.getServerAddress(), config.getServerPort());
				DataCollectorSocket dcSocket = new DataCollectorSocket(socket);
				// Progress bands run 10-25 for hello, 25-50 for configuration, 50-92 for values
				// and 92-98 for the final configuration; when hello returns false the other steps
				// are skipped.
				if (Sincronizacao.hello(dcSocket, activity, new HelloProgressUpdater(this, 10, 25)))
				{
			        Sincronizacao.synchConfig(dcSocket, activity, new ConfigProgressUpdater(this, 25, 50));
			        // syncResult keeps the value synchValues returns, which
			        // SyncResultToastDismissListener later shows.
			        syncResult = Sincronizacao.synchValues(dcSocket, activity, new ValuesProgressUpdater(this, 50, 92), Autenticacao.getDCAutenticacao());
			        Sincronizacao.synchConfig(dcSocket, activity, new FinalConfigProgressUpdater(this, 92, 98));
					Sincronizacao.goodbye(dcSocket);
					publishProgress(99);
					socket.close();
					publishProgress(100);

					progressDialog.setOnDismissListener(new SyncResultToastDismissListener(this));
				}
				else
				{
					socket.close();

					progressDialog.setOnDismissListener(new ConnectedToastDismissListener(this));
				}

				Intent intent = new Intent(activity.getIntent());
				activity.finish();
				activity.startActivity(intent);
				return 0;
			}
			catch (Exception e)
			{
				lastError = e;
				e.printStackTrace();
				// socket is still null when the failure came before it opened, so errors from
				// close are swallowed.
				try {socket.close();} catch (Exception ex) {}
				
				boolean isException = (e instanceof SincronizacaoMessageException);
				
				if (!isException && retryCount <= 0) { lastError = e; }

				if (progressDialog != null)
				{
					progressDialog.setOnDismissListener(new ErrorDialogListener(this));
				}
				
				// A SincronizacaoMessageException stops at once; other exceptions loop for another
				// attempt while retryCount stays above 0.
				if (isException) { return -1; }
			}
		}
		
		return -1;
    }

    // Lets the progress updaters of this package publish progress, since publishProgress is protected
    void updateProgress(Integer progress) {
        publishProgress(progress);
    }
    
    protected void onProgressUpdate(Integer... progress) {
        progressDialog.setProgress(progress[0]);
    }

    protected void onPostExecute(Integer result) {
        // Dismissing triggers whichever dismiss listener doInBackground set last, which reports
        // the result.
        progressDialog.dismiss();
    }
}
