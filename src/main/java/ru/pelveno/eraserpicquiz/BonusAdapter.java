/*
 * Two-row list adapter in which each row shows the title at its position in values next to a coin
 * image.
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

import javax.annotation.Nonnull;

public class BonusAdapter extends ArrayAdapter<String> {
    int backColor;
    /**
     * Reassigned on every getView call, so these fields only hold the views of the most recently
     * built row.
     */
    TextView title;
    ImageView icon;
    int lang;
    SharedPreferences prefLang;
    private final Context context;
    private final String[] values;

    public BonusAdapter(@Nonnull Context context, String[] values) {
        super(context, 0);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        // A fixed count of two rows, so values needs at least two entries no matter how long it
        // is.
        return 2;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row, and convertView is ignored.
        View myView = inflater.inflate(R.layout.bonus_adapter, parent, false);

        title = (TextView) myView.findViewById(R.id.txtTitle);
        icon = (ImageView) myView.findViewById(R.id.icon);

        title.setText(values[position]);
        icon.setBackgroundResource(R.drawable.coin);


        return myView;
    }
}
