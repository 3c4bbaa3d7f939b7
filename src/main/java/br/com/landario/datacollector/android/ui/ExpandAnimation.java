package br.com.landario.datacollector.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Anima a altura de uma view, de 120 até a altura medida.
 * 
 */
class ExpandAnimation extends Animation {

    final View view;
    final int targetHeight;

    ExpandAnimation(JanelaNovaApropriacaoAssinaturaEletronica janela, View v, int targetHeight) {
        this.view = v;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Height grows from 120 to 120 + targetHeight. The last frame sets WRAP_CONTENT, so the
        // view keeps its natural height afterwards.
        if (interpolatedTime == 1) {
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = 120 + (int) (targetHeight * interpolatedTime);
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that the view's bounds change while this animation runs.
        return true;
    }

}
