/*
 * Builds the rows of a settings list, each with text from the supplied array and an icon chosen by
 * its position. Rows 0 to 2 show an on or off icon from the stored sound, vibration and display
 * flags, and row 3 shows a language icon and text from the stored language index. Rows 4 to 7 get
 * fixed icons. The preferences are read again on every getView call, so a row shows the stored
 * value as of when it was last drawn.
 */
package ru.pelveno.eraserpicquiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Works only with the shared preferences files named in getView; it writes none of them.
 */
public class SetingAdapter extends ArrayAdapter<String> {
    /**
     * Reassigned on each getView call, so these hold the views of the most recently built row.
     */
    TextView title;
    ImageView icon;
    private final Context context;
    SharedPreferences prefLang;
    private final String[] values;
    public static String TIT[];
    int backColor;
    int lang;

    public SetingAdapter(Context context, String[] values) {
        super(context, R.layout.seting_adapter, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        // Fixed at eight rows to match positions 0 to 7 in getView, so values needs at least eight
        // entries or values[position] throws.
        return 8;
    }

    /**
     * Inflates a fresh row every time instead of reusing convertView; the annotation silences the
     * lint warning about that.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.seting_adapter, parent, false);
        title = (TextView) myView.findViewById(R.id.txtTitle);
        icon = (ImageView) myView.findViewById(R.id.icon);
        title.setText(values[position]);

        SharedPreferences prefSound = context.getSharedPreferences("Pref_sound", Context.MODE_PRIVATE);
        // Each flag is stored under the key "true"; with nothing stored, sound and display default
        // to on and vibration to off.
        boolean sound= prefSound.getBoolean("true", true);

        SharedPreferences prefVibro = context.getSharedPreferences("Pref_vibro", Context.MODE_PRIVATE);
        boolean vibro= prefVibro.getBoolean("true", false);

        SharedPreferences prefDisplay = context.getSharedPreferences("Pref_display", Context.MODE_PRIVATE);
        boolean display= prefDisplay.getBoolean("true", true);

        SharedPreferences prefLang = context.getSharedPreferences("Pref_lang", Context.MODE_PRIVATE);
        // With nothing stored this is 0, which selects the Russian row below.
        int lang= prefLang.getInt("lang", 0);


        if(sound==true){
            if (position == 0) {
                icon.setBackgroundResource(R.drawable.sound_on);
            }
        }else if(sound==false)
            if (position == 0) {
            icon.setBackgroundResource(R.drawable.sound_off);
        }
        if(vibro==true){
            if (position == 1) {
                icon.setBackgroundResource(R.drawable.vibro_on);
            }
        }else if(vibro==false)
            if (position == 1) {
                icon.setBackgroundResource(R.drawable.vibro_off);
            }
        if(display==true){
            if (position == 2) {
                icon.setBackgroundResource(R.drawable.display_on);
            }
        }else if(display==false)
            if (position == 2) {
                icon.setBackgroundResource(R.drawable.display_off);
            }
        // Index 0 means Russian; any other value, for example 1, gives the English icon and text,
        // overriding values[3].
        if(lang==0){
            if (position == 3) {
                icon.setBackgroundResource(R.drawable.lang_rus);
                title.setText("Русский язык");
            }
        }else
            if (position == 3) {
                icon.setBackgroundResource(R.drawable.lang_eng);
                title.setText("English language");
            }


        // Rows 4 to 7 keep their text from values and get icons that do not depend on preferences.
        if (position == 4) {
            icon.setBackgroundResource(R.drawable.reset);
        }
        if (position == 5) {
            icon.setBackgroundResource(R.drawable.vk);
        }
        if (position == 6) {
            icon.setBackgroundResource(R.drawable.share);
        }
        if (position == 7) {
            icon.setBackgroundResource(R.drawable.market);
        }
        return myView;
    }

}
