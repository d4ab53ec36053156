package ru.pelveno.eraserpicquiz;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AppsBonus extends Activity {
    /**
     * Static, so each creation of this activity overwrites it; it holds the row titles handed to
     * the adapter, in the same order as the positions handled by the click switch.
     */
    public static String[] CONTENT;
    /**
     * Localized messages; only index 2 is read here, as the toast text for a flagged row, so the
     * chosen array needs at least three entries.
     */
    public static String[] OPI;
    /**
     * 0 selects the Russian arrays; any other stored value selects English.
     */
    int lang;
    SharedPreferences prefLang;
    private AdView adView;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this list is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bonus);

        final SharedPreferences prefFonarik;
        // Each per-app file below is read only through the boolean key "true", and each is final
        // so the anonymous click listener can capture it.
        prefFonarik = getSharedPreferences("Pref_fonarik", Context.MODE_PRIVATE);

        final SharedPreferences prefVictorina;
        prefVictorina = getSharedPreferences("Pref_victorina", Context.MODE_PRIVATE);

        final SharedPreferences prefRelax;
        prefRelax = getSharedPreferences("Pref_relax", Context.MODE_PRIVATE);

        final SharedPreferences prefCompress;
        prefCompress = getSharedPreferences("Pref_compress", Context.MODE_PRIVATE);

        final SharedPreferences prefFrames;
        prefFrames = getSharedPreferences("Pref_frames", Context.MODE_PRIVATE);

        final SharedPreferences prefGlass;
        prefGlass = getSharedPreferences("Pref_glass", Context.MODE_PRIVATE);

        final SharedPreferences prefBeard;
        prefBeard = getSharedPreferences("Pref_beard", Context.MODE_PRIVATE);

        final SharedPreferences prefFind;
        prefFind = getSharedPreferences("Pref_find", Context.MODE_PRIVATE);

        final SharedPreferences prefFind2;
        // Reads the file "Pref_finds", which is separate from "Pref_find" above, so rows 7 and 8
        // are flagged independently.
        prefFind2 = getSharedPreferences("Pref_finds", Context.MODE_PRIVATE);

        final SharedPreferences prefItems;
        prefItems = getSharedPreferences("Pref_items", Context.MODE_PRIVATE);

        prefLang = getSharedPreferences("Pref_lang", Context.MODE_PRIVATE);
        // A missing key yields 0, so the Russian arrays are the default until a language is saved.
        lang = prefLang.getInt("lang", 0);

        // Example: a stored lang of 1 fails this test, so OPI comes from app_eng and CONTENT from
        // installTitle_eng.
        if (lang == 0) {
            OPI = getResources().getStringArray(R.array.app_rus);
            CONTENT = getResources().getStringArray(R.array.installTitle_rus);
        } else {
            OPI = getResources().getStringArray(R.array.app_eng);
            CONTENT = getResources().getStringArray(R.array.installTitle_eng);
        }

        ListView lv = (ListView) findViewById(R.id.bonus);
        // Built only after CONTENT is filled; row position N in this list is the case N handled in
        // the click switch.
        AppsBonusAdapter adapter = new AppsBonusAdapter(this, CONTENT);
        lv.setAdapter(adapter);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Positions 0 to 9 each map to one package; any other position matches no
                    // case, and the tap has no effect.
                    switch (position) {
                        case 0:
                            // An absent key reads as false, so the store page opens by default;
                            // only a stored true switches the row to the toast.
                            if (prefFonarik.getBoolean("true", false) != true) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("market://details?id=ru.ex.fonarikb"));
                                startActivity(i);
                            } else
                                Toast.makeText(AppsBonus.this, OPI[2], Toast.LENGTH_LONG).show();
                            break;
                        case 1:
                            if (prefVictorina.getBoolean("true", false) != true) {
                                Intent i2 = new Intent(Intent.ACTION_VIEW);
                                i2.setData(Uri.parse("market://details?id=ru.ex.victorina"));
                                startActivity(i2);
                            } else
                                Toast.makeText(AppsBonus.this, OPI[2], Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            if (prefRelax.getBoolean("true", false) != true) {
                                Intent i3 = new Intent(Intent.ACTION_VIEW);
                                i3.setData(Uri.parse("market://details?id=ru.sound.relaxb"));
                                startActivity(i3);
                            } else
                                Toast.makeText(AppsBonus.this, OPI[2], Toast.LENGTH_LONG).show();
                            break;
                        case 3:
                            if (prefCompress.getBoolean("true", false) != true) {
                                Intent i4 = new Intent(Intent.ACTION_VIEW);
                                i4.setData(Uri.parse("market://details?id=ru.ex.foto"));
                                startActivity(i4);
                            } else
                                Toast.makeText(AppsBonus.this, OPI[2], Toast.LENGTH_LONG).show();
                            break;
                        case 4:
                            if (prefFrames.getBoolean("true", false) != true) {
                                Intent i5 = new Intent(Intent.ACTION_VIEW);
                                i5.setData(Uri.parse("market://details?id=com.ex.fotoframe"));
                                startActivity(i5);
                            } else
                                Toast.makeText(AppsBonus.this, OPI[2], Toast.LENGTH_LONG).show();
                            break;
                        case 5:
                            if (prefGlass.getBoolean("true", false) != true) {
                                Intent i6 = new Intent(Intent.ACTION_VIEW);
                                i6.setData(Uri.parse("market://details?id=com.ex.fotoglasses"));
                                startActivity(i6);
                            } else
                                Toast.makeText(AppsBonus.this, OPI[2], Toast.LENGTH_LONG).show();
                            break;
                        case 6:
                            // The flag file and the package for each row are paired only in this
                            // switch; here Pref_beard is paired with the findkats listing.
                            if (prefBeard.getBoolean("true", false) != true) {
                                Intent i7 = new Intent(Intent.ACTION_VIEW);
                                i7.setData(Uri.parse("market://details?id=com.space.findkats"));
                                startActivity(i7);
                            } else
                                Toast.makeText(AppsBonus.this, OPI[2], Toast.LENGTH_LONG).show();
                            break;
                        case 7:
                            if (prefFind.getBoolean("true", false) != true) {
                                Intent i8 = new Intent(Intent.ACTION_VIEW);
                                i8.setData(Uri.parse("market://details?id=ru.pelveno.kats"));
                                startActivity(i8);
                            } else
                                Toast.makeText(AppsBonus.this, OPI[2], Toast.LENGTH_LONG).show();
                            break;
                        case 8:
                            if (prefFind2.getBoolean("true", false) != true) {
                                Intent i9 = new Intent(Intent.ACTION_VIEW);
                                i9.setData(Uri.parse("market://details?id=ru.pelveno.animal"));
                                startActivity(i9);
                            } else
                                Toast.makeText(AppsBonus.this, OPI[2], Toast.LENGTH_LONG).show();
                            break;
                        case 9:
                            if (prefItems.getBoolean("true", false) != true) {
                                Intent i5 = new Intent(Intent.ACTION_VIEW);
                                i5.setData(Uri.parse("market://details?id=ru.pelveno.items"));
                                startActivity(i5);
                            } else
                                Toast.makeText(AppsBonus.this, OPI[2], Toast.LENGTH_LONG).show();
                            break;

                    }
                } catch (ActivityNotFoundException e) {
                }
            }

        });
        // AdMob
        adView = new AdView(this);

        // The banner needs its unit id and size set before loadAd is called further down.
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);

        // The bonus layout must contain a LinearLayout with this id, or findViewById returns null
        // and addView below fails.
        LinearLayout layout = (LinearLayout)findViewById(R.id.AdMobADV);

        // The view is attached before the request, so the banner appears in place once the ad
        // arrives.
        layout.addView(adView);
        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; onCreate returns without waiting for the banner.
        adView.loadAd(adRequest);
        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        // The interstitial also loads in the background, so it may still be unready when
        // displayInterstitial runs.
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        // Create ad request.
        AdRequest adRequesti = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequesti);

    }

    @Override

    public void onDestroy() {
        super.onDestroy();
        finish();
        // Runs while the activity is being torn down; whether anything appears depends on the
        // interstitial having loaded before this point.
        displayInterstitial();
    }

    /**
     * Checks isLoaded first, so show() is only reached for a finished ad; it relies on
     * interstitial having been assigned in onCreate, and an unloaded ad is simply skipped.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
