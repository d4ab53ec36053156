/*
 * Declares the operations of a scratch-off view: whether scratching is enabled, the covering
 * drawable, bitmap or color, the reveal size, the scratched ratio, reset, and the scratch and
 * background-click callbacks.
 */
package com.bravivo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface IWScratchView {
    boolean isScratchable();

    void setScratchable(boolean scratchable);

    void setScratchDrawable(Drawable drawable);

    void setScratchBitmap(Bitmap bitmap);

    void setAntiAlias(boolean setAnti);

    void setRevealSize(int size);

    float getScratchedRatio();

    float getScratchedRatio(int sample);

    void resetView();

    void setOverlayColor(int color);

    void setOnScratchCallback(WScratchView.OnScratchCallback callback);

    void setBackgroundClickable(boolean clickable);

    void setScratchAll(boolean mayScratchAll);
}
