/*
 * Touch handler on the login screen that clears the password field when the finger lifts, showing
 * the view as pressed in between.
 */
package br.com.landario.datacollector.android.ui;

import android.view.MotionEvent;
import android.view.View;

class ClearTextTouchListener implements View.OnTouchListener {
    final JanelaAutenticacao authActivity;

    ClearTextTouchListener(JanelaAutenticacao activity) {
        this.authActivity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Consuming the down event keeps the following up event coming to this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            authActivity.passwordField.setText("");
            view.setPressed(false);
            return true;
        }
        // Any other action, such as a move or a cancel, is left to the view.
        return false;
    }
}
