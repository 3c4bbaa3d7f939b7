/*
 * Polls in the background for one USB device, requests permission for it, then reads position
 * packets from it. The constructor reads the minimum accuracy from the item's validations and
 * registers UsbPermissionReceiver, which only copies the broadcast's context and intent into this
 * task for buscaPosicao to pick up on its next pass. The loop publishes progress every 500 ms, so
 * atualizaPrecisao runs on the UI thread; when a reading's EPE reaches the threshold it clears
 * executando, which ends the loop, and calls the activity's proximo.
 */
package br.com.landario.datacollector.android.ui;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;

import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.garmin.Packet;
import br.com.landario.datacollector.android.garmin.PositionResponse;
import br.com.landario.datacollector.android.garmin.Util;

import java.util.HashMap;
import java.util.Iterator;

class GpsLocationTask extends AsyncTask<Integer, Integer, Integer> {
	final JanelaNovaApropriacaoGpsGarmin garmin;
		/**
		 * Loop flag for buscaPosicao; atualizaPrecisao clears it on the UI thread once accuracy is
		 * good enough.
		 */
		boolean executando = true;
		private UsbManager usbManager = null;
		Context context = null;
		Intent intent = null;
		/**
		 * True while searching for the device; false once permission has been requested, so the
		 * loop then waits for the broadcast fields context and intent.
		 */
		private boolean aguardandoPermissao = true;
		private PendingIntent permissionIntent = null;
		private JanelaNovaApropriacaoGpsGarmin activity;
		private EditText campo;
		/**
		 * Stays 0 when no validation is named as the minimum value, so then only an EPE of 0 or
		 * less ends the search.
		 */
		private float precisaoMinima;
		
		public GpsLocationTask(JanelaNovaApropriacaoGpsGarmin garmin, JanelaNovaApropriacaoGpsGarmin activity, EditText edittext) {
			super();
			this.garmin = garmin;
			this.activity = activity;
			this.campo = edittext;
			// When several validations match, the last one wins; a parameter that is not a float
			// makes Float.valueOf throw out of the constructor.
			for(DCMatrizItemValidacao validacao : garmin.getMatrizItem().getValidacoes()) {
				if(validacao.getTipo().equals("Valor m\u00ednimo")) {
					precisaoMinima = Float.valueOf(validacao.getParametro());
				}
			}
			usbManager = (UsbManager) garmin.getSystemService(Context.USB_SERVICE);
			permissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
			// The receiver field's initializer runs before this constructor body, so it is already
			// set here.
			garmin.registerReceiver(receiver, new IntentFilter("com.android.example.USB_PERMISSION"));
		}
		
