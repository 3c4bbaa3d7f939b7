/*
 * Animation that shrinks a view's height from 120 plus targetHeight down to 120 pixels as the
 * interpolated time goes from 0 to 1. It requests a new layout on every frame.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Anima a altura de uma view.
 * 
 */
class ViewHeightAnimation extends Animation {

    final View view;
    final int targetHeight;

    ViewHeightAnimation(JanelaNovaApropriacaoAssinaturaEletronica janela, View v, int targetHeight) {
        this.view = v;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            view.getLayoutParams().height = 120;
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // For targetHeight 200, the height is 320 at time 0, 220 at 0.5 and 120 at the end.
            layoutParams.height = 120 + targetHeight - (int) (targetHeight * interpolatedTime);
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the framework that the view's bounds change while the animation
        // runs.
        return true;
    }

}
