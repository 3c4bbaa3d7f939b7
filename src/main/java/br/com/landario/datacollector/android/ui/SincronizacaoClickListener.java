/*
 * Debounced click handler that checks versions with the server before synchronizing. It opens a
 * socket to the configured server on the current thread, sends a HelloRequest, reads the
 * HelloResponse and closes the socket. If the response's version is newer than the request's, an
 * update message is shown and nothing else happens; otherwise a non-cancellable horizontal
 * progress dialog is stored on the window and handed to a new SincronizacaoAsync.
 */
package br.com.landario.datacollector.android.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.StrictMode;
import android.view.View;

import br.com.landario.datacollector.android.comm.HelloRequest;
import br.com.landario.datacollector.android.comm.HelloResponse;
import br.com.landario.datacollector.android.socket.DataCollectorSocket;
import br.com.landario.datacollector.android.socket.exception.RequestSendException;
import br.com.landario.datacollector.android.socket.exception.ResponseReceiveException;
import br.com.landario.datacollector.android.task.SincronizacaoAsync;
import br.com.landario.datacollector.android.util.DebouncedOnClickListener;
import br.com.landario.datacollector.android.util.ServerConfig;

import java.io.IOException;
import java.net.Socket;

class SincronizacaoClickListener extends DebouncedOnClickListener {

	final JanelaPrincipal janela;

	SincronizacaoClickListener(JanelaPrincipal janelaprincipal,
			long minimumIntervalMillis) {
		super(minimumIntervalMillis);
		janela = janelaprincipal;
	}

	public void onDebouncedClick(View view) {
		Socket socket = null;
		try {

			// The socket work below runs on the thread that delivered the click, so the policy is
			// relaxed to keep the network-on-main-thread check from rejecting it.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			ServerConfig config = ServerConfig.getInstance(janela);

			String serverAddress = config.getServerAddress();

			socket = new Socket(serverAddress, config.getServerPort());

			DataCollectorSocket dataSocket = new DataCollectorSocket(socket);

			HelloRequest helloRequest = new HelloRequest();
			dataSocket.send(helloRequest);
			HelloResponse helloResponse = (HelloResponse) dataSocket.receiveResponse();
			socket.close();


			// Example: request "2.3" against response "2.3.1" matches 2 and 3, then the missing
			// third request part counts 0 against 1, so verReq 0 is below verRes 1 and the loop
			// stops.
			int verReq=0;
			int verRes=0;
			try {
				// Versions are compared part by part, split at dots and hyphens: "1.10" is newer
				// than "1.9-2", and a missing part counts as 0. If a parse fails, both stay 0.
				String[] partesReq = helloRequest.getVersion().split("[.-]");
				String[] partesRes = helloResponse.getVersion().split("[.-]");
				for (int i = 0; verReq == verRes && i < Math.max(partesReq.length, partesRes.length); i++) {
					verReq = i < partesReq.length ? Integer.valueOf(partesReq[i]) : 0;
					verRes = i < partesRes.length ? Integer.valueOf(partesRes[i]) : 0;
				}
			} catch (Exception ex) { verReq = verRes = 0; }

			// Only a strictly newer response version blocks; equal versions or an older response
			// go on to synchronization.
			if (verReq < verRes) {
				android.app.AlertDialog.Builder dialogAlerta = new android.app.AlertDialog.Builder(
						janela);
				dialogAlerta.setTitle("");
				dialogAlerta.setMessage(janela
						.getString(R.string.mensagem_atualizacao_aplicacao));
				android.app.AlertDialog alertDialog = dialogAlerta.create();
				alertDialog.setButton("Ok",
						new VersaoDialogOkListener(this));
				alertDialog.show();
				return;
			}

			// The dialog lives on the window, and setCancelable(false) keeps the back key from
			// dismissing it while SincronizacaoAsync runs.
			janela.progressDialog = new ProgressDialog(janela);
			janela.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			janela.progressDialog.setProgressDrawable(janela.getResources().getDrawable(
					R.drawable.progresso_sincronizacao));
			janela.progressDialog
					.setMessage(janela.getString(R.string.conectando_no_servidor_dialog));
			janela.progressDialog.setCancelable(false);
			janela.progressDialog.show();
			new SincronizacaoAsync(janela, janela.progressDialog).execute(0, 0,
					0);
		} catch (IOException | RequestSendException | ResponseReceiveException e) {
			// Connection, send and receive failures all show the dialog and close the socket.
			try {socket.close();} catch (Exception ex) {}
			// If the Socket constructor itself threw, socket is still null, so the close above
			// throws and its empty catch absorbs it before the message appears.
			AlertDialog.Builder dialogAlerta = new AlertDialog.Builder(janela);
			dialogAlerta.setMessage(janela
					.getString(R.string.conectando_no_servidor_falhou_dialog));
			AlertDialog alertDialog = dialogAlerta.create();
			alertDialog.setButton("Ok",
					new VersaoSincronizacaoDialogOkListener(this));
			alertDialog.show();
			e.printStackTrace();
		}
		
	}

}
