/*
 * Broadcast receiver that rewards the user for installing any of ten listed packages. On each
 * broadcast it first checks with the package manager whether each package is installed, then reads
 * that package's own boolean flag from its own preferences file. For a package that is installed
 * and not yet flagged, it commits the flag and calls bonus(), which adds 50 to an encoded counter
 * in "Pref_bonus" and shows a localized toast. The flags make each reward one-time, and
 * AppsBonusAdapter reads the same files to mark rows as rewarded.
 */
package ru.pelveno.eraserpicquiz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class AppListener extends BroadcastReceiver {
	/**
	 * Assigned at the very start of onReceive; every install helper and bonus() read it, so none
	 * of them may run before that assignment.
	 */
	Context context;
	SharedPreferences prefLang;
	int lang;
	String [] NAME;
	/**
	 * Passed to both DecodeInt.decode and DecodeInt.encode in bonus(), so the stored counter is
	 * always read and written with this same key.
	 */
	String key = "bonus";
    public void onReceive(Context context, Intent intent)
    {this.context=context;
		// All helper methods have identical bodies, so which helper is used for a given package
		// name has no effect on the result.
		final boolean instalFon = appFonaric("ru.ex.fonarikb");
		final boolean instalVictorina = appVictorina("ru.ex.victorina");
		final boolean instalRelax = appRelax("ru.sound.relaxb");
		final boolean instalCompress = appCompress("ru.ex.foto");
		final boolean instalFrames = appFrames("com.ex.fotoframe");
		final boolean instalGlasse = appGlasse("com.ex.fotoglasses");
		final boolean instalBeard = appBeard("com.space.findkats");
		final boolean instalFind= appGlasse("ru.pelveno.kats");
		final boolean instalFind2= appBeard("ru.pelveno.animal");
		final boolean instalItems= appBeard("ru.pelveno.items");
		
		// Each package has its own preferences file holding one boolean under the key "true";
		// false (the default) means no bonus has been granted for it yet.
		SharedPreferences prefFonarik;
		prefFonarik =context.getSharedPreferences("Pref_fonarik", Context.MODE_PRIVATE);
		Editor editFonarik;
		final boolean fonarik = prefFonarik.getBoolean("true", false);

		SharedPreferences prefVictorina;
		prefVictorina =context.getSharedPreferences("Pref_victorina", Context.MODE_PRIVATE);
		Editor editVictorina;
		final boolean victorina = prefVictorina.getBoolean("true", false);

		SharedPreferences prefRelax;
		prefRelax =context.getSharedPreferences("Pref_relax", Context.MODE_PRIVATE);
		Editor editRelax;
		final boolean relax = prefRelax.getBoolean("true", false);

		SharedPreferences prefCompress;
		prefCompress =context.getSharedPreferences("Pref_compress", Context.MODE_PRIVATE);
		Editor editCompress;
		final boolean compress = prefCompress.getBoolean("true", false);

		SharedPreferences prefFrames;
		prefFrames =context.getSharedPreferences("Pref_frames", Context.MODE_PRIVATE);
		Editor editFrames;
		final boolean frames = prefFrames.getBoolean("true", false);

		SharedPreferences prefGlass;
		prefGlass =context.getSharedPreferences("Pref_glass", Context.MODE_PRIVATE);
		Editor editGlass;
		final boolean glass = prefGlass.getBoolean("true", false);

		SharedPreferences prefBeard;
		prefBeard =context.getSharedPreferences("Pref_beard", Context.MODE_PRIVATE);
		Editor editBeard;
		final boolean beard = prefBeard.getBoolean("true", false);

		SharedPreferences prefFind;
		prefFind =context.getSharedPreferences("Pref_find", Context.MODE_PRIVATE);
		Editor editFind;
		final boolean find = prefFind.getBoolean("true", false);
		
		SharedPreferences prefFind2;
		// The file name here is "Pref_finds"; AppsBonusAdapter reads the same name, so both must
		// change together.
		prefFind2 =context.getSharedPreferences("Pref_finds", Context.MODE_PRIVATE);
		Editor editFind2;
		final boolean find2 = prefFind2.getBoolean("true", false);

		SharedPreferences prefItems;
		prefItems =context.getSharedPreferences("Pref_items", Context.MODE_PRIVATE);
		Editor editItems;
		final boolean items = prefItems.getBoolean("true", false);

		// A reward needs both conditions: not yet flagged and installed now. The flag is committed
		// before bonus() runs, so a later broadcast skips this package even if bonus() fails.
		if(find2 != true) {
			if(instalFind2 == true) {
				editFind2 = prefFind2.edit();
				editFind2.putBoolean("true", true);
				editFind2.commit();
				bonus();
			}
		}
		
		if(find != true) {
		if(instalFind == true) {
		editFind = prefFind.edit();
		editFind.putBoolean("true", true);
		editFind.commit();
		bonus();
		}
		}
		
		 if(beard != true) { 
				if(instalBeard == true) {
				editBeard = prefBeard.edit();
				editBeard.putBoolean("true", true);
				editBeard.commit();
				bonus();
				}
				}	

		 if(glass != true) { 
				if(instalGlasse == true) {
				editGlass = prefGlass.edit();
				editGlass.putBoolean("true", true);
				editGlass.commit();
				bonus();
				}
				}	

		 if(frames != true) { 
				if(instalFrames == true) {
				editFrames = prefFrames.edit();
				editFrames.putBoolean("true", true);
				editFrames.commit();
				bonus();
				}
				}	

		 if(compress != true) { 
				if(instalCompress == true) {
				editCompress = prefCompress.edit();
				editCompress.putBoolean("true", true);
				editCompress.commit();
				bonus();
				}
				}

		if(relax != true) { 
				if(instalRelax == true) {
				editRelax = prefRelax.edit();
				editRelax.putBoolean("true", true);
				editRelax.commit();
				bonus();
				}
				}	

			if(victorina != true) { 
				if(instalVictorina == true) {
editVictorina = prefVictorina.edit();
editVictorina.putBoolean("true", true);
editVictorina.commit();
bonus();
				}
				}	
	
	
			if(fonarik != true) { 
				if(instalFon == true) {
editFonarik = prefFonarik.edit();
editFonarik.putBoolean("true", true);
editFonarik.commit();
bonus();
				}
				}	
			// Every check runs independently, so one broadcast can grant several rewards; each
			// bonus() call rereads the stored counter, so two new installs add 100 in total and
			// show two toasts.
			if(items != true) {
				if(instalItems == true) {
					editItems = prefItems.edit();
					editItems.putBoolean("true", true);
					editItems.commit();
					bonus();
				}
			}

	}
	
	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, which yields false;
	 * the returned info is discarded, so GET_ACTIVITIES has no effect on the result.
	 */
	private boolean appBeard(String uri) {
	    PackageManager packageManager = context.getPackageManager();
	    boolean app_installed = false;
	    try {
	    	packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	    	app_installed = false;
	    }
	    return app_installed;
	}
	
	private boolean appGlasse(String uri) {
	    PackageManager packageManager = context.getPackageManager();
	    boolean app_installed = false;
	    try {
	    	packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	    	app_installed = false;
	    }
	    return app_installed;
	}
	
	private boolean appFrames(String uri) {
	    PackageManager packageManager = context.getPackageManager();
	    boolean app_installed = false;
	    try {
	    	packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	    	app_installed = false;
	    }
	    return app_installed;
	}	
	
	
	private boolean appCompress(String uri) {
	    PackageManager packageManager = context.getPackageManager();
	    boolean app_installed = false;
	    try {
	    	packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	    	app_installed = false;
	    }
	    return app_installed ;
	}
	
	private boolean appRelax(String uri) {
	    PackageManager packageManager = context.getPackageManager();
	    boolean app_installed = false;
	    try {
	    	packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	    	app_installed = false;
	    }
	    return app_installed ;
	}
	
	private boolean appVictorina(String uri) {
	    PackageManager packageManager = context.getPackageManager();
	    boolean app_installed = false;
	    try {
	    	packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	    	app_installed = false;
	    }
	    return app_installed;
	}
	
	private boolean appFonaric(String uri) {
	    PackageManager packageManager = context.getPackageManager();
	    boolean app_installed = false;
	    try {
	        packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed ;
	}
	
/**
 * Adds 50 to the persisted bonus counter and announces it, reloading the language choice on each
 * call.
 */
public void bonus() {
	prefLang = context.getSharedPreferences("Pref_lang", Context.MODE_PRIVATE);
	lang = prefLang.getInt("lang", 0);
	// Language 0, also the default when unset, selects the Russian array; any other value selects
	// English. Index 0 of the array is the toast text.
	if (lang==0){
		NAME=context.getResources().getStringArray(R.array.app_rus);
	}
	else{
		NAME=context.getResources().getStringArray(R.array.app_eng);
	}
	SharedPreferences prefBonus;
	Editor editBonus;
	
	prefBonus = context.getSharedPreferences("Pref_bonus", Context.MODE_PRIVATE);
	// When nothing is stored, the default "0" is passed through decode just like a stored value.
	String bonus = prefBonus.getString("bonus", "0");
	String s = DecodeInt.decode(bonus.getBytes(), key);
	// Integer.valueOf throws NumberFormatException if the decoded text is not a plain integer, and
	// then nothing is written and no toast appears.
	int b = Integer.valueOf(s);
	// Example: a decoded "120" becomes 170, is turned back into "170", and is encoded with the
	// same key before being stored.
	b=b+50;
	s = String.valueOf(b);
	byte[] bytes = DecodeInt.encode(s, key);
	editBonus = prefBonus.edit();
	editBonus.putString("bonus", new String(bytes));
	editBonus.commit(); 
	Toast.makeText(context,NAME[0],Toast.LENGTH_LONG).show();
}
}
