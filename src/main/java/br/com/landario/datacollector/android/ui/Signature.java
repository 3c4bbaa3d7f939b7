/*
 * Custom view that records a finger-drawn signature as a Path and paints it with a black,
 * anti-aliased, 2-pixel stroke. Each touch event extends the path and tracks a dirty rectangle, so
 * only the area covered since the last event is redrawn. clear resets the path. Every touch event
 * also sets the static estaAssinado flag on the signature screen to true.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * View para mostrar assinaturas.
 * 
 */
public class Signature extends View {

    /**
     * Retangulo onde desenhar assinatura
     */
    private final RectF dirty = new RectF();

    /**
     * Painel para desenhar a assinatura
     */
    private Paint paint;

    /**
     * Ultimo X desenhado
     */
    private float lastX;

    /**
     * Ultimo Y desenhado
     */
    private float lastY;

    /**
     * Caminho
     */
    private Path path;

    /**
     * Construtor
     */
    public Signature(Context c, AttributeSet as, Boolean logEvents) {
        super(c, as);

        paint = new Paint();
        path = new Path();

        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(2f);
        paint.setTextSize(12f);

    }

    /**
     * Mensagem de depuracao (nao e registrada)
     */
    private void logEvent(String message) {
    }

    /**
     * Aumenta retangulo para o X e Y especificiados
     */
    private void expandDirty(float newX, float newY) {
        // The rectangle only grows outward. else-if is enough because, with left not greater than
        // right, one value can't fall on both sides.
        if (newX < dirty.left) {
            dirty.left = newX;
        } else if (newX > dirty.right) {
            dirty.right = newX;
        }
        if (newY < dirty.top) {
            dirty.top = newY;
        } else if (newY > dirty.bottom) {
            dirty.bottom = newY;
        }
    }

    /**
     * Seta retangulo para o X e Y especificados
     */
    private void setDirty(float newX, float newY) {
        // The rectangle starts as the box around the last point and the new one. For example, last
        // (10,20) and new (5,30) give left 5, right 10, top 20, bottom 30.
        dirty.left = Math.min(lastX, newX);
        dirty.right = Math.max(lastX, newX);
        dirty.top = Math.min(lastY, newY);
        dirty.bottom = Math.max(lastY, newY);
    }

    /**
     * Limpa a assinatura
     */
    public void clear() {
        path.reset();
        invalidate();
    }

    /**
     * Desenha caminho da assinatura
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    /**
     * Manipula evento de toque
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The flag is set before the action is checked, so even an ignored event marks the screen
        // as signed.
        JanelaNovaApropriacaoAssinaturaEletronica.estaAssinado = true;

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            path.moveTo(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            // ACTION_UP shares this branch, so the stroke ends exactly where the finger lifted.
            setDirty(x, y);
            int historySize = event.getHistorySize();
            // Batched intermediate points are replayed in order, so fast strokes follow the finger
            // instead of cutting straight across.
            for (int i = 0; i < historySize; i++) {
                float historicalX = event.getHistoricalX(i);
                float historicalY = event.getHistoricalY(i);
                expandDirty(historicalX, historicalY);
                path.lineTo(historicalX, historicalY);
            }
            path.lineTo(x, y);

            // Include some padding
            invalidate((int) (dirty.left - 1), (int) (dirty.top - 1), (int) (dirty.right + 1), (int) (dirty.bottom + 1));
            break;
        default:
            logEvent("Ignored touch event: " + event.toString());
            // Other actions return false without updating lastX and lastY, so the previous point
            // is kept.
            return false;
        }

        // Saved so that the next event's dirty rectangle starts from this point.
        lastX = x;
        lastY = y;

        return true;
    }

    /**
     * Carrega a assinatura a partir da imagem informada
     */
    public void setSignature(Bitmap bmp) {
        // The bitmap is copied into a mutable RGB_565 bitmap before it is drawn.
        Bitmap copy = bmp.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas();
        canvas.drawBitmap(copy, canvas.getWidth() / 2, 0, paint);
        draw(canvas);
    }

}
