/*
 * Only holds two Handler and Runnable pairs for other code to set.
 */
package ru.pelveno.eraserpicquiz;

import android.os.Handler;

public class TimeButton {
    Handler handler, handler2;
    Runnable task, task2;
}
