package ru.pelveno.eraserpicquiz;

import android.view.View;

// Общая основа анимаций кнопок и монеты (не android.view.animation.Animation).
public abstract class Animation {
    protected final View view;

    public Animation(View view) {
        this.view = view;
    }

    public abstract void animate();
}
