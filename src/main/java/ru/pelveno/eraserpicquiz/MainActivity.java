/*
 * Runs one screen of a picture word quiz. Each round loads a picture under a scratch-off layer. It
 * builds one cell per answer letter and a keyboard of letters from RandomKeword, and checks the
 * answer each time a cell is filled. Round position and coin balance live in SharedPreferences;
 * every balance write goes through DecodeInt.encode with the key field, and every read goes
 * through DecodeInt.decode. A key tap puts its letter in the first empty cell and a cell tap sends
 * it back; two paid hints reveal a letter for 50 coins or hide keys whose letters are not in the
 * word for 100 coins. A correct word opens DialogRound, whose OK button calls dialog_round, which
 * queues remove() and then activity() to advance the position, pay 5 coins and build the next
 * round, while Play billing sells a 300-coin pack and banner and interstitial ads run alongside.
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
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.trivialdrivesample.util.IabBroadcastReceiver;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bravivo.WScratchView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Implements IabBroadcastListener so receivedBroadcast can re-query purchases when the billing
 * broadcast arrives. The inner dialog classes write several outer fields directly (mContext,
 * mTitle, v, okButton), so those fields hold whatever the most recently built dialog stored.
 */
public class MainActivity extends Activity implements IabBroadcastReceiver.IabBroadcastListener {

	private InterstitialAd interstitial;
	private AdView adView;

	final int ID_OTK = 1;
	final int ID_UBR = 2;
	Display display;
	SoundPlayer soundPlayer;
	Handler handler;
	Handler handler2;
	Handler hand;
	Handler hand2;
	Runnable task;
	Runnable task2;
	Runnable tas;

	RelativeLayout realActivity;
	RelativeLayout relat;
	LinearLayout linerLayout1;
	LinearLayout linerLayout2;
	LinearLayout linerLayout1n;
	LinearLayout linerLayout2n;
	LinearLayout linerLayout3;
	LinearLayout linerLayout4;
	LinearLayout linerLayout5;
	LinearLayout linerPublic;
	LinearLayout linerKeword;
	LinearLayout linerView;
	RandomKeword randKeword;

	ListView lv;
	BonusAdapter adapterbonus;
	TextView[] buttonWord;
	TextView[] buttonDialog;
	TextView[] buttonKeword;
	TextView[] buttonPods;
	ImageView voprosImage;
	Bitmap voprosBitmap;
	/**
	 * Join of all cells built in proverkaOtvet. StringBuilder writes a null element as the text
	 * null, so cells A, empty, empty give Anullnull and fail the comparison with the answer.
	 */
	String c;
	String abc;
	String[] textWords;
	/**
	 * Letter currently in each answer cell, or null when the cell is empty. Indexes line up with
	 * textWords, buttonWord and visiblePosition.
	 */
	String[] text;
	/**
	 * Index of the keyboard key whose letter sits in each cell, or 20 when the cell holds no key.
	 * 20 only works as that marker while the keyboard has 20 keys or fewer.
	 */
	int[] visiblePosition;
	int[] search_position;
	/**
	 * Ends each round as the last cell index, because button_word assigns every i. proverkaOtvet
	 * treats a wrong word completed in this cell as an error.
	 */
	int h;
	/**
	 * Coin balance decoded when a hint button is pressed; it is used only for the affordability
	 * check.
	 */
	int L;
	int lang;
	int position;
	int screenWidth;
	int screenHeight;
	static SharedPreferences prefPosition;
	static SharedPreferences prefBonus;
	static SharedPreferences prefBonusFalse;
	String bonus;
	/**
	 * Key passed to every DecodeInt.encode and decode call for the balance; encoding and decoding
	 * must use the same value.
	 */
	String key = "bonus";
	String payload = "";
	/**
	 * Current blink phase of the wrong-word flash: true right after the cells turned red.
	 */
	boolean colorBoolean;
	String[] CONTENT;
	String[] CONTENT2;
	String[] words;
	String[] BONUS_DIALOG;
	String[] SETING_DIALOG;
	Context mContext;
	Point size;
	TextView mTitle = null;
	TextView mMessage = null;
	View v = null;
	SharedPreferences prefLang;
	boolean bonus_false;

	/**
	 * These runnables wrap round setup, round teardown and the two hint actions, so worker threads
	 * can hand them to runOnUiThread.
	 */
	Runnable runn_activity = new Runnable() {
		@Override
		public void run() {
			activity();
		}
	};

	Runnable runn_remove = new Runnable() {
		@Override
		public void run() {
			remove();
		}
	};

	Runnable runn_bukva = new Runnable() {
		@Override
		public void run() {
			ubratBukvs();
		}
	};