		public Integer buscaPosicao(Integer... params) {
			try{
				while(executando) {
					if(aguardandoPermissao) {
						HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
						Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
						UsbDevice device = null;
						UsbDevice dev;
						while (deviceIterator.hasNext()) {
							dev = deviceIterator.next();
							// Takes the first device matching both IDs; if none is found, the flag
							// stays true and the search repeats after the 500 ms sleep.
							if (dev.getVendorId() == 0x091E && dev.getProductId() == 0x0003) {
								device = dev;
								break;
							}
						}
						if (device == null) {
							Log.e("test", "########## device not found");
						} else {
							Log.e("test", "@@@@@@@@@@ device found");
							usbManager.requestPermission(device, permissionIntent);
							aguardandoPermissao = false;
						}
					} else{
						final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
						// Both fields are null until UsbPermissionReceiver fires, so until then a
						// pass only publishes progress and sleeps.
						if(context != null && intent != null) {
							try{

								String action = intent.getAction();
								if (ACTION_USB_PERMISSION.equals(action)) {
									synchronized (this) {
										UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

										if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
											if (device != null) {
												UsbInterface intf = device.getInterface(0);
												UsbDeviceConnection connection = usbManager.openDevice(device);
												connection.controlTransfer(64, 0, 0, 0, null, 0, 0);
												connection.controlTransfer(64, 0, 2, 0, null, 0, 0);
												connection.controlTransfer(64, 2, 0, 0, null, 0, 0);
												connection.controlTransfer(64, 3, 56, 0, null, 0, 0);
												connection.controlTransfer(64, 4, 0, 0, new byte[1], 1, 0);
												UsbEndpoint pvt = intf.getEndpoint(0);
												UsbEndpoint in = intf.getEndpoint(1);
												UsbEndpoint out = intf.getEndpoint(2);
												if (device != null) {
													if (connection != null && connection.claimInterface(intf, true)) {
														Log.d("fdfsd", "open SUCCESS");
														byte[] buf = new byte[0];
														byte[] pkt = Packet.createPacket(Packet.Pid_Start_Session, buf);
														int returned = connection.bulkTransfer(out, pkt, pkt.length, 1000);
														Log.d("fdsfsd", "Init out - returned: " + returned);
														byte[] packet = new byte[1024];
														returned = connection.bulkTransfer(in, packet, packet.length, 1000);
														byte[] pos_cmd = Util.shortTobyte(Packet.Cmnd_Start_Pvt_Data);
														pkt = Packet.createPacket(Packet.Pid_Command_Data, pos_cmd);
														returned = connection.bulkTransfer(out, pkt, pkt.length, 1000);
														Log.d("fdsfsd", "Pos out - returned: " + returned);
														// Up to 10 attempts. A read of zero or fewer bytes
														// waits a second and resends the start command; a
														// read with data then takes a position packet from
														// pvt.
														for (int x = 0; x < 10; x++) {
															Log.d("fdsfsd", "###### Data 0 - Check for Data");
															byte[] packet2 = new byte[1024];
															int len = connection.bulkTransfer(in, packet2, packet2.length, 10000);
															if (len > 0) {
																Log.d("fdsfsd", "###### Data 0 - Data found!");
																Log.d("fdsfsd", "###### Data");
																byte[] packetPVT = new byte[1024];
																len = connection.bulkTransfer(pvt, packetPVT, packetPVT.length, 10000);
																Log.d("fdsfsd", "len = " + len);
																// Only a 76-byte read is parsed into
																// activity.position; otherwise one more read is
																// tried, and if that is also not 76 bytes the
																// attempt is skipped.
																if (len == 76) {
																	activity.position = new PositionResponse(packetPVT);
																} else {
																	Log.d("fdsfsd", "###### Data");
																	byte[] packetPVT2 = new byte[1024];
																	len = connection.bulkTransfer(pvt, packetPVT2, packetPVT2.length, 10000);
																	Log.d("fdsfsd", "len = " + len);
																	if (len != 76) {
																		// pacote de posicao incompleto: tenta de novo
																		continue;
																	}
																	activity.position = new PositionResponse(packetPVT2);
																}
																// A stored position ends the attempts and the
																// connection is closed below; because intent stays
																// set and the flag stays false, the next outer pass
																// opens a new session.
																break;
															} else {
																Log.d("fdsfsd", "###### Data 0 - No data found waiting GPS.");
																try {
																	Thread.sleep(1000);
																	byte[] pos_cmd2 = Util.shortTobyte(Packet.Cmnd_Start_Pvt_Data);
																	pkt = Packet.createPacket(Packet.Pid_Command_Data, pos_cmd2);
																	returned = connection.bulkTransfer(out, pkt, pkt.length, 1000);
																	Log.d("fdsfsd", "Pos out - returned: " + returned);
																} catch (InterruptedException ex) {
																	ex.printStackTrace();
																}
															}
														}
														connection.close();
													} else {
														Log.d("fdsfsd", "open FAIL");
														connection.close();
													}
												}
											}
										} else {
											Log.e("error", "############## permission denied for device " + device);
										}
									}
								}
							}catch(Exception e){
								// Any failure in the session goes back to searching for the device
								// and requesting permission.
								aguardandoPermissao = true;
								Log.d("fdfds","error - " + e.getMessage());
								e.printStackTrace();
							}
						}
					}
					publishProgress(new Integer[]{0});
					Thread.sleep(500);
				}

			} catch (Exception e) {
				

			}
		// An exception escaping the loop, including an interrupt of the sleep, ends the task with
		// the same result 0.
		return 0;

		}

	public final BroadcastReceiver receiver = new UsbPermissionReceiver(this);

	@Override
	public Integer doInBackground(Integer[] objects) {
		return buscaPosicao(objects);
	}

	protected void atualizaPrecisao(Integer... params) {
		if(activity.position != null) {
			this.campo.setText(String.valueOf(activity.position.getEpe()));
			// Example: with precisaoMinima 5, an EPE of 3.2 sets the first background color, stops
			// the loop and advances; an EPE of 7 falls through to the second color and the search
			// goes on.
			if(activity.position.getEpe() <= precisaoMinima){
				garmin.positionField.setBackgroundColor(Color.parseColor("#a9f7b9"));
				executando = false;
				activity.proximo();
				return;
			}
		} else {
			this.campo.setText("-");
		}
		garmin.positionField.setBackgroundColor(Color.parseColor("#f7f4a9"));
	}

	@Override
	protected void onProgressUpdate(Integer[] values) {
		atualizaPrecisao(values);
	}
}
