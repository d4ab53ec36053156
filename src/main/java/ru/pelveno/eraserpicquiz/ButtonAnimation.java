package ru.pelveno.eraserpicquiz;

import android.view.View;

// Ячейка слова подпрыгивает так же, как кнопки подсказок.
public class ButtonAnimation extends BounceAnimation {

    public ButtonAnimation(View view) {
        super(view);
    }
}