	Runnable runn_otkrit = new Runnable() {
		@Override
		public void run() {
			pokazBukvu();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Pref_display under the key true controls keep-screen-on; a missing value counts as on.
		SharedPreferences sharedPref = getSharedPreferences("Pref_display", Context.MODE_PRIVATE);
		boolean disp = sharedPref.getBoolean("true", true);

		if (disp == true) {
			// Не давать экрану гаснуть
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Во весь экран
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// Stopping first resets count_rekl and drops any earlier timer, so only one interstitial
		// countdown runs.
		reklama_stop();
		reklama();

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		toaster = new Toaster(this);
		soundPlayer = new SoundPlayer(this);
		decodeBitmap = new DecodeBitmap();

		linerLayout1 = (LinearLayout) findViewById(R.id.linerLayout1);
		linerLayout2 = (LinearLayout) findViewById(R.id.linerLayout2);
		linerLayout3 = (LinearLayout) findViewById(R.id.linerLayout3);
		linerLayout4 = (LinearLayout) findViewById(R.id.linerLayout4);
		linerLayout5 = (LinearLayout) findViewById(R.id.linerLayout5);
		linerPublic = (LinearLayout) findViewById(R.id.linerPublic);
		linerKeword = (LinearLayout) findViewById(R.id.linerKeword);
		linerView = (LinearLayout) findViewById(R.id.linerView);

		realActivity = (RelativeLayout) findViewById(R.id.realActivity);
		round = (Button) findViewById(R.id.round);
		money = (Button) findViewById(R.id.money);

		voprosImage = (ImageView) findViewById(R.id.imageView);
		scratchView = (WScratchView) findViewById(R.id.scratchView);

		progresBar = (ProgressBar) findViewById(R.id.progressBar);
		// Max 30 matches the 30 percent scratch limit set in the scratch callback, so the bar
		// drains to empty as the picture is uncovered.
		progresBar.setMax(30);

		bitmapScrat = BitmapFactory.decodeResource(getResources(), R.drawable.test);
		// Pictures are recompressed through DecodeBitmap.codec as JPEG before use: quality 60 for
		// the scratch layer and round pictures, 70 for the background.
		bitmapScrat2 = decodeBitmap.codec(bitmapScrat, Bitmap.CompressFormat.JPEG, 60);
		scratchView.setScratchBitmap(bitmapScrat2);

		// --------------------add bonus-----------------------------

		prefBonus = getSharedPreferences("Pref_bonus", Context.MODE_PRIVATE);
		// On a first run nothing is stored yet, so the plain default 200 becomes the starting
		// balance that gets encoded below. Later runs read the already encoded string here and
		// skip that block.
		bonus = prefBonus.getString("bonus", "200");

		prefBonusFalse = getSharedPreferences("Pref_bonus_false", Context.MODE_PRIVATE);
		bonus_false = prefBonusFalse.getBoolean("true", false);

		// try-with-resources closes the raw stream, and a failure on close is ignored.
		try (InputStream fon = getResources().openRawResource(R.drawable.fon_bg)) {
			bit_fon = BitmapFactory.decodeStream(fon, null, null);
		} catch (IOException e) {
		}
		bitcompress = decodeBitmap.codec(bit_fon, Bitmap.CompressFormat.JPEG, 70);
		drawable = new BitmapDrawable(getResources(), bitcompress);

		// setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setBackground16Plus(drawable);
		} else {
			realActivity.setBackgroundDrawable(drawable);
		}

		// при первом запуске стартовый бонус сохраняется в закодированном виде
		if (bonus_false == false) {
			// The Pref_bonus_false flag is set after the first encoding, so later runs never
			// encode the already encoded string a second time.
			byte[] important = DecodeInt.encode(bonus, key);
			SharedPreferences.Editor edit = prefBonus.edit();
			// new String(bytes) here and getBytes() on every read both use the platform default
			// charset, so the pair must stay matched for decode to see the same bytes.
			edit.putString("bonus", new String(important));
			edit.commit();
			SharedPreferences.Editor editt = prefBonusFalse.edit();
			editt.putBoolean("true", true);
			editt.commit();
		}

		bonus = prefBonus.getString("bonus", "0");
		// The decoded text is parsed with Integer.valueOf, so a non-numeric result throws
		// NumberFormatException here.
		String string = DecodeInt.decode(bonus.getBytes(), key);
		money.setText("" + Integer.valueOf(string));

		// --------------------end add bonus-----------------------------

		prefPosition = getSharedPreferences("Pref_position",
				Context.MODE_PRIVATE);
		// position is the zero-based index into words and res. The round label shows it plus one,
		// so position 0 shows round 1.
		position = prefPosition.getInt("position", 0);
		round_count = position;
		round_count++;
		round.setText("" + round_count);

		size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

		// Display size is in pixels, and text and cell sizes scale with screen height. Example
		// 1080 x 1920: the first three blocks match and the fourth does not, so the third wins
		// with txtSize 0.011 x 1920 = 21.12, txtSize_2 24.96 and buttonSize 42.24.
		if (screenWidth >= 500 & screenHeight >= 890) {
			txtSize = screenHeight * 0.014f;
			txtSize_2 = screenHeight * 0.016f;
			buttonSize = screenHeight * 0.025f;
		} else {
			txtSize = screenHeight * 0.02f;
			txtSize_2 = screenHeight * 0.023f;
			buttonSize = screenHeight * 0.028f;
		}
		// Each later block overwrites the values set by earlier ones, so the largest matching size
		// class decides.
		if (screenWidth > 500 & screenHeight > 890) {
			txtSize = screenHeight * 0.015f;
			txtSize_2 = screenHeight * 0.017f;
			buttonSize = screenHeight * 0.025f;
		}
		if (screenWidth > 900 & screenHeight > 1700) {
			txtSize = screenHeight * 0.011f;
			txtSize_2 = screenHeight * 0.013f;
			buttonSize = screenHeight * 0.022f;
		}
		if (screenWidth > 2300 & screenHeight > 1400) {
			txtSize = screenHeight * 0.009f;
			txtSize_2 = screenHeight * 0.011f;
			buttonSize = screenHeight * 0.02f;
		}

		prefLang = getSharedPreferences("Pref_lang", Context.MODE_PRIVATE);
		lang = prefLang.getInt("lang", 0);

		// Language 0 selects the Russian arrays and any other value selects the English ones.
		// activity() repeats this choice for abc and words each round.
		if (lang == 0) {
			CONTENT2 = getResources().getStringArray(R.array.CONTENT_rus);
			CONTENT = getResources().getStringArray(R.array.seting_rus);
			abc = getResources().getString(R.string.abc_rus);
			words = getResources().getStringArray(R.array.words_rus);
			BONUS_DIALOG = getResources().getStringArray(R.array.BONUS_DIALOG_rus);
			SETING_DIALOG = getResources().getStringArray(R.array.SETING_DIALOG_rus);

		} else {
			CONTENT2 = getResources().getStringArray(R.array.CONTENT_eng);
			CONTENT = getResources().getStringArray(R.array.seting_eng);
			abc = getResources().getString(R.string.abc_eng);
			words = getResources().getStringArray(R.array.words_eng);
			BONUS_DIALOG = getResources().getStringArray(R.array.BONUS_DIALOG_eng);
			SETING_DIALOG = getResources().getStringArray(R.array.SETING_DIALOG_eng);
		}
		((Button) findViewById(R.id.share)).setText(SETING_DIALOG[6]);

		// runOnUiThread called from a worker thread queues runn_activity on the main looper, so
		// the first round is built after onCreate has returned.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					TimeUnit.MILLISECONDS.sleep(3);
					runOnUiThread(runn_activity);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();

		// Create the adView.
		adView = new AdView(this);
		// Banner and interstitial each load once here. The interstitial is shown later by
		// displayInterstitial, and only once loading has finished.
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		LinearLayout layout = (LinearLayout) findViewById(R.id.AdMobADV);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad.
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		AdRequest adRequesti = new AdRequest.Builder().build();

		interstitial.loadAd(adRequesti);

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				// If setup fails, billing stays off: no receiver is registered and the inventory
				// is not queried.
				if (!result.isSuccess()) {
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				// The receiver is registered only here, after a successful setup, which is why
				// onDestroy and onClicNazad check it for null.
				mBroadcastReceiver = new IabBroadcastReceiver(MainActivity.this);
				registerReceiver(mBroadcastReceiver, new IntentFilter(IabBroadcastReceiver.ACTION));

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				try {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					complain("Error querying inventory. Another async operation in progress.");
				}
			}
		});

