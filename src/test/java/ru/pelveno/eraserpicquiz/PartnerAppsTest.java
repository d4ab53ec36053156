/*
 * Checks the partner apps screen, reached from the coins dialog in the menu, and the coin reward
 * for installing a partner app. openPartnerApps follows the started intent into AppsBonus, and row
 * builds a fresh list row so its texts reflect the saved state.
 */
package ru.pelveno.eraserpicquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PartnerAppsTest extends GameRun {

    AppsBonus openPartnerApps() {
        startGame();
        menu.findViewById(R.id.money).performClick();
        idle(20);
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.bonus), 1);
        return follow(menu, AppsBonus.class).get();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void partnerAppsListTenAppsThatOpenTheirMarketPages() {
        AppsBonus apps = openPartnerApps();
        ListView list = apps.findViewById(R.id.bonus);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Фонарик", text(row(list, 0).findViewById(R.id.title)));
        assertEquals("Установите и получите 50 монет", text(row(list, 9).findViewById(R.id.opis)));
        assertTrue(((LinearLayout) apps.findViewById(R.id.AdMobADV)).getChildAt(0) instanceof AdView);
        clickItem(list, 9);
        assertEquals("market://details?id=ru.pelveno.items", shadowOf(apps).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTakenBonusShowsInRedAndATapOnlySaysSo() {
        // A true flag under the key "true" in Pref_items marks the bonus in row 9 as taken. Its
        // line is shown in red, and tapping it only shows a toast without starting anything.
        prefs("Pref_items").edit().putBoolean("true", true).commit();
        AppsBonus apps = openPartnerApps();
        ListView list = apps.findViewById(R.id.bonus);
        TextView taken = row(list, 9).findViewById(R.id.opis);
        assertEquals("Уже установлено", text(taken));
        assertEquals(Color.RED, taken.getCurrentTextColor());
        clickItem(list, 9);
        assertEquals("Уже установлено", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(apps).getNextStartedActivity());
    }

    @Test
    public void installingAPartnerAppGivesFiftyCoinsOnce() {
        startGame();
        PackageInfo partner = new PackageInfo();
        partner.packageName = "ru.pelveno.items";
        // The package is installed in the shadow package manager before the broadcast, and the
        // broadcast is sent explicitly to AppListener.
        shadowOf(menu.getPackageManager()).installPackage(partner);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:ru.pelveno.items"))
                .setClass(menu, AppListener.class);
        menu.sendBroadcast(added);
        idle(20);
        assertEquals("Вы получили 50 монет!", ShadowToast.getTextOfLatestToast());
        // The second broadcast must add nothing. After a restart the menu shows 250, the 200
        // starting coins plus one 50-coin reward, and only one toast was ever shown.
        menu.sendBroadcast(added);
        idle(20);
        menuController.pause().stop().restart();
        assertEquals("250", text(menu.findViewById(R.id.money)));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
