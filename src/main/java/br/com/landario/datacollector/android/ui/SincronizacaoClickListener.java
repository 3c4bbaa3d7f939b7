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

/**
 * Checks the server version over a one-shot socket, then starts the sync task;
 * minimumIntervalMillis goes to the debouncing superclass.
 */
class SincronizacaoClickListener extends DebouncedOnClickListener {

	final JanelaPrincipal janela;

	SincronizacaoClickListener(JanelaPrincipal janelaprincipal,
			long minimumIntervalMillis) {
		super(minimumIntervalMillis);
		janela = janelaprincipal;
	}

	public void onDebouncedClick(View view) {
		try {

			// Lifts StrictMode so the handshake can use the network on the UI thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			ServerConfig config = ServerConfig.getInstance(janela);

			String serverAddress = config.getServerAddress();

			Socket socket = new Socket(serverAddress, config.getServerPort());

			DataCollectorSocket dataSocket = new DataCollectorSocket(socket);

			HelloRequest helloRequest = new HelloRequest();
			dataSocket.send(helloRequest);
			HelloResponse helloResponse = (HelloResponse) dataSocket.receiveResponse();
			// The socket serves only this single hello exchange.
			socket.close();


			int verReq=0;
			int verRes=0;
			try {
				// Versions become integers by dropping dots and hyphens: "2.1-3" gives 213. If a
				// parse fails, that side stays 0.
				verReq = Integer.valueOf(helloRequest.getVersion().replace(".", "").replace("-", ""));
				verRes = Integer.valueOf(helloResponse.getVersion().replace(".", "").replace("-", ""));
			} catch (Exception ex) {}

			// A newer server version stops here and only shows the update message.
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

			janela.progressDialog = new ProgressDialog(janela);
			janela.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			janela.progressDialog.setProgressDrawable(janela.getResources().getDrawable(
					R.drawable.progresso_sincronizacao));
			janela.progressDialog
					.setMessage(janela.getString(R.string.conectando_no_servidor_dialog));
			// Back key and outside taps cannot dismiss it; it is handed to SincronizacaoAsync.
			janela.progressDialog.setCancelable(false);
			janela.progressDialog.show();
			new SincronizacaoAsync(janela, janela.progressDialog).execute(0, 0,
					0);
		} catch (IOException e) {
			// Only connection failures show a dialog; send and receive errors are just logged.
			AlertDialog.Builder dialogAlerta = new AlertDialog.Builder(janela);
			dialogAlerta.setMessage(janela
					.getString(R.string.conectando_no_servidor_falhou_dialog));
			AlertDialog alertDialog = dialogAlerta.create();
			alertDialog.setButton("Ok",
					new VersaoSincronizacaoDialogOkListener(this));
			alertDialog.show();
			e.printStackTrace();
		} catch (RequestSendException e) {
			e.printStackTrace();
		} catch (ResponseReceiveException e) {
			e.printStackTrace();
		}
		
	}

}
