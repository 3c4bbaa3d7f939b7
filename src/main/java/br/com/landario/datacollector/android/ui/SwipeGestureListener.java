package br.com.landario.datacollector.android.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling on an item screen into one of its four swipe hooks. A fling counts when its main
 * direction moves more than 100 px at more than 100 px/s.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	private static final int DISTANCIA_MINIMA = 100;
	private static final int VELOCIDADE_MINIMA = 100;

	final JanelaNovaApropriacaoItemGeral janela;

	SwipeGestureListener(JanelaNovaApropriacaoItemGeral janela) {
		this.janela = janela;
	}

	/**
	 * Returns true, because onTouch returns the detector's result and a false on DOWN would stop
	 * the rest of the gesture from arriving.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (Math.abs(dx) > Math.abs(dy)) {
			if (Math.abs(dx) > DISTANCIA_MINIMA && Math.abs(velocityX) > VELOCIDADE_MINIMA) {
				if (dx > 0) {
					janela.onSwipeRight();
				} else {
					janela.onSwipeLeft();
				}
				return true;
			}
		} else if (Math.abs(dy) > DISTANCIA_MINIMA && Math.abs(velocityY) > VELOCIDADE_MINIMA) {
			if (dy > 0) {
				janela.onSwipeBottom();
			} else {
				janela.onSwipeTop();
			}
			return true;
		}
		return false;
	}

}
