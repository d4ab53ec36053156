/*
 * Plays short game sound effects with optional vibration. Each effect method releases the current
 * player through stop, vibrates unless it is stars, re-reads the sound preference and, if it is
 * on, creates and starts a new MediaPlayer for one raw resource. The player lives in a static
 * field, so all instances share it and a new sound cuts off the previous one. Both switches are
 * stored in SharedPreferences under the key "true": sound defaults to on, vibration to off.
 */
package ru.pelveno.eraserpicquiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class SoundPlayer {
    public Context context;
    /**
     * Shared by every SoundPlayer; stop releases it and sets it to null, and each effect method
     * replaces it with a freshly created player.
     */
    public static MediaPlayer mediaPlayer;
    SharedPreferences prefSound, prefVibro;
    boolean sound, vibro;

    /**
     * The player created here is released by the first effect call, since each one calls stop
     * before creating its own.
     */
    public SoundPlayer(Context input) {
        context = input;
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        prefSound = context.getSharedPreferences("Pref_sound", Context.MODE_PRIVATE);
        sound = prefSound.getBoolean("true", true);
    }


    /**
     * Re-reading the preference on each call lets a settings toggle take effect without a new
     * instance; any exception, including a null from a failed create, is swallowed and never
     * reaches the caller.
     */
    public void clic() {
        try {
            stop();
            vibro();
            prefSound = context.getSharedPreferences("Pref_sound", Context.MODE_PRIVATE);
            sound = prefSound.getBoolean("true", true);
            if (sound) {
                mediaPlayer = MediaPlayer.create(context, R.raw.click);
                mediaPlayer.start();
            }
        } catch (Exception ex) {
        }

    }
    /**
     * Same sequence as clic but without vibration.
     */
    public void stars() {
        try {
            stop();
            prefSound = context.getSharedPreferences("Pref_sound", Context.MODE_PRIVATE);
            sound = prefSound.getBoolean("true", true);
            if (sound) {
                mediaPlayer = MediaPlayer.create(context, R.raw.start);
                mediaPlayer.start();
            }
        } catch (Exception ex) {
        }

    }

    public void money() {
        try {
            stop();
            vibro();
            prefSound = context.getSharedPreferences("Pref_sound", Context.MODE_PRIVATE);
            sound = prefSound.getBoolean("true", true);
            if (sound) {
                mediaPlayer = MediaPlayer.create(context, R.raw.money2);
                mediaPlayer.start();
            }
        } catch (Exception ex) {
        }
    }

    public void podskazka() {

        try {
            stop();
            vibro();
            prefSound = context.getSharedPreferences("Pref_sound", Context.MODE_PRIVATE);
            sound = prefSound.getBoolean("true", true);
            if (sound) {
                mediaPlayer = MediaPlayer.create(context, R.raw.podskazka);
                mediaPlayer.start();
            }
        } catch (Exception ex) {
        }

    }
    public void podskazka2() {

        try {
            stop();
            vibro();
            prefSound = context.getSharedPreferences("Pref_sound", Context.MODE_PRIVATE);
            sound = prefSound.getBoolean("true", true);
            if (sound) {
                mediaPlayer = MediaPlayer.create(context, R.raw.podskazka2);
                mediaPlayer.start();
            }
        } catch (Exception ex) {
        }

    }
    public void eror() {
        try {
            stop();
            vibro();
            prefSound = context.getSharedPreferences("Pref_sound", Context.MODE_PRIVATE);
            sound = prefSound.getBoolean("true", true);
            if (sound) {
                mediaPlayer = MediaPlayer.create(context, R.raw.eror);
                mediaPlayer.start();
            }
        } catch (Exception ex) {
        }

    }
    public void round() {
        try {
            stop();
            vibro();
            prefSound = context.getSharedPreferences("Pref_sound", Context.MODE_PRIVATE);
            sound = prefSound.getBoolean("true", true);
            if (sound) {
                mediaPlayer = MediaPlayer.create(context, R.raw.round);
                mediaPlayer.start();
            }
        } catch (Exception ex) {
        }

    }
    public void mone() {

        try {
            stop();
            vibro();
            prefSound = context.getSharedPreferences("Pref_sound", Context.MODE_PRIVATE);
            sound = prefSound.getBoolean("true", true);
            if (sound) {
                mediaPlayer = MediaPlayer.create(context, R.raw.mone);
                mediaPlayer.start();
            }
        } catch (Exception ex) {
        }

    }
    /**
     * Vibration stays off unless Pref_vibro holds true under the key "true", and then gives a 40
     * ms pulse; it has no try block of its own but runs inside the effect methods' blocks.
     */
    public void vibro() {
        prefVibro = context.getSharedPreferences("Pref_vibro", Context.MODE_PRIVATE);
        vibro = prefVibro.getBoolean("true", false);
        if (vibro) {
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(40);
        }

    }

    /**
     * Release and nulling sit in finally so they happen even when stop throws; the null lets the
     * constructor and later calls see that no player is held.
     */
    public static void stop() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (final Exception ex) {
            // не подготовленный плеер не останавливается, но освобождается
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }
}
