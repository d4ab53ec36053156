/*
 * Drives the menu activity, started with GameRun's startGame, and checks its labels, its encoded
 * coin store, and the play and coins buttons. The settings dialog items are addressed by position:
 * 0 sound, 1 vibration, 2 screen, 3 language, 4 reset, and 5 to 7 outward links. Sounds, vibration
 * and ad banners are checked against those settings. Item clicks and icon reads build a fresh row
 * view, so the icon and title read back reflect the current state.
 */
package ru.pelveno.eraserpicquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

public class MenuTest extends GameRun {

    /**
     * Builds a fresh row instead of reading one on screen, and returns the drawable resource id
     * its icon background was created from.
     */
    static int iconOf(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return shadowOf(row.findViewById(R.id.icon).getBackground()).getCreatedFromResId();
    }


    @Test
    public void menuShowsPlaySettingsTheStartingCoinsKeptEncodedAndTheRound() {
        startGame();
        assertEquals("Играть", text(menu.findViewById(R.id.game)));
        assertEquals("Настройки", text(menu.findViewById(R.id.seting)));
        assertEquals("200", text(menu.findViewById(R.id.money)));
        assertEquals("1", text(menu.findViewById(R.id.round)));
        String stored = prefs("Pref_bonus").getString("bonus", "");
        // The stored string must differ from "200" and still decode back to it with the key
        // "bonus".
        assertNotEquals("200", stored);
        assertEquals("200", DecodeInt.decode(stored.getBytes(), "bonus"));
    }

    @Test
    public void playOpensTheGameScreen() {
        startGame();
        menu.findViewById(R.id.game).performClick();
        idle(20);
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coinsButtonOpensTheCoinsDialogWhoseFreeCoinsOpenPartnerApps() {
        startGame();
        menu.findViewById(R.id.money).performClick();
        idle(20);
        Dialog coins = ShadowDialog.getLatestDialog();
        assertEquals("Получить монеты", text(coins.findViewById(R.id.title)));
        clickItem(coins.findViewById(R.id.bonus), 1);
        assertFalse(coins.isShowing());
        assertEquals(AppsBonus.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsToggleSoundVibrationAndScreenAndTheirIcons() {
        startGame();
        ListView settings = openSettings();
        // The defaults are sound on, vibration off and screen on. One click on each flips its
        // icon, and a second click on sound flips it back.
        assertEquals(R.drawable.sound_on, iconOf(settings, 0));
        assertEquals(R.drawable.vibro_off, iconOf(settings, 1));
        assertEquals(R.drawable.display_on, iconOf(settings, 2));
        for (int item = 0; item < 3; item++) {
            clickItem(settings, item);
        }
        assertEquals(R.drawable.sound_off, iconOf(settings, 0));
        assertEquals(R.drawable.vibro_on, iconOf(settings, 1));
        assertEquals(R.drawable.display_off, iconOf(settings, 2));
        clickItem(settings, 0);
        assertEquals(R.drawable.sound_on, iconOf(settings, 0));
    }

    @Test
    public void languageSwitchesBothWaysAndTheMenuFollows() {
        startGame();
        // Item 3 toggles between Russian and English. A toast names the new language, and the menu
        // labels change in place; in English the item itself reads "English language".
        clickItem(openSettings(), 3);
        assertEquals("English", ShadowToast.getTextOfLatestToast());
        assertEquals("Play", text(menu.findViewById(R.id.game)));
        assertEquals("Settings", text(menu.findViewById(R.id.seting)));
        ListView settings = openSettings();
        assertEquals("English language", text(settings.getAdapter().getView(3, null, settings).findViewById(R.id.txtTitle)));
        clickItem(settings, 3);
        assertEquals("Russian", ShadowToast.getTextOfLatestToast());
        assertEquals("Играть", text(menu.findViewById(R.id.game)));
    }

    @Test
    public void resetAsksThenDeletesTheSavedSettingsAndProgress() {
        startGame();
        File saved = new File(menu.getApplicationInfo().dataDir, "shared_prefs");
        // Starting the menu already writes preferences, so the folder is not empty before the
        // reset.
        assertTrue(saved.list().length > 0);
        clickItem(openSettings(), 4);
        Dialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Сброс", text(ask.findViewById(R.id.title)));
        assertEquals("Сбросить весь прогресс и настройки?", text(ask.findViewById(R.id.message)));
        // Reset confirms first, then deletes the preference files and exits the process. This
        // manager allows every permission but turns System.exit into a SecurityException, so the
        // test can afterwards check the empty folder and the toast. The finally block removes the
        // manager for the tests that follow.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            ask.findViewById(R.id.positive_button).performClick();
            idle(20);
            fail("the game did not exit");
        } catch (SecurityException exit) {
            assertEquals(0, saved.list().length);
            assertEquals("Прогресс сброшен", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void linksOpenFromSettingsAndTheMenu() {
        startGame();
        ListView settings = openSettings();
        // Items 5 and 7 open view intents with fixed links, and item 6 opens the share chooser.
        // onCat opens the store page of another package.
        clickItem(settings, 5);
        assertEquals("https://social.example/sample_page", shadowOf(menu).getNextStartedActivity().getDataString());
        clickItem(settings, 6);
        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals("Поделиться", share.getStringExtra(Intent.EXTRA_TITLE));
        clickItem(settings, 7);
        assertEquals("market://search?q=pub:SampleDeveloper", shadowOf(menu).getNextStartedActivity().getDataString());
        menu.onCat(menu.findViewById(R.id.game));
        idle(20);
        assertEquals("market://details?id=ru.pelveno.eraserpicquiz2", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void soundsAndVibrationFollowTheSettings() {
        // Every media source is stubbed as 100 ms long, so the shadow player can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        startGame();
        menu.soundPlayer.clic();
        assertTrue(SoundPlayer.mediaPlayer.isPlaying());
        Vibrator vibrator = (Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE);
        // With the default settings a click plays a sound and does not vibrate.
        assertFalse(shadowOf(vibrator).isVibrating());
        ListView settings = openSettings();
        clickItem(settings, 0);
        clickItem(settings, 1);
        // After sound is turned off and vibration on, the static player stays null and the click
        // vibrates for 40 ms.
        menu.soundPlayer.clic();
        assertNull(SoundPlayer.mediaPlayer);
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void bannersSitOnTheScreensAndNoInterstitialEverShows() {
        MainActivity game = play();
        // On both screens a banner AdView is the first child of AdMobADV.
        assertTrue(((LinearLayout) menu.findViewById(R.id.AdMobADV)).getChildAt(0) instanceof AdView);
        assertTrue(((LinearLayout) game.findViewById(R.id.AdMobADV)).getChildAt(0) instanceof AdView);
        // Runs 201 seconds of looper time in one-second chunks, then pauses, stops and destroys
        // the game. None of this may start an activity or show a dialog.
        for (int second = 0; second < 201; second++) {
            idle(1000);
        }
        assertNull(shadowOf(game).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        gameController.pause().stop().destroy();
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
