/*
 * Keeps an off-screen bitmap the size of the view, filled with a drawable or a plain color, and
 * draws it over whatever lies beneath the view. Each finger movement strokes a transparent line
 * into that bitmap, so the content below shows through along the path. After each stroke, the
 * share of fully transparent pixels goes to the registered callback as a percentage, and lifting
 * the finger reports a detach. The bitmap is recreated and refilled whenever the view gets a
 * positive size, so scratches are lost on a resize.
 */
package com.bravivo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A layer over what lies beneath it; a finger drawn across it clears the layer along its path. */
public class WScratchView extends View implements IWScratchView {

    /**
     * onScratch gets a value from 0 to 100 after every move, and onDetach gets true whenever a
     * touch ends or is cancelled.
     */
    public interface OnScratchCallback {
        void onScratch(float percentage);

        void onDetach(boolean fullyDetached);
    }

    private final Paint clearPaint = new Paint();
    private Bitmap layer;
    private Canvas layerCanvas;
    private Drawable scratchDrawable;
    private int overlayColor = Color.GRAY;
    private boolean scratchable = true;
    private boolean backgroundClickable = true;
    private OnScratchCallback callback;
    /**
     * The previous touch point, where the next cleared segment starts.
     */
    private float lastX, lastY;

    public WScratchView(Context context) {
        this(context, null);
    }

    public WScratchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WScratchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // CLEAR mode makes every pixel under the stroke fully transparent instead of painting a
        // color. Round caps and joins let consecutive segments meet without notches.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setAntiAlias(true);
        // The default reveal width is 30 dp, so at density 2 the stroke is 60 pixels wide.
        setRevealSize((int) (30 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects zero sizes, so the layer stays null until the view has a
        // real size.
        if (w > 0 && h > 0) {
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            resetView();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchable || layer == null) {
            // When scratching is off and the background is clickable, returning false lets the
            // touch reach the views underneath. Otherwise this view takes it.
            return !backgroundClickable;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Joining the previous point to the current one makes fast moves leave a
                // continuous path rather than separate dots.
                layerCanvas.drawLine(lastX, lastY, x, y, clearPaint);
                lastX = x;
                lastY = y;
                invalidate();
                if (callback != null) {
                    // The ratio runs from 0 to 1, so 2500 of 10000 pixels cleared gives 25.
                    // Computing it reads every pixel of the layer on each move.
                    callback.onScratch(getScratchedRatio() * 100);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.onDetach(true);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean isScratchable() {
        return scratchable;
    }

    @Override
    public void setScratchable(boolean scratchable) {
        this.scratchable = scratchable;
    }

    @Override
    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        resetView();
    }

    @Override
    public void setScratchBitmap(Bitmap bitmap) {
        setScratchDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void setAntiAlias(boolean setAnti) {
        clearPaint.setAntiAlias(setAnti);
    }

    @Override
    public void setRevealSize(int size) {
        clearPaint.setStrokeWidth(size);
    }

    @Override
    public float getScratchedRatio() {
        return getScratchedRatio(1);
    }

    @Override
    public float getScratchedRatio(int sample) {
        if (layer == null) {
            return 0;
        }
        int[] pixels = new int[layer.getWidth() * layer.getHeight()];
        layer.getPixels(pixels, 0, layer.getWidth(), 0, 0, layer.getWidth(), layer.getHeight());
        int counted = 0;
        int cleared = 0;
        // With sample 4, pixels 0, 4, 8 and so on are checked. counted is at least 1 because the
        // layer always has a positive size.
        for (int i = 0; i < pixels.length; i += sample) {
            counted++;
            if (Color.alpha(pixels[i]) == 0) {
                cleared++;
            }
        }
        return (float) cleared / counted;
    }

    @Override
    public void resetView() {
        if (layer != null) {
            // Erasing first means earlier scratches don't stay visible through transparent areas
            // of the drawable.
            layer.eraseColor(Color.TRANSPARENT);
            if (scratchDrawable != null) {
                scratchDrawable.setBounds(0, 0, layer.getWidth(), layer.getHeight());
                scratchDrawable.draw(layerCanvas);
            } else {
                // A color set through setOverlayColor only appears after the next reset.
                layerCanvas.drawColor(overlayColor);
            }
        }
        invalidate();
    }

    @Override
    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    @Override
    public void setOnScratchCallback(OnScratchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setBackgroundClickable(boolean clickable) {
        backgroundClickable = clickable;
    }

    @Override
    public void setScratchAll(boolean mayScratchAll) {
        if (mayScratchAll && layer != null) {
            // Clears the whole layer at once. Passing false leaves the layer as it is and does not
            // restore it.
            layer.eraseColor(Color.TRANSPARENT);
            invalidate();
        }
    }
}
