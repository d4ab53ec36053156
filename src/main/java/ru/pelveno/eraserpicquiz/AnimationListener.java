/*
 * Callback that receives the finished Animation once it ends.
 */
package ru.pelveno.eraserpicquiz;

public interface AnimationListener {
    void onAnimationEnd(Animation animation);
}
