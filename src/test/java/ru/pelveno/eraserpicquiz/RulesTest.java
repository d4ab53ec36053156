/*
 * Checks two rules without any activity: the coin encoding round trip, and the keyboard letters
 * RandomKeword builds for a word.
 */
package ru.pelveno.eraserpicquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RulesTest {

    @Test
    public void coinsSurviveTheRoundTripThroughTextAndAreNotKeptPlain() {
        // Includes zero and a negative count. Each encoded string must differ from the plain
        // digits and decode back to them.
        for (int coins : new int[] {0, 5, 200, 12345, -50}) {
            String stored = new String(DecodeInt.encode("" + coins, "bonus"));
            assertNotEquals("" + coins, stored);
            assertEquals("" + coins, DecodeInt.decode(stored.getBytes(), "bonus"));
        }
    }

    @Test
    public void theKeyboardHoldsEveryLetterOfTheWordAmongSixteen() {
        RandomKeword random = new RandomKeword();
        random.random_abc("abcdefghijklmnopqrstuvwxyz");
        // The word comes back upper-cased, and all 16 keys come back. Each letter of the word,
        // repeats included, is removed once, so the keyboard must hold the word's letters as a
        // multiset.
        List<String> keys = new ArrayList<String>(random.random_word("Umbrella"));
        assertEquals("UMBRELLA", random.word);
        assertFalse(random.booleanColumn);
        assertEquals(16, keys.size());
        for (char letter : random.word.toCharArray()) {
            assertTrue(keys.remove("" + letter));
        }
    }
}
