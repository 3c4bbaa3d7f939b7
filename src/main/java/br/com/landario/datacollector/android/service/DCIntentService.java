package br.com.landario.datacollector.android.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.landario.datacollector.android.entity.DCAutenticacao;
import br.com.landario.datacollector.android.socket.DataCollectorSocket;
import br.com.landario.datacollector.android.task.synch.Sincronizacao;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ServerConfig;

import java.net.Socket;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DCIntentService extends IntentService {
	
	public DCIntentService () {
		super("DCIntentService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		int num_val = 0;
		Socket socket = null;
		
		try {
			
			Log.d("DC", "start sync");
			
			ServerConfig sc = ServerConfig.getInstance(DCIntentService.this);
    		if ( !sc.getAutoSync() ) return;
			
			socket = new Socket(sc.getServerAddress(), sc.getServerPort());
			DataCollectorSocket client = new DataCollectorSocket(socket);
			
			boolean hello = Sincronizacao.hello(client, this, new HelloProgressUpdater(this, 10, 25));
			
			if ( hello ) {
				Sincronizacao.synchConfig(client, this, new ConfigProgressUpdater(this, 25, 50));
				for ( DCAutenticacao autenticacao : ConfigUtil.getConfig().getAutenticacoes() )
					num_val += Sincronizacao.synchValues(client, this, new ValuesProgressUpdater(this, 50, 92), autenticacao);
				Sincronizacao.synchConfig(client, this, new FinalConfigProgressUpdater(this, 92, 98));
				Sincronizacao.goodbye(client);
			}
			
			socket.close();
			
			if ( num_val > 0 ) {
				DCNotification notification = new DCNotification();
				notification.notify(num_val, this);
			}
			
		} catch ( Exception e ) {
			try { socket.close(); } catch ( Exception ex ) {}
		}

		// Cria intent com a classe que dispara o intent service
		Intent aIntent = new Intent(getApplicationContext(), DCAlarmTrigger.class);
		// Cria pending intent (intent para acontecer num futuro distante)
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, aIntent, 0);
		// Instancia gerenciador de alarmes do apss
		AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// Cria alarme pendente para 30 minutos, acordando o aparelho, e o intent associado a ele
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (30 * 60 * 1000), pendingIntent);
		
		Log.d("DC", "end sync (new sync in " + 30 + " min)");
	}
	
}
