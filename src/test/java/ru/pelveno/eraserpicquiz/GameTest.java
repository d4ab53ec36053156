/*
 * Plays the game screen through its views as a player would. Each test starts a round with play()
 * from GameRun, then touches keys, cells, hint buttons and the scratch layer, and checks the
 * cells, keyboard, coins, dialogs and animations that follow. The helpers key and spell find
 * visible keyboard keys by letter and touch them in order. setCoins writes a coin count the way
 * the game stores it, and drag sweeps one finger across the scratch layer at one height. Timing
 * rests on idle and settle, so an assertion on a moving view holds only once the looper clock has
 * run far enough for that frame.
 */
package ru.pelveno.eraserpicquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravivo.WScratchView;
import com.example.android.trivialdrivesample.util.IabBroadcastReceiver;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class GameTest extends GameRun {

    /**
     * Only visible keys count, because a key placed into a cell turns invisible. When two visible
     * keys show the same letter, the first in array order is returned. When no visible key
     * matches, the test fails instead of getting null.
     */
    static TextView key(MainActivity game, char letter) {
        for (TextView key : game.buttonKeword) {
            if (key.getVisibility() == View.VISIBLE && text(key).equals("" + letter)) {
                return key;
            }
        }
        throw new AssertionError("no key " + letter);
    }

    /**
     * Keys are touched one letter at a time, with 20 ms of looper time after each touch, so the
     * letters go into the cells in the order given. A letter that is not on the visible keyboard
     * fails the test.
     */
    static void spell(MainActivity game, String letters) {
        for (char letter : letters.toCharArray()) {
            touch(key(game, letter));
        }
    }

    /**
     * Sets the coin count without going through the game. The number is encoded with DecodeInt
     * under the key "bonus" and stored as a String in Pref_bonus, where the menu test also reads
     * the encoded starting coins. commit writes synchronously, so the game's next read sees the
     * new value.
     */
    static void setCoins(Context context, int coins) {
        context.getSharedPreferences("Pref_bonus", Context.MODE_PRIVATE).edit()
                .putString("bonus", new String(DecodeInt.encode("" + coins, "bonus"))).commit();
    }

    /**
     * Makes one stroke from x 0 to the view's full width at height y, with event times of 0, 10
     * and 20 ms. The events go straight to the view with no idling, so any work they post to the
     * looper runs only on a later idle.
     */
    static void drag(WScratchView view, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, view.getWidth(), y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
    }

    @Test
    public void roundShowsPictureCellsKeyboardAndHints() {
        MainActivity game = play();
        // With no saved position, the first round is КОТ.
        assertEquals("КОТ", game.randKeword.word);
        // The word's three letters take three cells in the first row and none in the second. The
        // keyboard has 8 + 8 = 16 keys in two rows, and there are two hint buttons.
        assertEquals(3, game.linerLayout1.getChildCount());
        assertEquals(0, game.linerLayout2.getChildCount());
        assertEquals(8, game.linerLayout3.getChildCount());
        assertEquals(8, game.linerLayout4.getChildCount());
        assertEquals(2, game.linerLayout5.getChildCount());
        for (char letter : "КОТ".toCharArray()) {
            key(game, letter);
        }
        assertNotNull(game.voprosImage.getDrawable());
        // The bar starts at 30. The scratching test expects it to fall by each whole percent
        // cleared.
        assertEquals(30, game.progresBar.getProgress());
    }

    @Test
    public void theGameScreenSpeaksTheLanguageChosenInTheMenu() {
        startGame();
        // Settings item 3 switches the language. The next game screen must use it for the word
        // list, the hint dialog and the coin offers.
        clickItem(openSettings(), 3);
        menu.findViewById(R.id.game).performClick();
        idle(20);
        MainActivity game = follow(menu, MainActivity.class).get();
        assertEquals("CAT", game.randKeword.word);
        game.buttonPods[1].performClick();
        idle(20);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Remove letters", text(ask.findViewById(R.id.title)));
        assertEquals("Remove the extra letters from the keyboard for 100 coins?", text(ask.findViewById(R.id.message)));
        game.money.performClick();
        idle(20);
        ListView offers = ShadowDialog.getLatestDialog().findViewById(R.id.bonus);
        assertEquals("Buy 300 coins", text(offers.getAdapter().getView(0, null, offers).findViewById(R.id.txtTitle)));
    }

    @Test
    public void twoWordAnswerFillsEachRowWithItsWord() {
        // Position is the saved round index. At 4 the answer ВОЗДУШНЫЙШАР has 12 letters, split
        // into rows of 9 and 3, one row for each of its two words.
        prefs("Pref_position").edit().putInt("position", 4).commit();
        MainActivity game = play();
        assertEquals("ВОЗДУШНЫЙШАР", game.randKeword.word);
        assertEquals(9, game.linerLayout1.getChildCount());
        assertEquals(3, game.linerLayout2.getChildCount());
    }

    @Test
    public void scratchingClearsTheLayerAndStopsPastThirtyPercent() {
        MainActivity game = play();
        WScratchView layer = game.scratchView;
        assertEquals(0, layer.getScratchedRatio(), 0);
        // A stroke across the middle clears more than 5 percent. The bar then reads 30 minus the
        // whole percent cleared: for example, 8.7 percent cleared gives 30 - 8 = 22.
        drag(layer, layer.getHeight() / 2f);
        float cleared = layer.getScratchedRatio() * 100;
        assertTrue(cleared > 5);
        assertEquals(30 - (int) cleared, game.progresBar.getProgress());
        // Four more strokes at 0, 1/4, 1/2 and 3/4 of the height push the ratio past 0.3. After
        // that the layer is no longer scratchable, and one more stroke near the bottom leaves the
        // ratio exactly where it was.
        for (int row = 0; row < 4; row++) {
            drag(layer, layer.getHeight() * row / 4f);
        }
        float stopped = layer.getScratchedRatio();
        assertTrue(stopped > 0.3f);
        assertFalse(layer.isScratchable());
        drag(layer, layer.getHeight() - 1);
        assertEquals(stopped, layer.getScratchedRatio(), 0);
    }

    @Test
    public void theLayerCountsSampledPixelsAndIsClearedWholeOrLaidBack() {
        WScratchView layer = play().scratchView;
        drag(layer, layer.getHeight() / 2f);
        float cleared = layer.getScratchedRatio();
        // The form that takes an argument must agree with the default ratio to within 0.02.
        assertEquals(cleared, layer.getScratchedRatio(3), 0.02f);
        // setScratchAll(false) leaves the scratched area alone. setScratchAll(true) clears the
        // whole layer to a ratio of 1, and resetView lays the layer back at 0.
        layer.setScratchAll(false);
        assertEquals(cleared, layer.getScratchedRatio(), 0);
        layer.setScratchAll(true);
        assertEquals(1, layer.getScratchedRatio(), 0);
        layer.resetView();
        assertEquals(0, layer.getScratchedRatio(), 0);
    }

    @Test
    public void aKeyFillsTheFirstEmptyCellAndAFilledCellGivesItBack() {
        MainActivity game = play();
        TextView key = key(game, 'К');
        // A key goes into the first empty cell and hides itself.
        touch(key);
        assertEquals("К", text(game.buttonWord[0]));
        assertEquals(View.INVISIBLE, key.getVisibility());
        // The 100 ms idle lets the bounce of the newly filled cell 1 begin, which shows as a
        // negative translationY.
        touch(key(game, 'Т'));
        idle(100);
        assertTrue(game.buttonWord[1].getTranslationY() < 0);
        // Touching cell 0 empties it and makes К visible again. The next key, О, therefore goes
        // into the freed cell 0 and not after Т.
        touch(game.buttonWord[0]);
        assertEquals("", text(game.buttonWord[0]));
        assertEquals(View.VISIBLE, key.getVisibility());
        touch(key(game, 'О'));
        assertEquals("О", text(game.buttonWord[0]));
    }

    @Test
    public void aWrongWordFlashesRedAndGivesTheLastLetterBack() {
        MainActivity game = play();
        TextView last = key(game, 'К');
        // Spelling ТОК fills all three cells with a wrong answer.
        spell(game, "ТО");
        touch(last);
        // The row container gets the shake animation at once. Cell 2 turns red by 160 ms and is
        // white again by about 1660 ms.
        assertSame(game.animat_shaki, game.linerPublic.getAnimation());
        idle(160);
        assertEquals(Color.RED, game.buttonWord[2].getCurrentTextColor());
        idle(1500);
        assertEquals(Color.WHITE, game.buttonWord[2].getCurrentTextColor());
        // Only the last letter goes back to its key, so Т stays in cell 0. No round dialog opens.
        assertEquals("Т", text(game.buttonWord[0]));
        assertEquals("", text(game.buttonWord[2]));
        assertEquals(View.VISIBLE, last.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRightWordWinsTheRoundAndTheNextWordComes() {
        MainActivity game = play();
        // A short scratch first, so that the win dialog can be seen resetting the layer to 0.
        drag(game.scratchView, 10);
        spell(game, "КОТ");
        // After КОТ, the last cell starts bouncing within 60 ms, and the round dialog is up by 500
        // ms with its own three-cell row.
        idle(60);
        assertTrue(game.buttonWord[2].getTranslationY() < 0);
        idle(440);
        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals("Раунд пройден!", text(won.findViewById(R.id.title)));
        assertEquals(3, ((LinearLayout) won.findViewById(R.id.linerLayout1)).getChildCount());
        assertEquals(0, game.scratchView.getScratchedRatio(), 0);
        View coin = won.findViewById(R.id.mone_round);
        // The dialog button sends the coin flying, which shows as a nonzero translationX after 150
        // ms. The dialog then closes and round 2 loads ДОМ.
        won.findViewById(R.id.positive_button).performClick();
        idle(150);
        assertNotEquals(0, coin.getTranslationX(), 0);
        idle(400);
        settle();
        assertFalse(won.isShowing());
        assertEquals("ДОМ", game.randKeword.word);
        assertEquals(3, game.linerLayout1.getChildCount());
        assertEquals("2", text(game.round));
        // 205 is the 200 starting coins plus 5 for the round.
        assertEquals("205", text(game.money));
    }

    @Test
    public void afterTheLastWordTheFirstComesAgain() {
        // Position 9 holds САМОЛЁТ. Winning it wraps the game back to КОТ and round 1.
        prefs("Pref_position").edit().putInt("position", 9).commit();
        MainActivity game = play();
        spell(game, "САМОЛЁТ");
        idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        idle(400);
        settle();
        assertEquals("КОТ", game.randKeword.word);
        assertEquals("1", text(game.round));
    }

    @Test
    public void openALetterAsksThenFillsItInGreenForFiftyCoins() {
        MainActivity game = play();
        game.buttonPods[0].performClick();
        idle(20);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Открыть букву", text(ask.findViewById(R.id.title)));
        assertEquals("Открыть одну букву за 50 монет?", text(ask.findViewById(R.id.message)));
        // Confirming costs 50 of the 200 starting coins. The first letter К goes into cell 0,
        // which is then disabled and given the green background, so the player cannot give it
        // back.
        ask.findViewById(R.id.positive_button).performClick();
        settle();
        assertFalse(ask.isShowing());
        assertEquals("К", text(game.buttonWord[0]));
        assertFalse(game.buttonWord[0].isEnabled());
        assertEquals(R.drawable.bg_gren, shadowOf(game.buttonWord[0].getBackground()).getCreatedFromResId());
        assertEquals("150", text(game.money));
    }

    @Test
    public void openALetterTakesAKeyThatNoOtherCellHolds() {
        MainActivity game = play();
        // О and К already sit in cells 0 and 1, so the opened К must come from a key that no cell
        // holds.
        spell(game, "ОК");
        game.buttonPods[0].performClick();
        idle(20);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        settle();
        assertEquals("К", text(game.buttonWord[0]));
        Set<Integer> held = new HashSet<Integer>();
        // visiblePosition[cell] is the key index for each filled cell. Every index must be unique,
        // and exactly those keys must be invisible.
        for (int cell = 0; cell < game.text.length; cell++) {
            if (game.text[cell] != null) {
                assertTrue(held.add(game.visiblePosition[cell]));
            }
        }
        for (int k = 0; k < game.buttonKeword.length; k++) {
            assertEquals(held.contains(k) ? View.INVISIBLE : View.VISIBLE, game.buttonKeword[k].getVisibility());
        }
    }

    @Test
    public void removeLettersAsksThenKeepsOnlyTheWordsKeysForHundredCoins() {
        MainActivity game = play();
        game.buttonPods[1].performClick();
        idle(20);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Убрать буквы", text(ask.findViewById(R.id.title)));
        // Costs 100 coins. Only the keys whose letter appears in КОТ stay visible, and the hint
        // button is disabled.
        ask.findViewById(R.id.positive_button).performClick();
        settle();
        for (TextView key : game.buttonKeword) {
            assertEquals("КОТ".contains(text(key)), key.getVisibility() == View.VISIBLE);
        }
        assertEquals("100", text(game.money));
        assertFalse(game.buttonPods[1].isEnabled());
    }

    @Test
    public void hintsWithoutEnoughCoinsOpenTheCoinsDialog() {
        MainActivity game = play();
        // Coins are changed after the screen has opened, so the hint buttons must read the stored
        // count when clicked. At 99, the 100-coin hint goes straight to the coins dialog, while
        // the 50-coin hint still asks first.
        setCoins(game, 99);
        game.buttonPods[1].performClick();
        idle(20);
        assertEquals("Получить монеты", text(ShadowDialog.getLatestDialog().findViewById(R.id.title)));
        game.buttonPods[0].performClick();
        idle(20);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Открыть букву", text(ask.findViewById(R.id.title)));
        // Closing the question leaves cell 0 empty. At 49 coins, neither hint is affordable.
        ask.findViewById(R.id.close_button).performClick();
        settle();
        assertFalse(ask.isShowing());
        assertEquals("", text(game.buttonWord[0]));
        setCoins(game, 49);
        game.buttonPods[0].performClick();
        idle(20);
        assertEquals("Получить монеты", text(ShadowDialog.getLatestDialog().findViewById(R.id.title)));
    }

    @Test
    public void buyingCoinsGoesToBillingWhichAnswersUnpaidUnlessATestPaid() {
        MainActivity game = play();
        game.money.performClick();
        idle(20);
        ListView offers = ShadowDialog.getLatestDialog().findViewById(R.id.bonus);
        // Without a paid mark, billing answers with an error that is shown in an alert, and the
        // coins stay at 200.
        clickItem(offers, 0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Error: Error purchasing: "));
        assertEquals("200", text(game.money));

        // markPaid makes the next purchase of SKU_100 succeed. It adds 300 coins to reach 500,
        // shows a toast and consumes the purchase, so a new inventory query no longer lists it.
        IabHelper.markPaid(MainActivity.SKU_100);
        game.money.performClick();
        idle(20);
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.bonus), 0);
        assertEquals("500", text(game.money));
        assertEquals("Вы получили монеты: 300", ShadowToast.getTextOfLatestToast());
        assertNull(inventory(game).getPurchase(MainActivity.SKU_100));

        game.money.performClick();
        idle(20);
        // Offer 1 leads to the partner apps screen and not to billing.
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.bonus), 1);
        assertEquals(AppsBonus.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    static Inventory inventory(Context context) {
        Inventory[] found = new Inventory[1];
        try {
            // The helper is built with an empty key. found[0] is read right after the call, so
            // this relies on the listener running before queryInventoryAsync returns; otherwise
            // the result would be null.
            new IabHelper(context, "").queryInventoryAsync((IabResult result, Inventory inventory) -> found[0] = inventory);
        } catch (IabHelper.IabAsyncInProgressException e) {
            throw new AssertionError(e);
        }
        return found[0];
    }

    @Test
    public void billingConsumesABonusLeftAtStartAndQueriesAgainWhenPurchasesChange() {
        // A purchase marked paid before start is consumed while the game starts.
        IabHelper.markPaid(MainActivity.SKU_100);
        MainActivity game = play();
        assertNull(inventory(game).getPurchase(MainActivity.SKU_100));
        IabHelper.markPaid(MainActivity.SKU_100);
        // One marked later is consumed when the purchases-changed broadcast arrives. In both cases
        // the coins stay at 200.
        game.sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        idle(20);
        assertNull(inventory(game).getPurchase(MainActivity.SKU_100));
        assertEquals("200", text(game.money));
    }

    @Test
    public void shareOpensAChooserAndBackClosesTheGameAndLetsBillingGo() {
        MainActivity game = play();
        // onShape and onClicNazad are called directly with any view as their argument.
        game.onShape(game.money);
        idle(20);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Поделиться", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // Going back must finish the activity and set mHelper to null before the controller
        // destroys it.
        game.onClicNazad(game.money);
        assertTrue(game.isFinishing());
        assertNull(game.mHelper);
        gameController.pause().stop().destroy();
    }

    @Test
    public void hintButtonsBounceEveryFifteenSeconds() {
        MainActivity game = play();
        // At 14 s the first hint button is still at rest, and by 15.1 s it is moving up. The
        // second button starts between 15.1 and 16.3 s.
        idle(14000);
        assertEquals(0, game.buttonPods[0].getTranslationY(), 0);
        idle(1100);
        assertTrue(game.buttonPods[0].getTranslationY() < 0);
        assertEquals(0, game.buttonPods[1].getTranslationY(), 0);
        idle(1200);
        assertTrue(game.buttonPods[1].getTranslationY() < 0);
    }
}
