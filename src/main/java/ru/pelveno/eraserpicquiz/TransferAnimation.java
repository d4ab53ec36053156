/*
 * Moves the view onto another view's screen position over 300 ms. It animates X and Y translation
 * together to the difference between the two screen locations, so going from (100, 200) to (300,
 * 50) gives translations of 200 and -150. setDestinationView must be called before animate.
 */
package ru.pelveno.eraserpicquiz;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

// Вид перелетает к другому виду.
public class TransferAnimation extends Animation {
    private View destinationView;

    public TransferAnimation(View view) {
        super(view);
    }

    public void setDestinationView(View destinationView) {
        this.destinationView = destinationView;
    }

    @Override
    public void animate() {
        int[] from = new int[2];
        int[] to = new int[2];
        view.getLocationOnScreen(from);
        destinationView.getLocationOnScreen(to);
        AnimatorSet transfer = new AnimatorSet();
        transfer.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, to[0] - from[0]),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, to[1] - from[1]));
        transfer.setDuration(300);
        transfer.start();
    }
}
