/*
 * Produces a 16-tile letter set for a word puzzle: random_abc stores a random ordering of the
 * distinct uppercase characters of a source text in ran_abc, and random_word must run after it,
 * since it pads the space-free answer with ran_abc, keeps 16 characters and shuffles them.
 */
package ru.pelveno.eraserpicquiz;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Random;

public class RandomKeword {
    char cm;
    int countColumn = 0;
    boolean booleanColumn;
    Random rand;
    StringBuilder sb;
    String word;
    String ran_abc;
    String ran_abc2;
    ArrayList<String> keword = new ArrayList<String>();

    @SuppressLint("DefaultLocale")
    public String random_abc(String text) {

        sb = null;
        ran_abc = null;
        ran_abc2 = null;
        String abc = text.toUpperCase();
        rand = new Random();
        sb = new StringBuilder();
        do {
            // Each pick removes every copy of the chosen character, so each distinct character
            // appears once, e.g. "aba" gives "AB" or "BA"; an empty text makes nextInt(0) throw on
            // the first pass.
            int index = rand.nextInt(abc.length());
            sb.append(abc.substring(index, index + 1));
            abc = abc.replace(abc.substring(index, index + 1), "");
        }
        while (abc.length() != 0);
        return ran_abc = sb.toString();
    }

    @SuppressLint("DefaultLocale")
    public ArrayList<String> random_word(String text) {
        String stringWord = text.toUpperCase();
        String[] arrayWords= stringWord.split("");

        if (stringWord.contains(" ")){
            int i;
            booleanColumn = true;
            // countColumn ends as the number of characters before the first space, e.g. "RED CAT"
            // gives 3.
            for (i = 0; i < arrayWords.length && !arrayWords[i].contains(" "); i++) {
                countColumn = i + 1;
            }

        }else booleanColumn = false;

        word = stringWord.replaceAll(" ","");
        keword.clear();
        // Requires word plus ran_abc to hold at least 16 characters; keword is cleared above
        // because the same list is refilled and returned on every call.
        String letters = (word.concat(ran_abc)).substring(0, 16);


        char[] chars = letters.toCharArray();

        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int pos = i + (int) (Math.random() * (len - i));
            char tmp = chars[i];
            chars[i] = chars[pos];
            chars[pos] = tmp;
        }
        ran_abc2 = String.valueOf(chars);

        for (int i = 0; i < ran_abc2.length(); i++) {
            cm = ran_abc2.charAt(i);
            keword.add("" + cm);
        }

        return keword;
    }
}
