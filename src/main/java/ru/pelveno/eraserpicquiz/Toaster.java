/*
 * Shows a short toast with the given text, using the context the object was created with.
 */
package ru.pelveno.eraserpicquiz;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    private final Context context;

    public Toaster(Context context) {
        this.context = context;
    }

    public void popToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
