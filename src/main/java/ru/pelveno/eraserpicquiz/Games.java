/*
 * Runs the game's main menu screen. onCreate sets the window flags, loads a banner and an
 * interstitial ad, and schedules activity(). activity() is the setup routine that onStart,
 * onRestart and the language setting also call: it loads Russian or English texts by the language
 * preference, sets a recompressed background and fills the money and round buttons from
 * preferences. Button handlers post their work to the clicked view. The settings and bonus dialogs
 * are inner classes that reuse the activity's fields close, lv, mTitle and mContext, so whichever
 * dialog was built last owns them.
 */
package ru.pelveno.eraserpicquiz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class Games extends Activity {
	Button play, seting, money, round, close;
	TextView mTitle = null;
	View v = null;
	private InterstitialAd interstitial;
	private AdView adView;
	Runnable tas;
	ImageView logo;
	RelativeLayout realActivity;
	Drawable drawable;
	/**
	 * Localised arrays chosen in activity() by lang: CONTENT gives menu texts, titles and the
	 * reset message and toast, SETING_DIALOG and BONUS_DIALOG feed the two dialog lists, and
	 * CONTENT2 is loaded alongside them.
	 */
	String[] CONTENT, SETING_DIALOG, BONUS_DIALOG, CONTENT2;
	/**
	 * position is the saved 0-based level index from Pref_position; round_count is that index plus
	 * one, for display.
	 */
	int position, round_count;
	BonusAdapter adapterbonus;
	/**
	 * The same key is passed to DecodeInt for both encode and decode of the bonus, so the two
	 * calls must keep using this one value.
	 */
	String key = "bonus";
	String bonus;
	int lang;
	AlertDialog.Builder builder;
	Handler hand;
	Context mContext;
	/**
	 * Becomes true once the starting bonus has been written to Pref_bonus, and stays true until
	 * the preference files are deleted by reset.
	 */
	boolean bonus_false;
	ListView lv;
	/**
	 * Deferred call to activity(), handed to the UI thread by the worker thread started in
	 * onCreate.
	 */
	Runnable runn_activity = new Runnable() {
		@Override
		public void run() {
			activity();
		}
	};
	Bitmap bit_fon, bitcompress;
	SetingAdapter adapter;
	SoundPlayer soundPlayer;
	DecodeBitmap decodeBitmap;
	SharedPreferences prefLang, prefPosition, prefBonus, prefBonusFalse;
	DecodeInt decodeInt;

	protected void onCreate(Bundle savedInstanceState) {
		// The display setting written by the settings dialog is read only here, so a change to it
		// applies the next time this activity is created.
		SharedPreferences prefDisplay = getSharedPreferences("Pref_display", MODE_PRIVATE);
		boolean disp = prefDisplay.getBoolean("true", true);
		if (disp == true){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				          WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		// The worker waits 3 ms and then passes activity() to the UI thread, where views may be
		// touched; if it is interrupted, activity() is not run from this path.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					TimeUnit.MILLISECONDS.sleep(3);
					runOnUiThread(runn_activity);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		});
		t.start();
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);
		// The banner goes into the AdMobADV container from the layout, while the interstitial is
		// only preloaded here and shown later through displayInterstitial.
		LinearLayout layout = (LinearLayout) findViewById(R.id.AdMobADV);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest adRequesti = new AdRequest.Builder().build();
		interstitial.loadAd(adRequesti);

	}
	/**
	 * Called only when the device runs API 16 or newer; older devices use setBackgroundDrawable in
	 * activity().
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackground16Plus(Drawable drawable){
		realActivity.setBackground(drawable);
	}
	/**
	 * Each call re-reads every preference and decodes the background again, so the screen reflects
	 * any change made since, such as a language switch.
	 */
	public void activity(){
		   prefLang = getSharedPreferences("Pref_lang", MODE_PRIVATE);
			lang = prefLang.getInt("lang", 0);
			// Any lang other than 0 selects English, so both 1, written by the settings dialog,
			// and unexpected values show English texts.
			if (lang == 0) {
				CONTENT = getResources().getStringArray(R.array.CONTENT_rus);
				SETING_DIALOG = getResources().getStringArray(R.array.SETING_DIALOG_rus);
				BONUS_DIALOG = getResources().getStringArray(R.array.BONUS_DIALOG_rus);
				CONTENT2 = getResources().getStringArray(R.array.seting_rus);
			} else {
				CONTENT = getResources().getStringArray(R.array.CONTENT_eng);
				SETING_DIALOG = getResources().getStringArray(R.array.SETING_DIALOG_eng);
				BONUS_DIALOG = getResources().getStringArray(R.array.BONUS_DIALOG_eng);
				CONTENT2 = getResources().getStringArray(R.array.seting_eng);
			}
			decodeBitmap = new DecodeBitmap();
		soundPlayer = new SoundPlayer(this);
		logo = (ImageView)findViewById(R.id.logo);
		play = (Button) findViewById(R.id.game);
		seting = (Button) findViewById(R.id.seting);
		round = (Button) findViewById(R.id.round);
		money = (Button) findViewById(R.id.money);
		realActivity = (RelativeLayout) findViewById(R.id.realActivity);
		play.setText(CONTENT[1]);
		seting.setText(CONTENT[2]);
		((Button) findViewById(R.id.cat)).setText(SETING_DIALOG[7]);
		// The background is decoded at full size; codec then re-encodes it as JPEG quality 70 and
		// recycles bit_fon, leaving bitcompress as the only usable background bitmap.
		try (InputStream fon = getResources().openRawResource(R.drawable.fon_bg)) {
			bit_fon = BitmapFactory.decodeStream(fon, null, null);
		} catch (IOException e) {
		}
		bitcompress = decodeBitmap.codec(bit_fon, Bitmap.CompressFormat.JPEG, 70);
		drawable = new BitmapDrawable(getResources(), bitcompress);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setBackground16Plus(drawable);
		} else {
			realActivity.setBackgroundDrawable(drawable); 
		}
		prefBonus = getSharedPreferences("Pref_bonus", MODE_PRIVATE); 
		// With nothing stored yet, the default "200" becomes the starting bonus; afterwards
		// Pref_bonus holds the encoded text and the flag stops it being encoded again.
		bonus = prefBonus.getString("bonus", "200");
		prefBonusFalse = getSharedPreferences("Pref_bonus_false", MODE_PRIVATE);
		bonus_false = prefBonusFalse.getBoolean("true", false);
		// При первом запуске сохраняем стартовый бонус в закодированном виде
		if (bonus_false == false) {
		    byte[] important = DecodeInt.encode(bonus, key);
		SharedPreferences.Editor edit = prefBonus.edit();
		// The encoded bytes are stored as a String and turned back into bytes with getBytes before
		// decoding below.
		edit.putString("bonus", new String(important));
		edit.commit();
		SharedPreferences.Editor editt = prefBonusFalse.edit();
		editt.putBoolean("true", true);
		editt.commit();
		}
		// The bonus is read again after the possible write, so it is the encoded form;
		// Integer.valueOf needs the decoded text to be a whole number, e.g. "200" shows 200,
		// otherwise it throws NumberFormatException.
		prefBonus = getSharedPreferences("Pref_bonus", MODE_PRIVATE); 
		bonus = prefBonus.getString("bonus", "0");
		String string = DecodeInt.decode(bonus.getBytes(), key);
	    money.setText(""+Integer.valueOf(string));
	    prefPosition = getSharedPreferences("Pref_position", MODE_PRIVATE);
		// Example: a saved position of 4 shows round 5; with nothing saved the round shows 1.
		position = prefPosition.getInt("position", 0);
		round_count = position;
		round_count++;
		round.setText(""+round_count);
	}
	/**
	 * Posting to the view runs the work after the current click has been dispatched; the other
	 * button handlers follow the same pattern.
	 */
	public void onClicNazad(View view) {
		view.post(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Games.this, MainActivity.class));
				// The custom transition applies to the activity just started, so it must follow
				// startActivity.
				overridePendingTransition(R.anim.animacja1, R.anim.animacja2);
				soundPlayer.clic();
			}
		});
	}
	public void onSeting(View view){
		
		view.post(new Runnable() {
			@Override
			public void run() {
				DialogSeting customizeDialog = new DialogSeting(Games.this);
				customizeDialog.setTitle(CONTENT[2]);
				customizeDialog.show();
				soundPlayer.clic();
			}
		});
	}
	public void onBonus(View view){
		view.post(new Runnable() {
			@Override
			public void run() {
				DialogBonus customizeDialog = new DialogBonus(Games.this);
				customizeDialog.setTitle(CONTENT[5]);
				customizeDialog.show();
				soundPlayer.clic();
			}
		});
	
	}
	/**
	 * Opens a related app's store page through a market link; if no app can handle it, the
	 * exception is swallowed and nothing happens.
	 */
	public void onCat(View view){
		view.post(new Runnable() {
		@Override
		public void run() {
			Intent i = new Intent(Intent.ACTION_VIEW);
		    i.setData(Uri.parse("market://details?id=ru.pelveno.eraserpicquiz2"));
		    try {
		        startActivity(i);
		    } catch (ActivityNotFoundException ex) {
		    }
		}
	});
	}
	/**
	 * Shows the preloaded interstitial only if it has finished loading; otherwise the call does
	 * nothing.
	 */
	public void displayInterstitial() {
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    }
	}
	/**
	 * After a restart the system also calls onStart, so in that sequence activity() runs twice.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		activity();
	}
	/**
	 * Each return to the foreground runs activity() again, picking up changes such as a language
	 * switch or a new bonus value.
	 */
	public void onStart() {
		super.onStart();
		activity();
		
	}
	public void onDestroy(){
		super.onDestroy();	
		finish();

	}
	/**
	 * Confirmation dialog built from reset_custom; the button labels are fixed English text, while
	 * the title and message come from the localised arrays.
	 */
	@SuppressLint("InflateParams")
	public void reset(){
		 builder = new AlertDialog.Builder(this);
		 View view = getLayoutInflater().inflate(
                 R.layout.reset_custom, null);
		 builder.setView(view);
		 TextView title = (TextView) view.findViewById(R.id.title);
		 title.setText(SETING_DIALOG[4]);
		 TextView message = (TextView)view.findViewById(R.id.message);
		 message.setText(CONTENT[3]);
		 final Button positive_button = (Button)view.findViewById(R.id.positive_button);
		 positive_button.setText("Yes");
		 final Button close_button = (Button)view.findViewById(R.id.close_button);
		 close_button.setText("No");
		 final AlertDialog alert = builder.create();
		 alert.show();
		 positive_button.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					v.post(new Runnable() {
						@SuppressLint("SdCardPath")
						public void run() {
							// Удаляем все сохранённые настройки и прогресс
							File sharedPreferenceFile = new File(getApplicationInfo().dataDir + "/shared_prefs/");
				              File[] listFiles = sharedPreferenceFile.listFiles();
				              for (File file : listFiles) {
				                  file.delete();
				              }
					        Toast toast = Toast.makeText(Games.this, CONTENT[4],
					            Toast.LENGTH_SHORT);
					        toast.show();
					        alert.cancel();
					        // Ending the process drops the in-memory SharedPreferences copies that
					        // still hold the deleted values, so the next launch starts from
					        // defaults.
					        System.exit(0);
					        finish();
						 }
					});
				}
			});
		 close_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.cancel();
				}
			});
	}

	/**
	 * Bonus list dialog; choosing item 1 opens AppsBonus, and any choice closes the dialog.
	 */
	public class DialogBonus extends Dialog {
		public DialogBonus(Context context) {
			super(context);
			mContext = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_bonus);
			close = (Button) findViewById(R.id.close);
			lv = (ListView) findViewById(R.id.bonus);
			adapterbonus = new BonusAdapter(Games.this, BONUS_DIALOG);
			mTitle = (TextView) findViewById(R.id.title);
			lv.setAdapter(adapterbonus);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					ConnectivityManager cm = (ConnectivityManager) 
			                getSystemService(Context.CONNECTIVITY_SERVICE);
					// Получаем информацию об активной сети
					NetworkInfo netInfo = cm.getActiveNetworkInfo();
					if (netInfo != null) {
					  netInfo.isConnectedOrConnecting();
					}
					// Only the item at index 1 has an action; every other item just dismisses the
					// dialog.
					if (position == 1) {
						Intent intent = new Intent(Games.this, AppsBonus.class);
						startActivity(intent);
						
					}
					DialogBonus.this.dismiss();
				}
			});
			close.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					DialogBonus.this.dismiss();
				}
			});
		}

		/**
		 * Both setTitle overrides copy the title into the custom title view, because the window
		 * title bar is removed; this works only after the constructor has found mTitle.
		 */
		@Override
		public void setTitle(CharSequence title) {
			super.setTitle(title);
			mTitle.setText(title);
		}

		@Override
		public void setTitle(int titleId) {
			super.setTitle(titleId);
			mTitle.setText(mContext.getResources().getString(titleId));
		}
	}

	/**
	 * Settings list dialog; each row index maps to one action below, and toggles rewrite their
	 * preference under the key "true" and call notifyDataSetChanged so the adapter can redraw the
	 * row's state.
	 */
	public class DialogSeting extends Dialog {
		public DialogSeting(Context context) {
			super(context);
			mContext = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_seting);
			close = (Button) findViewById(R.id.close);
			lv = (ListView) findViewById(R.id.seting);
			adapter = new SetingAdapter(Games.this, SETING_DIALOG);
			mTitle = (TextView) findViewById(R.id.title);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Sound defaults to on, and the click plays only when sound is switched back
					// on, so turning it off makes no sound.
					if (position == 0) {
						SharedPreferences prefSound = getSharedPreferences("Pref_sound", MODE_PRIVATE);
						boolean sound = prefSound.getBoolean("true", true);
							if (sound == true) {
								SharedPreferences.Editor ed = prefSound.edit();
								ed.putBoolean("true", false);
								ed.commit();
							}
							else {
								SharedPreferences.Editor ed = prefSound.edit();
								ed.putBoolean("true", true);
								ed.commit();
								soundPlayer.clic();
							}
						adapter.notifyDataSetChanged();
					}
					if (position == 1) {
						SharedPreferences prefVibro = getSharedPreferences("Pref_vibro", MODE_PRIVATE);
						// Vibration defaults to off, unlike sound and display, which default to
						// on.
						boolean vibro = prefVibro.getBoolean("true", false);
						if (vibro == true) {
							SharedPreferences.Editor ed = prefVibro.edit();
							ed.putBoolean("true", false);
							ed.commit();
						}
						else {
							SharedPreferences.Editor ed = prefVibro.edit();
							ed.putBoolean("true", true);
							ed.commit();
						}
						adapter.notifyDataSetChanged();
					}
					if (position == 2) {
						// Toggles keep-screen-on, which onCreate reads; the default is on.
						SharedPreferences prefDisplay = getSharedPreferences("Pref_display", MODE_PRIVATE);
						boolean disp = prefDisplay.getBoolean("true", true);
						if (disp == true) {
							SharedPreferences.Editor ed = prefDisplay.edit();
							ed.putBoolean("true", false);
							ed.commit();
						}
						else{
							SharedPreferences.Editor ed = prefDisplay.edit();
							ed.putBoolean("true", true);
							ed.commit();
						}
						adapter.notifyDataSetChanged();
					}
					// Language flips between 0 for Russian and 1 for English; activity() reloads
					// the texts, then the dialog closes, so reopening it builds the list from the
					// newly loaded array.
					if (position == 3) {
						prefLang = getSharedPreferences("Pref_lang", MODE_PRIVATE);
						lang = prefLang.getInt("lang", 0);
						if(lang == 0){
							SharedPreferences.Editor ed = prefLang.edit();
							ed.putInt("lang", 1);
							ed.commit();
							Toast toast = Toast.makeText(Games.this, "English",
				                        Toast.LENGTH_SHORT);
				                toast.show();
					    } else {
							SharedPreferences.Editor ed = prefLang.edit();
							ed.putInt("lang", 0);
							ed.commit();
							Toast toast = Toast.makeText(Games.this, "Russian",
				                        Toast.LENGTH_SHORT);
				                toast.show();
					    }
						activity();
						adapter.notifyDataSetChanged();
						DialogSeting.this.dismiss();
					}
					// Opens the reset confirmation on top of this dialog, which stays open behind
					// it.
					if(position == 4){
						reset();
					}
					if(position == 5){
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/sample_page"));
						startActivity(i);
					}
					// Shares a plain-text store link through the system chooser titled
					// SETING_DIALOG[6]; if no app can receive it, the exception is ignored.
					if (position == 6) {
						Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        String textToSend ="https://play.google.com/store/apps/details?id=ru.pelveno.eraserpicquiz";
                        intent.putExtra(Intent.EXTRA_TEXT, textToSend);
                        try {
                            startActivity(Intent.createChooser(intent, SETING_DIALOG[6]));
                        } catch (android.content.ActivityNotFoundException ex) {
                            // Нет приложений, через которые можно поделиться
                        }

                }
					// Opens a store search for the publisher's apps; the exception is ignored if
					// no store app handles the link.
					if(position == 7){
						Intent i = new Intent(Intent.ACTION_VIEW);
					    i.setData(Uri.parse("market://search?q=pub:SampleDeveloper"));
					    try {
					        startActivity(i);
					    } catch (ActivityNotFoundException ex) {
					    }
					}
				}
			});
			close.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					DialogSeting.this.dismiss();
				}
			});
		}

		@Override
		public void setTitle(CharSequence title) {
			super.setTitle(title);
			mTitle.setText(title);
		}

		@Override
		public void setTitle(int titleId) {
			super.setTitle(titleId);
			mTitle.setText(mContext.getResources().getString(titleId));
		}
	}

}
