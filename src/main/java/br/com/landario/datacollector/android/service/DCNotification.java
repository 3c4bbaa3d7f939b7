/*
 * Posts a system notification saying how many new values arrived, and tapping it opens
 * JanelaAutenticacao.
 */
package br.com.landario.datacollector.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.ui.JanelaAutenticacao;

import java.util.Random;

public class DCNotification {

	public void notify ( int num_val, Context context ) {

		// ID da notificação, gerado aleatoriamente.
		int notificationID = new Random().nextInt();

		// Intent para abrir UI quando o usuário acessar a nottificação
		Intent intent = new Intent(context.getApplicationContext(), JanelaAutenticacao.class);
		// Request code 0 and flags 0 are passed unchanged to the platform.
		PendingIntent pIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, 0);

		// The message is the count followed directly by the string resource, e.g. 3 gives "3" plus
		// that text with nothing added between them.
		Notification.Builder builder = new Notification.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle(context.getString(R.string.notificacao_nova))
		.setContentText(num_val + context.getString(R.string.notificacao_novos_val_msg))
		.setDefaults(Notification.DEFAULT_ALL)
		.setContentIntent(pIntent);

		// Cria e notifica ao usuário utilizando o ID.
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The ID from above lets the manager tell this notification apart from others.
		notiManager.notify(notificationID, builder.getNotification());
	}
}