		scratchView.setOnScratchCallback(new WScratchView.OnScratchCallback() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public void onScratch(float percentage) {
				// Every scratch update refreshes the bar. Past 30 percent, scratching is switched
				// off until activity() turns it back on for the next round.
				updatePercentage(percentage);
				if (mPercentage > 30) {
					scratchView.setScratchable(false);
				}

			}

			@Override
			public void onDetach(boolean fullyDetached) {

			}

		});

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackground16Plus(Drawable drawable) {
		realActivity.setBackground(drawable);
	}

	/**
	 * Builds one round. It reloads language and position from preferences, lets RandomKeword
	 * choose keyboard letters from abc and split words[position], sizes the per-cell arrays to the
	 * word and loads res[position]. It then creates keyboard and cells and resets scratching and
	 * the bar. position indexes both words and res, so res needs an entry for every word.
	 */
	public void activity() {

		prefLang = getSharedPreferences("Pref_lang", Context.MODE_PRIVATE);
		lang = prefLang.getInt("lang", 0);

		if (lang == 0) {
			abc = getResources().getString(R.string.abc_rus);
			words = getResources().getStringArray(R.array.words_rus);
		} else {
			abc = getResources().getString(R.string.abc_eng);
			words = getResources().getStringArray(R.array.words_eng);
		}

		prefPosition = getSharedPreferences("Pref_position",
				Context.MODE_PRIVATE);
		position = prefPosition.getInt("position", 0);

		// A new RandomKeword each round. Its word, keword, booleanColumn and countColumn drive
		// every layout loop until the next call.
		randKeword = new RandomKeword();
		randKeword.random_abc(abc);
		randKeword.random_word(words[position]);

		buttonWord = new TextView[randKeword.word.length()];
		buttonDialog = new TextView[randKeword.word.length()];
		buttonKeword = new TextView[randKeword.keword.size()];
		// buttonPods always holds exactly the two hint buttons: index 0 reveals a letter, index 1
		// removes keys.
		buttonPods = new TextView[2];
		textWords = new String[randKeword.word.length()];
		text = new String[randKeword.word.length()];
		visiblePosition = new int[randKeword.word.length()];
		search_position = new int[randKeword.word.length()];

		// Clearing the image first detaches the previous round's bitmap before the new one is
		// decoded.
		voprosImage.setImageBitmap(null);
		bitmap = BitmapFactory.decodeResource(getResources(), res[position]);
		bitcompress2 = decodeBitmap.codec(bitmap, Bitmap.CompressFormat.JPEG, 60);

		voprosImage.setImageBitmap(bitcompress2);

		button_keword();
		button_word();

		android.view.animation.Animation animTranslate = AnimationUtils.loadAnimation(this,
				R.anim.button_anim);
		linerPublic.startAnimation(animTranslate);
		linerKeword.startAnimation(animTranslate);

		soundPlayer.stars();
		scratchView.setScratchable(true);

		countProgress = 30;
		progresBar.setProgress(countProgress);

	}

	/**
	 * Creates one empty cell per answer letter, stores that letter in textWords and resets text
	 * and both markers to empty. Cells go in one row, or, when booleanColumn is set, the first
	 * countColumn cells go in linerLayout1 and the rest in linerLayout2. The tag holds the cell
	 * index for the touch handler.
	 */
	public void button_word() {
		// кнопки букв слова////////////

		for (int i = 0; i < randKeword.word.length(); i++) {

			char word = randKeword.word.charAt(i);
			textWords[i] = "" + word;
			text[i] = null;
			visiblePosition[i] = 20;
			search_position[i] = 20;
			h = i;
			buttonWord[i] = new TextView(this);
			// The int cast binds before the multiply: with buttonSize 42.24 a cell is 42 x 2 = 84
			// pixels square, while keys use x 3 = 126.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) buttonSize * 2, (int) buttonSize * 2, 1.0f);
			params.setMargins(2, 2, 2, 0);
			buttonWord[i].setLayoutParams(params);
			buttonWord[i].setGravity(Gravity.CENTER);
			buttonWord[i].setTypeface(null, Typeface.BOLD);
			buttonWord[i].setTextSize(txtSize);
			buttonWord[i].setText(text[i]);
			buttonWord[i].setTextColor(Color.WHITE);
			buttonWord[i].setBackgroundResource(R.drawable.bg_s);

			if (randKeword.booleanColumn == true) {

				if (i < randKeword.countColumn)
					linerLayout1.addView(buttonWord[i]);
				if (i >= randKeword.countColumn)
					linerLayout2.addView(buttonWord[i]);
			} else {
				linerLayout1.addView(buttonWord[i]);
			}

			buttonWord[i].setTag(i);

			buttonWord[i].setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(final View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						// The work is posted to the view, so it runs after the current touch
						// dispatch finishes.
						v.post(new Runnable() {
							@Override
							public void run() {
								// This local position is the cell index and shadows the round
								// position field.
								int position = (Integer) v.getTag();

								// нажатие на заполненную ячейку возвращает букву на клавиатуру
								if (text[position] != null) {
									soundPlayer.clic();

									// The key that supplied the letter reappears on the keyboard.
									// Cells revealed by the hint were disabled in pokazBukvu, and
									// a disabled view does not pass touches to its
									// OnTouchListener, so those cells cannot be emptied here.
									buttonKeword[visiblePosition[position]]
											.setVisibility(View.VISIBLE);

									visiblePosition[position] = 20;
									text[position] = null;

									buttonWord[position]
											.setText(text[position]);

									try {
										ButtonAnimation bounceAnim = new ButtonAnimation(
												buttonWord[position]);
										bounceAnim.setNumOfBounces(1);
										bounceAnim.animate();
									} catch (Exception e) {
									}
								}
							}
						});

						break;
					case MotionEvent.ACTION_UP:
						break;
					}
					return true;
				}
			});
		}
	}

	/**
	 * Builds the keyboard: one key per keword entry, the first eight in linerLayout3 and the rest
	 * in linerLayout4, then the two hint buttons in linerLayout5. One LayoutParams object is
	 * shared by all keys and both hint buttons, so a size change affects them all together.
	 */
	public void button_keword() {

		// кнопки клавиатуры////////////

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) buttonSize * 3, (int) buttonSize * 3, 1.0f);
		params.setMargins(3, 3, 3, 0);

		for (int i = 0; i < randKeword.keword.size(); i++) {

			buttonKeword[i] = new TextView(this);
			buttonKeword[i].setLayoutParams(params);
			buttonKeword[i].setGravity(Gravity.CENTER);
			buttonKeword[i].setTextColor(Color.BLACK);
			buttonKeword[i].setTextSize(txtSize_2);
			buttonKeword[i].setTypeface(null, Typeface.BOLD);
			buttonKeword[i].setText("" + randKeword.keword.get(i));
			buttonKeword[i].setBackgroundResource(R.drawable.roundrect2);

			if (i < 8)
				linerLayout3.addView(buttonKeword[i]);
			if (i >= 8)
				linerLayout4.addView(buttonKeword[i]);

			buttonKeword[i].setTag(i);

			buttonKeword[i].setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(final View v, MotionEvent event) {

					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:

						v.post(new Runnable() {

							@Override
							public void run() {
								// Here position is the key index read from the tag.
								int position = (Integer) v.getTag();

								// буква ставится в первую свободную ячейку слова
								for (int i = 0; i < text.length; i++) {

									// When every cell is filled the loop ends without a match, so
									// the tap does nothing and the key stays visible.
									if (text[i] == null) {
										soundPlayer.clic();
										// The letter comes from the key's text, only its first
										// character; this local c shadows the field c.
										char c = ((TextView) v).getText()
												.toString().charAt(0);
										buttonKeword[position]
												.setVisibility(View.INVISIBLE);

										proverkaOtvet("" + c, position, i);

										break;
									}
								}
							}
						});

						break;
					case MotionEvent.ACTION_UP:
						break;
					}
					return true;

				}
			});

		}

		for (int i = 0; i < 2; i++) {

			buttonPods[i] = new TextView(this);
			buttonPods[i].setLayoutParams(params);
			buttonPods[i].setGravity(Gravity.CENTER);

			if (i == 0) {
				buttonPods[0].setBackgroundResource(R.drawable.btn_pods);
				buttonPods[0].setText(CONTENT[0]);
			}
			if (i == 1) {
				buttonPods[1].setBackgroundResource(R.drawable.btn_ubra);
				buttonPods[1].setText(CONTENT[1]);
			}

			linerLayout5.addView(buttonPods[i]);

			buttonPods[i].setTag(i);

			// Hint buttons use a click listener, so the setEnabled(false) in ubratBukvs blocks the
			// remove button for the rest of the round. button_keword creates fresh buttons for the
			// next round.
			buttonPods[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					v.post(new Runnable() {
						@Override
						public void run() {
							int position = (Integer) v.getTag();
							soundPlayer.podskazka();

							// The balance is decoded fresh from preferences on each press, not
							// taken from the money label.
							bonus = prefBonus.getString("bonus", "0");
							String string = DecodeInt.decode(bonus.getBytes(),
									key);
							L = Integer.valueOf(string);

							// Reveal needs at least 50 coins (L > 49) and remove needs at least
							// 100 (L > 99); with less, the coin shop opens instead. Coins are
							// taken only later, when the confirmed hint actually runs.
							if (position == 0) {

								if (L > 49) {

									DialogBukvs customizeDialog = new DialogBukvs(
											MainActivity.this);
									customizeDialog
											.setTitle(CONTENT[position]);
									customizeDialog.setMessage(CONTENT[3]);
									customizeDialog.show();

								} else {
									dialog_podskazka();
								}
							}
							if (position == 1) {

								if (L > 99) {

									DialogUbr customizeDialog = new DialogUbr(
											MainActivity.this);
									customizeDialog
											.setTitle(CONTENT[position]);
									customizeDialog.setMessage(CONTENT[8]);
									customizeDialog.show();

								} else {
									dialog_podskazka();
								}
							}
						}
					});
				}
			});
		}

	}

	/**
	 * Hops through a short-lived thread back to the UI thread. The hint therefore runs after the
	 * confirming dialog's onClick, including its dismiss, has returned.
	 */
	public void ubratBukvs_run() {

		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					TimeUnit.MILLISECONDS.sleep(3);
					runOnUiThread(runn_bukva);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();

	}

	/**
	 * Hides every key whose letter is not in the answer, charges 100 coins, refreshes the label
	 * and disables the remove button for this round.
	 */
	public void ubratBukvs() {

		soundPlayer.podskazka2();

		// оставить на клавиатуре только буквы из слова
		for (int i = 0; i < randKeword.keword.size(); i++) {
			int visibility = buttonKeword[i].getVisibility(); // клавиша в ячейке остаётся скрытой
			buttonKeword[i].setVisibility(View.INVISIBLE);

			// A key whose letter matches any answer letter gets its saved visibility back.
			// Matching is by letter, not by count: with one A in the word and two A keys, both A
			// keys stay.
			for (int k = 0; k < text.length; k++) {
				if (randKeword.keword.get(i).equals(textWords[k])) {
					buttonKeword[i].setVisibility(visibility);
				}
			}
		}

		// Same balance pattern as the other updates: decode, subtract, re-encode through bonus(),
		// then decode again for the label. The affordability check ran when the hint button was
		// pressed.
		bonus = prefBonus.getString("bonus", "0");
		bonus(String.valueOf(Integer.valueOf(
				DecodeInt.decode(bonus.getBytes(), key)) - 100));
		// ------------------------------------------------------
		bonus = prefBonus.getString("bonus", "0");
		String string = DecodeInt.decode(bonus.getBytes(), key);
		money.setText("" + Integer.valueOf(string));
		// -------------------------------------------------------

		buttonPods[1].setEnabled(false);
	}

	/**
	 * Same worker-thread hop as ubratBukvs_run, used for the reveal hint.
	 */
	public void pokazBukvu_run() {

		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					TimeUnit.MILLISECONDS.sleep(3);
					runOnUiThread(runn_otkrit);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();

	}

	/**
	 * Fixes the first cell whose content differs from the answer, whether empty or wrong, using a
	 * visible key with the right letter. It marks that cell green and disabled, checks the word
	 * and charges 50 coins. Only that one cell is handled: the outer break ends the search even
	 * when no key is found, and then nothing is charged.
	 */
	public void pokazBukvu() {

		// открыть первую неверно заполненную букву слова
		for (int i = 0; i < text.length; i++) {

			if (!textWords[i].equals(text[i])) {

				// клавиша буквы берётся свободная; если все заняты, одна возвращается из неверной ячейки
				boolean free = false;
				// free records whether a visible key already carries the needed letter.
				for (int k = 0; k < randKeword.keword.size(); k++) {
					if (textWords[i].equals(randKeword.keword.get(k))
							&& buttonKeword[k].getVisibility() == View.VISIBLE)
						free = true;
				}
				// Otherwise the letter is taken back from a later cell that holds it wrongly.
				// Cells before i all match the answer because i is the first mismatch, so only
				// later cells can hold it. Example: answer CAT, cells A, C, empty, no C key
				// visible; cell 1 holds C wrongly, so its key returns and cell 1 is emptied.
				for (int j = i + 1; j < text.length && !free; j++) {
					if (textWords[i].equals(text[j]) && !textWords[j].equals(text[j])) {
						buttonKeword[visiblePosition[j]].setVisibility(View.VISIBLE);
						visiblePosition[j] = 20;
						text[j] = null;
						buttonWord[j].setText(text[j]);
						free = true;
					}
				}

				for (int k = 0; k < randKeword.keword.size(); k++) {
					if (textWords[i].equals(randKeword.keword.get(k))
							&& buttonKeword[k].getVisibility() == View.VISIBLE) {
						soundPlayer.podskazka2();

						// A wrong letter already in cell i gives its key back before the new key
						// index is recorded.
						if (visiblePosition[i] != 20)
							buttonKeword[visiblePosition[i]]
									.setVisibility(View.VISIBLE);

						visiblePosition[i] = k;
						search_position[i] = k;
						buttonKeword[k].setVisibility(View.INVISIBLE);

						// The green background marks a revealed cell, and disabling it keeps the
						// cell touch handler from emptying it.
						buttonWord[i].setBackgroundResource(R.drawable.bg_gren);
						buttonWord[i].setEnabled(false);

						proverkaOtvet(textWords[i], k, i);

						// ------------------------------------------------------
						bonus = prefBonus.getString("bonus", "0");
						bonus(String.valueOf(Integer.valueOf(DecodeInt.decode(
								bonus.getBytes(), key)) - 50));
						// ------------------------------------------------------
						bonus = prefBonus.getString("bonus", "0");
						String string = DecodeInt
								.decode(bonus.getBytes(), key);
						money.setText("" + Integer.valueOf(string));
						// -------------------------------------------------------

						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * Tears down the finished round and advances to the next word. It removes hint buttons, cells
	 * and keys, increments the stored position with wrap-around, updates the round label and adds
	 * 5 coins. It must run before activity(), which rebuilds from the new position; dialog_round
	 * queues the two in that order.
	 */
	public void remove() {

		for (int i = 0; i < 2; i++) {
			linerLayout5.removeView(buttonPods[i]);
		}

		for (int i = 0; i < randKeword.word.length(); i++) {

			if (randKeword.booleanColumn == true) {

				if (i < randKeword.countColumn)
					linerLayout1.removeView(buttonWord[i]);
				if (i >= randKeword.countColumn)
					linerLayout2.removeView(buttonWord[i]);
			} else {
				linerLayout1.removeView(buttonWord[i]);
			}

			// Keys are made visible again and removed from both keyboard rows, since each key sits
			// in one of them. removeView on a view that is not a child of that layout leaves it
			// unchanged.
			for (int k = 0; k < randKeword.keword.size(); k++) {
				buttonKeword[k].setVisibility(View.VISIBLE);
				linerLayout3.removeView(buttonKeword[k]);
				linerLayout4.removeView(buttonKeword[k]);
			}
		}

		prefPosition = getSharedPreferences("Pref_position",
				Context.MODE_PRIVATE);
		position = prefPosition.getInt("position", 0);
		position++;

		// After the last word, position wraps to 0. For example, with 250 words position 249
		// becomes 250, wraps to 0, and the label shows round 1.
		if (words.length == position) {
			position = 0;
		}

		SharedPreferences.Editor edit = prefPosition.edit();
		edit.putInt("position", position);
		edit.commit();

		// Position is read back from the just-committed preferences to set the label.
		position = prefPosition.getInt("position", 0);
		round_count = position;
		round_count++;
		round.setText("" + round_count);

		// ------------------------------------------------------
		bonus = prefBonus.getString("bonus", "0");
		bonus(String.valueOf(Integer.valueOf(
				DecodeInt.decode(bonus.getBytes(), key)) + 5));
		// ------------------------------------------------------
		bonus = prefBonus.getString("bonus", "0");
		String string = DecodeInt.decode(bonus.getBytes(), key);
		money.setText("" + Integer.valueOf(string));
		// ------------------------------------------------------

	}

	/**
	 * Encodes a decimal balance string with key and commits it synchronously to Pref_bonus. Every
	 * balance change in this class goes through here, except the first-run write in onCreate.
	 */
	private void bonus(String bonus) {
		byte[] important = DecodeInt.encode(bonus, key);
		prefBonus = getSharedPreferences("Pref_bonus", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefBonus.edit();
		edit.putString("bonus", new String(important));
		edit.commit();
	}

	/**
	 * Every 15 s, bounces the reveal button twice, then 1.2 s later the remove button, and
	 * reschedules itself on handler_anim_but. The inner one-shot handler clears itself after it
	 * fires. Callers stop the loop first, so only one chain runs at a time.
	 */
	public void animationButton() {
		handler_anim_but = new Handler();
		task_anim_but = new Runnable() {
			public void run() {

				try {
					BounceAnimation bounceAnim = new BounceAnimation(
							buttonPods[0]);
					bounceAnim.setNumOfBounces(2);
					bounceAnim.animate();
				} catch (Exception e) {
				}

				hand = new Handler();
				tas = new Runnable() {
					public void run() {
						try {
							BounceAnimation bounceAnim = new BounceAnimation(
									buttonPods[1]);
							bounceAnim.setNumOfBounces(2);
							bounceAnim.animate();
						} catch (Exception e) {
						}
						if (hand != null) {
							hand.removeCallbacks(tas);
							hand.removeMessages(0);
							hand.removeCallbacksAndMessages(null);
							hand = null;
						}

					}
				};
				// hand is rebuilt on every cycle; the previous one has already cleared itself,
				// since 1.2 s is well under the 15 s period.
				hand.postDelayed(tas, 1200);

				handler_anim_but.postDelayed(task_anim_but, 15000);
			}
		};
		handler_anim_but.postDelayed(task_anim_but, 15000);
	}

	/**
	 * Cancels pending loop callbacks and nulls the handler, so a second call does nothing.
	 */
	public void animationButton_stop() {
		if (handler_anim_but != null) {
			handler_anim_but.removeCallbacks(task_anim_but);
			handler_anim_but.removeMessages(0);
			handler_anim_but.removeCallbacksAndMessages(null);
			handler_anim_but = null;
			task_anim_but = null;
		}
	}

	/**
	 * Queues remove() and then activity() on the UI thread from a worker. Both posts land in the
	 * same main queue and run in that order, so the next round is built from the advanced
	 * position.
	 */
	public void dialog_round() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					TimeUnit.MILLISECONDS.sleep(3);
					runOnUiThread(runn_remove);
					runOnUiThread(runn_activity);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}

	/**
	 * Opens the coin shop when a hint is unaffordable: the same dialog onBonus opens, titled with
	 * CONTENT2 index 5.
	 */
	public void dialog_podskazka() {
		DialogBonus customizeDialog = new DialogBonus(MainActivity.this);
		customizeDialog.setTitle(CONTENT2[5]);
		customizeDialog.show();

	}

	/**
	 * Places the letter tag, which came from key index position, into cell i, then compares the
	 * joined cells with the answer, ignoring case. A match schedules the round dialog after 450
	 * ms. A wrong word completed in the last cell shakes the board, blinks the cells and empties
	 * that cell; any other placement just bounces the cell.
	 */
	public void proverkaOtvet(String tag, int position, final int i) {
		visiblePosition[i] = position;
		text[i] = tag;

		buttonWord[i].setText(text[i]);

		StringBuilder sbo = new StringBuilder();
		// Each append grows the same builder, so c ends as the full join of every cell.
		for (String s : text) {
			c = "" + sbo.append(s);
		}

		if (c.equalsIgnoreCase(randKeword.word)) {

			try {
				ButtonAnimation bounceAnim = new ButtonAnimation(buttonWord[i]);
				bounceAnim.setNumOfBounces(1);
				bounceAnim.animate();
			} catch (Exception e) {
			}

			// The round dialog appears 450 ms after the cell bounce starts, and the task clears
			// handler2 once it has run.
			handler2 = new Handler();
			task2 = new Runnable() {
				public void run() {

					soundPlayer.round();

					DialogRound customizeDialog = new DialogRound(
							MainActivity.this);
					// Not cancelable, so the round advances only through the OK button.
					customizeDialog.setCancelable(false);
					customizeDialog.setTitle(CONTENT[5]);
					customizeDialog.show();

					// The scratch layer is reset while the dialog is open, ready for the next
					// picture.
					scratchView.resetView();
					scratchView.setScratchAll(false);

					if (handler2 != null) {
						handler2.removeCallbacks(task2);
						handler2.removeMessages(0);
						handler2.removeCallbacksAndMessages(null);
						handler2 = null;
						task2 = null;
					}

				}
			};
			handler2.postDelayed(task2, 450);

		} else {
			// Key taps fill the first empty cell and the reveal hint fills the first mismatching
			// cell, so filling the last cell means every cell is now filled and the whole word is
			// wrong. A full wrong word completed in an earlier cell, after emptying a middle one,
			// only gets the bounce below.
			if (i == h) {

				// слово заполнено неверно: мигание и возврат последней буквы
				soundPlayer.eror();

				animat_shaki = null;
				animat_shaki = AnimationUtils.loadAnimation(getApplicationContext(),
						R.anim.shaking);
				linerPublic.startAnimation(animat_shaki);

				handler = new Handler();
				task = new Runnable() {
					public void run() {
						// Eight toggles 150 ms apart: odd runs turn all cells red and even runs
						// white, ending white. The ninth run, about 1.35 s after the error, resets
						// the counters and clears the cell.
						if (colorCount < 8) {

							Log.d("", "" + h);

							if (colorBoolean == false) {
								colorBoolean = true;
								for (int i = 0; i < randKeword.word.length(); i++) {

									buttonWord[i].setTextColor(Color.RED);
								}
							} else {
								colorBoolean = false;
								for (int i = 0; i < randKeword.word.length(); i++) {

									buttonWord[i].setTextColor(Color.WHITE);

								}
							}

							colorCount++;
							handler.postDelayed(task, 150);

						} else {
							soundPlayer.clic();
							colorCount = 0;
							colorBoolean = false;

							// i here is the method parameter, the last cell; the loop variables
							// above only shadow it inside their loops. Its letter is removed and
							// its key is shown again.
							text[i] = null;
							buttonWord[i].setText(text[i]);

							if (visiblePosition[i] != 20) {
								buttonKeword[visiblePosition[i]].setVisibility(View.VISIBLE);
							}
							visiblePosition[i] = 20;

							if (handler != null) {
								handler.removeCallbacks(task);
								handler.removeMessages(0);
								handler.removeCallbacksAndMessages(null);
								handler = null;
								task = null;
							}

						}
					}
				};
				handler.postDelayed(task, 150);

			} else {
				try {
					ButtonAnimation bounceAnim = new ButtonAnimation(
							buttonWord[i]);
					bounceAnim.setNumOfBounces(1);
					bounceAnim.animate();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Click handler that uses its view only to post the work; it opens the coin shop and plays the
	 * click sound.
	 */
	public void onBonus(View view) {
		view.post(new Runnable() {
			@Override
			public void run() {

				DialogBonus customizeDialog = new DialogBonus(MainActivity.this);
				customizeDialog.setTitle(CONTENT2[5]);
				customizeDialog.show();
				soundPlayer.clic();
			}
		});

	}

	/**
	 * Re-reads the stored balance and decodes it into the money label. onStart and onRestart call
	 * it so balance changes made while the screen was away appear.
	 */
	public void update() {
		prefBonus = getSharedPreferences("Pref_bonus", Context.MODE_PRIVATE);
		bonus = prefBonus.getString("bonus", "0");

		String string = DecodeInt.decode(bonus.getBytes(), key);
		money.setText("" + Integer.valueOf(string));
	}

	@Override
	protected void onPause() {

		// Sets the transition animation for leaving this screen, before super.onPause.
		overridePendingTransition(R.anim.animacja1, R.anim.animacja2);

		super.onPause();

	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public void onRestart() {
		// onRestart is always followed by onStart, so on a return this stop, start and update
		// sequence runs twice. Each stop still leaves a single animation chain.
		super.onRestart();

		animationButton_stop();
		animationButton();
		update();
	}

	@Override
	public void onStart() {
		super.onStart();

		animationButton_stop();
		animationButton();
		update();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the billing receiver and helper and stops both timers, then shows the
		// interstitial only if one is loaded.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		if (mHelper != null) {
			mHelper.disposeWhenFinished();
			mHelper = null;
		}

		reklama_stop();
		animationButton_stop();

		soundPlayer.stars();

		displayInterstitial();

		finish();
	}

	public void onClicNazad(View view) {

		// The receiver field is nulled after unregistering so onDestroy does not unregister it
		// again, which would throw IllegalArgumentException.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		if (mHelper != null) {
			mHelper.disposeWhenFinished();
			mHelper = null;
		}

		animationButton_stop();
		finish();
	}

	public void onShape(View view) {
		view.post(new Runnable() {

			@Override
			public void run() {
				// Shares the store link as plain text through a chooser. When no app can handle
				// it, the exception is swallowed.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				String textToSend = "https://play.google.com/store/apps/details?id=ru.pelveno.eraserpicquiz";
				intent.putExtra(Intent.EXTRA_TEXT, textToSend);
				try {
					MainActivity.this.startActivity(Intent.createChooser(intent,
							SETING_DIALOG[6]));
				} catch (ActivityNotFoundException ex) {
				}
			}
		});

	}

	// ---------фото экрана-------------------//
	public Bitmap bitmap() {
		// runOnUiThread runs at once when called on the UI thread, so shapeBitmap is fresh there.
		// From another thread the task is only queued, and the method returns the previous
		// shapeBitmap, or null before the first capture.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				realActivity.buildDrawingCache();
				Bitmap b = realActivity.getDrawingCache();
				shapeBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(shapeBitmap);
				c.drawBitmap(b, 0, 0, null);

			}
		});
		return shapeBitmap;
	}

	// ---------фото экрана-------------------//

	// адд бонуса в магазине-------------------//

	private void addBonus100(int coin) {
		// Shows a toast of CONTENT index 10 followed by the amount, then adds coin to the balance
		// and refreshes the label.
		toaster.popToast(CONTENT[10] + coin);
		bonus = prefBonus.getString("bonus", "0");
		int v = Integer.valueOf(DecodeInt.decode(bonus.getBytes(), key))
				+ coin;
		bonus(String.valueOf(v));
		// ------------------------------------------------------
		bonus = prefBonus.getString("bonus", "0");
		String string = DecodeInt.decode(bonus.getBytes(), key);
		money.setText("" + Integer.valueOf(string));
		// -------------------------------------------------------
	}

	/**
	 * Starts the Play purchase of SKU_100. The result returns through onActivityResult into the
	 * helper and then to mPurchaseFinishedListener; another async operation in progress ends in an
	 * error alert.
	 */
	protected void buy() {
		try {
			mHelper.launchPurchaseFlow(this, SKU_100, RC_REQUEST,
					mPurchaseFinishedListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			complain("Error launching purchase flow. Another async operation in progress.");
		}
	}

	/**
	 * Product id that mPurchaseFinishedListener pays out as 300 coins.
	 */
	public static final String SKU_100 = "300bonus";
	/**
	 * Latest scratch percentage reported by the scratch callback.
	 */
	private float mPercentage;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After onDestroy or onClicNazad the helper is null, so the result is dropped without
		// reaching super.
		if (mHelper == null)
			return;
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the helper
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// The helper object
	IabHelper mHelper;

	// Listener that's called when we finish querying the items and subscriptions
	// we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs after setup and after each billing broadcast. An owned SKU_100 purchase found here
		// is consumed without adding coins; coins are added only in mPurchaseFinishedListener.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			// An unconsumed bonus purchase is consumed right away.
			Purchase gasPurchase = inventory.getPurchase(SKU_100);

			if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
				try {
					mHelper.consumeAsync(inventory.getPurchase(SKU_100),
							mConsumeFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					complain("Error consuming gas. Another async operation in progress.");
					return;
				}
				return;
			}

		}

	};

	@Override
	public void receivedBroadcast() {
		// Received a broadcast notification that the inventory of items has
		// changed
		try {
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			complain("Error querying inventory. Another async operation in progress.");
		}
	}

	// Listener that's called when the purchase flow is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Coins are added before consumption starts. A later consume failure is reported by
		// mConsumeFinishedListener, but the 300 coins stay.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			if (purchase.getSku().equals(SKU_100)) {

				try {
					addBonus100(300);
					soundPlayer.mone();
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);

				} catch (IabHelper.IabAsyncInProgressException e) {
					e.printStackTrace();
				}

			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Only failures show an alert; success needs no action because the coins were already
		// added.
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (mHelper == null)
				return;

			if (!result.isSuccess()) {
				complain("Error while consuming: " + result);
			}
		}
	};

	/** Verifies the developer payload of a purchase; every purchase is accepted. */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		return true;
	}

	void complain(String message) {
		alert("Error: " + message);
	}

	/**
	 * Plain alert with one neutral OK button that only dismisses it.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}


	/////////////////////////реклама анимация

	int count_rekl;
	Runnable run2;


	public void reklama_stop(){

		// Resetting the counter means a restart always waits a full cycle before the first
		// interstitial attempt.
		count_rekl = 0;

		if (hand2 != null) {
			hand2.removeCallbacks(run2);
			hand2.removeMessages(0);
			hand2.removeCallbacksAndMessages(null);
			hand2 = null;
			run2 = null;
		}

	}


	/**
	 * Ticks every second on hand2. count_rekl climbs from 0 to 200, and the next tick tries the
	 * interstitial and resets the counter, so an attempt comes every 201 ticks, about 201 s. An ad
	 * that has not loaded is skipped until the next cycle.
	 */
	public void reklama(){

		hand2 = new Handler();
		run2 = new Runnable() {

			public void run() {

				// каждые 200 секунд показывается межстраничная реклама
				if (count_rekl < 200) {
					count_rekl++;
					hand2.postDelayed(this, 1000);
				} else {
					displayInterstitial();
					count_rekl = 0;
					hand2.postDelayed(this, 1000);
				}
			}
		};
		hand2.postDelayed(run2, 1000);// первый запуск через 1 сек.
	}


	//-----------------------analiz------------

	protected void updatePercentage(float percentage) {
		// Example: 12.7 percent scratched casts to 12, so the bar shows 30 - 12 = 18. Above 30
		// percent the value goes negative, and ProgressBar clamps it to 0.
		mPercentage = percentage;
		countProgress = 30 - (int)mPercentage;
		progresBar.setProgress(countProgress);


	}

	/**
	 * Round-complete dialog showing the picture and the answer letters, split into one or two rows
	 * the same way as the board, with the keyboard area hidden. On OK it plays the coin transfer
	 * and removes its letter views. 310 ms later it dismisses, calls dialog_round and shows the
	 * keyboard again.
	 */
	public class DialogRound extends Dialog implements View.OnClickListener {

		public DialogRound(Context context) {
			super(context);
			mContext = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_round);

			v = getWindow().getDecorView();
			v.setBackgroundResource(android.R.color.transparent);

			mTitle = (TextView) findViewById(R.id.title);
			okButton = (Button) findViewById(R.id.positive_button);
			mone_round = (ImageView) findViewById(R.id.mone_round);
			stars_button1 = (Button) findViewById(R.id.stars_button1);
			stars_button2 = (Button) findViewById(R.id.stars_button2);
			imageDialog = (ImageView) findViewById(R.id.imageView);

			animationn = null;
			animationn = AnimationUtils.loadAnimation(mContext, R.anim.stars_rotate);
			stars_button1.startAnimation(animationn);
			stars_button2.startAnimation(animationn);


			okButton.setOnClickListener(this);

			linerLayout1n = (LinearLayout) findViewById(R.id.linerLayout1);
			linerLayout2n = (LinearLayout) findViewById(R.id.linerLayout2);

			frame_dialog = (TextView) findViewById(R.id.textView1);

			okButton.setText(CONTENT[6]);

			// Uses this round's compressed picture, read when the dialog is constructed, before
			// activity() replaces bitcompress2.
			imageDialog.setImageBitmap(bitcompress2);

			for (int i = 0; i < randKeword.word.length(); i++) {

				// buttonDialog was sized to the word in activity(), one view per letter.
				buttonDialog[i] = new TextView(mContext);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) buttonSize * 2, (int) buttonSize * 2, 1.0f);
				params.setMargins(2, 2, 2, 0);
				buttonDialog[i].setLayoutParams(params);
				buttonDialog[i].setGravity(Gravity.CENTER);
				buttonDialog[i].setTypeface(null, Typeface.BOLD);
				buttonDialog[i].setTextSize(txtSize);
				buttonDialog[i].setText(textWords[i]);
				buttonDialog[i].setTextColor(Color.BLACK);
				buttonDialog[i].setBackgroundResource(R.drawable.roundrect2);

				if (randKeword.booleanColumn == true) {

					if (i < randKeword.countColumn)
						linerLayout1n.addView(buttonDialog[i]);
					if (i >= randKeword.countColumn)
						linerLayout2n.addView(buttonDialog[i]);

				} else {
					linerLayout1n.addView(buttonDialog[i]);
				}
			}

			// The keyboard stays hidden until the delayed step after OK shows it again.
			linerKeword.setVisibility(View.INVISIBLE);

		}

		@Override
		public void onClick(View v) {

			if (v == okButton) {

				soundPlayer.money();

				mone_round.setBackgroundResource(R.drawable.mone_round);

				try {
					TransferAnimation bounceAnim = new TransferAnimation(
							mone_round);
					bounceAnim.setDestinationView(frame_dialog);
					bounceAnim.animate();
				} catch (Exception e) {
				}

				for (int i = 0; i < randKeword.word.length(); i++) {

					if (randKeword.booleanColumn == true) {
						if (i < randKeword.countColumn)
							linerLayout1n.removeView(buttonDialog[i]);
						if (i >= randKeword.countColumn)
							linerLayout2n.removeView(buttonDialog[i]);
					} else {
						linerLayout1n.removeView(buttonDialog[i]);
					}

				}

				// Dismissal and the round change are delayed 310 ms after the coin transfer
				// starts; the task clears its own handler before running them.
				hand_dialog = new Handler();
				run_dialog = new Runnable() {
					public void run() {
						if (hand_dialog != null) {
						hand_dialog.removeCallbacks(run_dialog);
						hand_dialog.removeMessages(0);
						hand_dialog.removeCallbacksAndMessages(null);
						hand_dialog = null;
						run_dialog = null;
						}

						dismiss();
						dialog_round();
						linerKeword.setVisibility(View.VISIBLE);
					}
				};
				hand_dialog.postDelayed(run_dialog, 310);


			}
		}

		/**
		 * mTitle is an outer field that every dialog constructor overwrites, so setTitle must be
		 * called before another dialog is built.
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

	Button round;
	Button money;
	ImageView mone_round;
	Button stars_button1;
	Button stars_button2;
	TextView frame_dialog;
	Button okButton;
	ImageView imageDialog;

	float txtSize;
	float txtSize_2;
	float buttonSize;
	int round_count;
	Drawable drawable;
	ProgressBar progresBar;
	/**
	 * Value shown on the progress bar: 30 at round start, then 30 minus the scratched percentage.
	 */
	int countProgress = 30;

	int count_dialog = 0;

	WScratchView scratchView;


	/**
	 * Coin shop dialog listing BONUS_DIALOG through BonusAdapter. Row 0 starts the Play purchase
	 * and row 1 opens AppsBonus; any row or the close button dismisses it.
	 */
	public class DialogBonus extends Dialog {
		public DialogBonus(Context context) {
			super(context);
			mContext = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_bonus);

			close = (Button) findViewById(R.id.close);

			lv = (ListView) findViewById(R.id.bonus);

			adapterbonus = new BonusAdapter(MainActivity.this, BONUS_DIALOG);

			mTitle = (TextView) findViewById(R.id.title);

			lv.setAdapter(adapterbonus);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (position == 0) {
						buy();
					}
					if (position == 1) {
						Intent intent = new Intent(MainActivity.this,
								AppsBonus.class);
						startActivity(intent);
					}

					dismiss();

				}
			});

			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dismiss();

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

	// Открыть букву: подтверждение запускает pokazBukvu_run()
	public class DialogBukvs extends Dialog implements View.OnClickListener {

		Button yesButton;

		public DialogBukvs(Context context) {
			super(context);
			mContext = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.reset_custom);

			mTitle = (TextView) findViewById(R.id.title);
			mMessage = (TextView) findViewById(R.id.message);
			yesButton = (Button) findViewById(R.id.positive_button);
			yesButton.setOnClickListener(this);
			findViewById(R.id.close_button).setOnClickListener(this);
		}

		void confirm() {
			pokazBukvu_run();
		}

		/**
		 * Both buttons dismiss, but only the yes button runs confirm(), which DialogUbr overrides.
		 */
		@Override
		public void onClick(View v) {
			if (v == yesButton) {
				confirm();
			}
			dismiss();
		}

		@Override
		public void setTitle(CharSequence title) {
			super.setTitle(title);
			mTitle.setText(title);
		}

		public void setMessage(CharSequence message) {
			mMessage.setText(message);
		}
	}

	// Убрать буквы: подтверждение запускает ubratBukvs_run()
	public class DialogUbr extends DialogBukvs {

		public DialogUbr(Context context) {
			super(context);
		}

		@Override
		void confirm() {
			ubratBukvs_run();
		}
	}

	Bitmap shapeBitmap;
	Button close;

	android.view.animation.Animation animation;
	android.view.animation.Animation animationn;
	android.view.animation.Animation animationn2;
	android.view.animation.Animation animat_shaki;


	Bitmap bitmap2;
	Bitmap bitmapScrat;
	Bitmap bitmapScrat2;
	Bitmap bitmap;
	Bitmap bitcompress2;
	Bitmap bit_fon;
	Bitmap bitcompress;
	Bitmap randomBitmap;


	DecodeBitmap decodeBitmap;

	Toaster toaster;

	Handler handler_anim_but;
	Runnable task_anim_but;

	IabBroadcastReceiver mBroadcastReceiver;

	Button ubratBukvs;
	Button pokazBukvu;

	/**
	 * Blink step counter for the wrong-word flash, reset to 0 when the blink ends.
	 */
	int colorCount;
	int cols;
	int rows;
	int chunkSideLength;

	ArrayList<Bitmap> chunkedImage;

	Runnable run_dialog;
	Handler hand_dialog;

	/**
	 * Picture resource for each round, indexed by position: 250 entries, the first for position 0.
	 */
	int[] res = new int[] { R.drawable.lev_1, R.drawable.lev_2, R.drawable.lev_3, R.drawable.lev_4,
			R.drawable.lev_5,R.drawable.lev_6, R.drawable.lev_7, R.drawable.lev_8, R.drawable.lev_9,
			R.drawable.lev_10,
			R.drawable.lev_11, R.drawable.lev_12, R.drawable.lev_13, R.drawable.lev_14,
			R.drawable.lev_15,R.drawable.lev_16, R.drawable.lev_17, R.drawable.lev_18, R.drawable.lev_19,
			R.drawable.lev_20,
			R.drawable.lev_21, R.drawable.lev_22, R.drawable.lev_23, R.drawable.lev_24,
			R.drawable.lev_25,R.drawable.lev_26, R.drawable.lev_27, R.drawable.lev_28, R.drawable.lev_29,
			R.drawable.lev_30,
			R.drawable.lev_31, R.drawable.lev_32, R.drawable.lev_33, R.drawable.lev_34,
			R.drawable.lev_35,R.drawable.lev_36, R.drawable.lev_37, R.drawable.lev_38, R.drawable.lev_39,
			R.drawable.lev_40,
			R.drawable.lev_41, R.drawable.lev_42, R.drawable.lev_43, R.drawable.lev_44,
			R.drawable.lev_45,R.drawable.lev_46, R.drawable.lev_47, R.drawable.lev_48, R.drawable.lev_49,
			R.drawable.lev_50,
			R.drawable.lev_51, R.drawable.lev_52, R.drawable.lev_53, R.drawable.lev_54,
			R.drawable.lev_55,R.drawable.lev_56, R.drawable.lev_57, R.drawable.lev_58, R.drawable.lev_59,
			R.drawable.lev_60,
			R.drawable.lev_61, R.drawable.lev_62, R.drawable.lev_63, R.drawable.lev_64,
			R.drawable.lev_65,R.drawable.lev_66, R.drawable.lev_67, R.drawable.lev_68, R.drawable.lev_69,
			R.drawable.lev_70,
			R.drawable.lev_71, R.drawable.lev_72, R.drawable.lev_73, R.drawable.lev_74,
			R.drawable.lev_75,R.drawable.lev_76, R.drawable.lev_77, R.drawable.lev_78, R.drawable.lev_79,
			R.drawable.lev_80,
			R.drawable.lev_81, R.drawable.lev_82, R.drawable.lev_83, R.drawable.lev_84,
			R.drawable.lev_85,R.drawable.lev_86, R.drawable.lev_87, R.drawable.lev_88, R.drawable.lev_89,
			R.drawable.lev_90,
			R.drawable.lev_91, R.drawable.lev_92, R.drawable.lev_93, R.drawable.lev_94,
			R.drawable.lev_95,R.drawable.lev_96, R.drawable.lev_97, R.drawable.lev_98, R.drawable.lev_99,
			R.drawable.lev_100,
			R.drawable.lev_101, R.drawable.lev_102, R.drawable.lev_103, R.drawable.lev_104,
			R.drawable.lev_105,R.drawable.lev_106, R.drawable.lev_107, R.drawable.lev_108, R.drawable.lev_109,
			R.drawable.lev_110,
			R.drawable.lev_111, R.drawable.lev_112, R.drawable.lev_113, R.drawable.lev_114,
			R.drawable.lev_115,R.drawable.lev_116, R.drawable.lev_117, R.drawable.lev_118, R.drawable.lev_119,
			R.drawable.lev_120,
			R.drawable.lev_121, R.drawable.lev_122, R.drawable.lev_123, R.drawable.lev_124,
			R.drawable.lev_125,R.drawable.lev_126, R.drawable.lev_127, R.drawable.lev_128, R.drawable.lev_129,
			R.drawable.lev_130,
			R.drawable.lev_131, R.drawable.lev_132, R.drawable.lev_133, R.drawable.lev_134,
			R.drawable.lev_135,R.drawable.lev_136, R.drawable.lev_137, R.drawable.lev_138, R.drawable.lev_139,
			R.drawable.lev_140,
			R.drawable.lev_141, R.drawable.lev_142, R.drawable.lev_143, R.drawable.lev_144,
			R.drawable.lev_145,R.drawable.lev_146, R.drawable.lev_147, R.drawable.lev_148, R.drawable.lev_149,
			R.drawable.lev_150,
			R.drawable.lev_151, R.drawable.lev_152, R.drawable.lev_153, R.drawable.lev_154,
			R.drawable.lev_155,R.drawable.lev_156, R.drawable.lev_157, R.drawable.lev_158, R.drawable.lev_159,
			R.drawable.lev_160,
			R.drawable.lev_161, R.drawable.lev_162, R.drawable.lev_163, R.drawable.lev_164,
			R.drawable.lev_165,R.drawable.lev_166, R.drawable.lev_167, R.drawable.lev_168, R.drawable.lev_169,
			R.drawable.lev_170,
			R.drawable.lev_171, R.drawable.lev_172, R.drawable.lev_173, R.drawable.lev_174,
			R.drawable.lev_175,R.drawable.lev_176, R.drawable.lev_177, R.drawable.lev_178, R.drawable.lev_179,
			R.drawable.lev_180,
			R.drawable.lev_181, R.drawable.lev_182, R.drawable.lev_183, R.drawable.lev_184,
			R.drawable.lev_185,R.drawable.lev_186, R.drawable.lev_187, R.drawable.lev_188, R.drawable.lev_189,
			R.drawable.lev_190,
			R.drawable.lev_191, R.drawable.lev_192, R.drawable.lev_193, R.drawable.lev_194,
			R.drawable.lev_195,R.drawable.lev_196, R.drawable.lev_197, R.drawable.lev_198, R.drawable.lev_199,
			R.drawable.lev_200,
			R.drawable.lev_201, R.drawable.lev_202, R.drawable.lev_203, R.drawable.lev_204,
			R.drawable.lev_205,R.drawable.lev_206, R.drawable.lev_207, R.drawable.lev_208, R.drawable.lev_209,
			R.drawable.lev_210,
			R.drawable.lev_211, R.drawable.lev_212, R.drawable.lev_213, R.drawable.lev_214,
			R.drawable.lev_215,R.drawable.lev_216, R.drawable.lev_217, R.drawable.lev_218, R.drawable.lev_219,
			R.drawable.lev_220,
			R.drawable.lev_221, R.drawable.lev_222, R.drawable.lev_223, R.drawable.lev_224,
			R.drawable.lev_225,R.drawable.lev_226, R.drawable.lev_227, R.drawable.lev_228, R.drawable.lev_229,
			R.drawable.lev_230,
			R.drawable.lev_231, R.drawable.lev_232, R.drawable.lev_233, R.drawable.lev_234,
			R.drawable.lev_235,R.drawable.lev_236, R.drawable.lev_237, R.drawable.lev_238, R.drawable.lev_239,
			R.drawable.lev_240,
			R.drawable.lev_241, R.drawable.lev_242, R.drawable.lev_243, R.drawable.lev_244,
			R.drawable.lev_245,R.drawable.lev_246, R.drawable.lev_247, R.drawable.lev_248, R.drawable.lev_249,
			R.drawable.lev_250
			};

}
