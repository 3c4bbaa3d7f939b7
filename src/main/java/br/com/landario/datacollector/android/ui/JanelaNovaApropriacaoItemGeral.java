/*
 * Abstract base for each question screen. onStart registers the screen with ApropriacaoHandler,
 * starts GPS for an authenticated user, updates the progress bar and holds a screen-bright wake
 * lock. It then wires the buttons and swipe gestures and finally calls the subclass's
 * initComponents. Button and swipe navigation both pass through navegaProtegido, which debounces
 * requests before calling the subclass's proximo or anterior. onStop releases the wake lock, and
 * onDestroy marks the screen finished so later navigation requests are ignored.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.landario.datacollector.R;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.location.GPSLocation;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.task.TitleTag;
import br.com.landario.datacollector.android.util.Autenticacao;

public abstract class JanelaNovaApropriacaoItemGeral extends Activity implements View.OnTouchListener {
	
	/**
	 * onTouch on the main table layout feeds this detector, which drives the onSwipe callbacks.
	 */
	private final GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener(this)); 
	
	protected Button buttonAnterior;
	protected Button buttonProximo;	
	/**
	 * Captured once, when the activity object is built. The screen keeps this item even if the
	 * handler's current item changes later.
	 */
	private DCMatrizItem campoCorrente = ApropriacaoHandler.getCampoCorrente();
	private Long inicio = System.currentTimeMillis();
	private PowerManager.WakeLock wakeLock;
	
	/**
	 * Starts at construction, so navigation within 500 ms of it is dropped.
	 */
	private long lastActionTime = SystemClock.elapsedRealtime();
	private long minIntervaloMs = 500;

	public boolean finished = false;

	private void configuraBotoes() {
		TableLayout tableLayoutMain = ((TableLayout) this.findViewById(R.id.TableLayoutDadosExec));
		tableLayoutMain.setOnTouchListener(this);
		
		this.buttonAnterior = (Button) findViewById(R.id.buttonAnterior);
		
		// On the first item the button is disabled. A swipe right checks existeAnterior on its
		// own.
		if (ApropriacaoHandler.existeAnterior() == false) {
			this.buttonAnterior.setEnabled(false);
		} else {
			this.buttonAnterior.setOnClickListener(new ItemGeralAnteriorClickListener(this));
		}
		
		this.buttonProximo = (Button) findViewById(R.id.buttonProximo);
		this.buttonProximo.setOnClickListener(new NextProtectedClickListener(this));
		
		TextView tvc = (TextView) findViewById(R.id.campoDataTitulo);
		// The title is read from the handler's current item, not from the captured field.
		tvc.setText(TitleTag.getTitleWithTagName(ApropriacaoHandler.getCampoCorrente().getTitulo(), ApropriacaoHandler.coleta));
	}
	
	/**
	 * A request within minIntervaloMs of lastActionTime is dropped and restarts the window. Say
	 * the last action was at 1000: a tap at 1300 is dropped (lastActionTime becomes 1300), a tap
	 * at 1700 is dropped again, and a tap at 2300 goes through. A request that goes through does
	 * not reset the timer here.
	 */
	private synchronized void navegaProtegido(boolean isNext) {
		Log.d("dc", "proximoAnteriorProtegido");
		
		if (finished) return;

		long now = SystemClock.elapsedRealtime(); 
		if ((now - lastActionTime) < minIntervaloMs) {
			updateLastAction(); // nova acao passa a ser durante mais 500ms
			return;
		}

		if (isNext) {
			proximo();
		} else {
			anterior();
		}
	}

	protected synchronized void anterior() {
		Log.d("dc", "anterior-item-geral");
		ApropriacaoHandler.anterior(this);
	}

	protected synchronized void anteriorProtegido() {
		navegaProtegido(false);
	}

	/**
	 * Blocks the calling thread for 100 ms, then releases the player.
	 */
	public void beep() {
		MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.tin);
		mp.start();

		try {
		    Thread.sleep(100);
		} catch (InterruptedException e) {
		}

		mp.release();		
	}
	
	public Long getInicio() {
		return inicio;
	}

	protected DCMatrizItem getMatrizItem() {
		return this.campoCorrente;
	}

	protected abstract void initComponents();

	@Override
	public void onBackPressed() {
		
		// && binds tighter than ||. The user leaves without confirming when no collection exists,
		// or on the first item (ordem 1) with no answers yet.
		if(ApropriacaoHandler.coleta == null
		|| getMatrizItem().getOrdem() == 1 && ApropriacaoHandler.coleta.getItens().size() == 0) {
			super.onBackPressed();
		} else {
			AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
			dialogo.setMessage(this.getString(R.string.ApropriacaoRotinaFechar))
			.setNegativeButton(this.getString(R.string.Cancelar), new ItemGeralCloseListener(this))
			.setPositiveButton(this.getString(R.string.ok), new ItemGeralCancelListener(this));
			dialogo.create().show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finished = true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Answers given on this screen are stamped with its own open time (adicionaItem).
		ApropriacaoHandler.setActivity(this);
		if (Autenticacao.autenticado() == true) {
		    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			GPSLocation.start(locationManager);
		}
		
		ApropriacaoProgressBar progress = new ApropriacaoProgressBar(this);
		progress.setProgressBarProgress();

		try {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// The lock is not reference-counted, so the single release in onStop undoes any number
			// of acquires from repeated starts. Failures are only printed.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getName());
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire();  
		} catch (Exception e) {
			e.printStackTrace();        	
		}

		// Buttons are wired before initComponents, so subclasses find them ready.
		this.configuraBotoes();		
		this.initComponents();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			// If acquiring failed, wakeLock may be null, and the resulting exception is only
			// printed.
			wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}	

	public synchronized void onSwipeBottom() {
	}

	public synchronized void onSwipeLeft() {
		this.proximoProtegido();
	}

	public synchronized void onSwipeRight() {
		if (ApropriacaoHandler.existeAnterior() == true) {
			this.anteriorProtegido();
		}
	}

	public synchronized void onSwipeTop() {
	}

	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {
	    if (gestureDetector.onTouchEvent(event)) {
	        return true;
	    }
	    return false;
	}

	protected abstract void proximo();

	protected synchronized void proximoProtegido() {
		navegaProtegido(true);
	}
	
	/**
	 * Leaves the screen without the confirmation dialog that onBackPressed shows.
	 */
	public void superBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Opens a new 500 ms window from now in which navegaProtegido drops requests.
	 */
	public void updateLastAction() {
		minIntervaloMs = 500;
		lastActionTime = SystemClock.elapsedRealtime();
	}
}
