/*
 * Checks the campaign query that TrafficParamsBuilder builds from installed packages and
 * PopupPrefs values. With only aff_id set, the query gets uniq=Unique and traffic=Motive and no
 * ids; once sub_id is also set, the second build gives Non-Unique, Facebook, and both ids
 * appended.
 */
package com.selbenor.popups;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.selbenor.popups.data.PopupPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficParamsBuilderTest {

    @Test
    public void facebookTrafficNeedsBothIdsAndTheListOrderPicksTheMotivePackage() {
        Context context = RuntimeEnvironment.getApplication();
        // Installed in this order, yet pro.uptop is chosen as motive, so the builder's own list
        // order decides, not the order of installation.
        for (String name : new String[]{"ru.sometrack", "pro.uptop"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        PopupPrefs prefs = new PopupPrefs(context);
        prefs.setCampaignUrl("http://localhost/c?x=1");
        prefs.setAffId("42");
        assertEquals("http://localhost/c?x=1&uniq=Unique&traffic=Motive&motive=pro.uptop",
                new TrafficParamsBuilder(context).build().toQueryString());
        prefs.setSubId("7");
        assertEquals("http://localhost/c?x=1&uniq=Non-Unique&traffic=Facebook&motive=pro.uptop&aff_id=42&sub_id=7",
                new TrafficParamsBuilder(context).build().toQueryString());
    }
}
