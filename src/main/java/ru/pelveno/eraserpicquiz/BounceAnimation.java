/*
 * Lifts the view by half its height and back down over 300 ms, and repeats until it has bounced
 * numOfBounces times. For example, a view 80 px high set to 3 bounces rises 40 px three times.
 */
package ru.pelveno.eraserpicquiz;

import android.animation.ObjectAnimator;
import android.view.View;

// Вид подпрыгивает заданное число раз.
public class BounceAnimation extends Animation {
    private int numOfBounces = 1;

    public BounceAnimation(View view) {
        super(view);
    }

    public void setNumOfBounces(int numOfBounces) {
        this.numOfBounces = numOfBounces;
    }

    @Override
    public void animate() {
        ObjectAnimator bounce = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                0, -view.getHeight() / 2f, 0);
        bounce.setDuration(300);
        bounce.setRepeatCount(numOfBounces - 1);
        bounce.start();
    }
}
