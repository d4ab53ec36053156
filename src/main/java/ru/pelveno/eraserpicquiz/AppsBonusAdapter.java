/*
 * List adapter that shows one row per promoted app, ten rows in all, with a title from values, an
 * icon from ICONS and a status line from the localized app string array. For each row it rereads
 * the per-app preference flags that AppListener writes. When the flag for that row's app is set,
 * the status switches to a red "granted" text; otherwise it shows the default text. Row positions
 * 0 to 9 follow the same package order that AppListener checks.
 */
package ru.pelveno.eraserpicquiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class AppsBonusAdapter extends ArrayAdapter<String> {
    int backColor;
    int lang;
    SharedPreferences prefLang;
    public static String[] TIT;
    /**
     * Reloaded on every getView call; index 1 holds the default status text and index 2 the
     * rewarded status text.
     */
    public static String[] OPI;
    private final Context context;
    private final String[] values;
    /**
     * Its length fixes the row count, and its order must match both values and the position checks
     * in getView.
     */
    public static final int[] ICONS = new int[]{
            R.drawable.fonarik,
            R.drawable.victorina,
            R.drawable.relax,
            R.drawable.compress,
            R.drawable.frames,
            R.drawable.glasse,
            R.drawable.kot,
            R.drawable.find,
            R.drawable.find2,
            R.drawable.items
    };

    public AppsBonusAdapter(Context context, String[] values) {
        // Resource id 0 and an empty backing list: rows come only from getCount and getView, not
        // from ArrayAdapter's own list.
        super(context, 0);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        // values must hold at least ten entries, or values[position] throws for the higher
        // positions.
        return ICONS.length;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {

        // All ten flags are read for every row, so the list reflects any reward committed since
        // the last redraw.
        SharedPreferences prefFonarik;
        prefFonarik = context.getSharedPreferences("Pref_fonarik", Context.MODE_PRIVATE);
        final boolean fonarik = prefFonarik.getBoolean("true", false);

        SharedPreferences prefVictorina;
        prefVictorina = context.getSharedPreferences("Pref_victorina", Context.MODE_PRIVATE);
        final boolean victorina = prefVictorina.getBoolean("true", false);

        SharedPreferences prefRelax;
        prefRelax = context.getSharedPreferences("Pref_relax", Context.MODE_PRIVATE);
        final boolean relax = prefRelax.getBoolean("true", false);

        SharedPreferences prefCompress;
        prefCompress = context.getSharedPreferences("Pref_compress", Context.MODE_PRIVATE);
        final boolean compress = prefCompress.getBoolean("true", false);

        SharedPreferences prefFrames;
        prefFrames = context.getSharedPreferences("Pref_frames", Context.MODE_PRIVATE);
        final boolean frames = prefFrames.getBoolean("true", false);

        SharedPreferences prefGlass;
        prefGlass = context.getSharedPreferences("Pref_glass", Context.MODE_PRIVATE);
        final boolean glass = prefGlass.getBoolean("true", false);

        SharedPreferences prefBeard;
        prefBeard = context.getSharedPreferences("Pref_beard", Context.MODE_PRIVATE);
        final boolean beard = prefBeard.getBoolean("true", false);

        SharedPreferences prefFind;
        prefFind = context.getSharedPreferences("Pref_find", Context.MODE_PRIVATE);
        final boolean find = prefFind.getBoolean("true", false);

        SharedPreferences prefFind2;
        prefFind2 = context.getSharedPreferences("Pref_finds", Context.MODE_PRIVATE);
        final boolean find2 = prefFind2.getBoolean("true", false);

        SharedPreferences prefItems;
        prefItems = context.getSharedPreferences("Pref_items", Context.MODE_PRIVATE);
        final boolean items = prefItems.getBoolean("true", false);

        prefLang = context.getSharedPreferences("Pref_lang", Context.MODE_PRIVATE);
        lang = prefLang.getInt("lang", 0);
        if (lang == 0) {
            OPI = context.getResources().getStringArray(R.array.app_rus);
        } else {
            OPI = context.getResources().getStringArray(R.array.app_eng);
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call, and convertView is ignored.
        View myView = inflater.inflate(R.layout.bonusadapter, parent, false);

        TextView title = (TextView) myView.findViewById(R.id.title);
        TextView opis = (TextView) myView.findViewById(R.id.opis);
        ImageView imgView = (ImageView) myView.findViewById(R.id.imgView);

        title.setText(values[position]);
        imgView.setImageResource(ICONS[position]);
        // Set first as the default, so a row whose flag is false keeps this text in the layout's
        // own color.
        opis.setText(OPI[1]);


        // Example: with the "Pref_compress" flag true, only position 3 turns red with OPI[2];
        // every other row keeps OPI[1].
        if (fonarik && position == 0) {
            opis.setTextColor(Color.RED);
            opis.setText(OPI[2]);
        }
        if (victorina && position == 1) {
            opis.setTextColor(Color.RED);
            opis.setText(OPI[2]);
        }
        if (relax && position == 2) {
            opis.setTextColor(Color.RED);
            opis.setText(OPI[2]);
        }
        if (compress && position == 3) {
            opis.setTextColor(Color.RED);
            opis.setText(OPI[2]);
        }
        if (frames && position == 4) {
            opis.setTextColor(Color.RED);
            opis.setText(OPI[2]);
        }
        if (glass && position == 5) {
            opis.setTextColor(Color.RED);
            opis.setText(OPI[2]);
        }
        if (beard && position == 6) {
            opis.setTextColor(Color.RED);
            opis.setText(OPI[2]);
        }
        if (find && position == 7) {
            opis.setTextColor(Color.RED);
            opis.setText(OPI[2]);
        }
        if (find2 && position == 8) {
            opis.setTextColor(Color.RED);
            opis.setText(OPI[2]);
        }
        if (items && position == 9) {
            opis.setTextColor(Color.RED);
            opis.setText(OPI[2]);
        }

        return myView;
    }
}
