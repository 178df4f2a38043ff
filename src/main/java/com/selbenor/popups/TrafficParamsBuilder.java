/*
 * Builds traffic parameters to follow the stored redirect link. build runs the four append steps,
 * and each fills one field from PopupPrefs or from which listed packages are installed.
 * toQueryString joins the stored link with those fields in a fixed order, so calling it before
 * build gives the link with no parameters. isUniqueVisitor separately tests whether a real
 * redirect target is stored.
 */
package com.selbenor.popups;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.selbenor.popups.data.PopupPrefs;

public final class TrafficParamsBuilder {
    private final Context context;
    private final PopupPrefs prefs;
    // packages whose presence marks the traffic as motivated
    private final String[] motivePackages;
    /**
     * Each field starts empty and, once set, holds one complete ampersand-led name=value fragment,
     * so a step that finds nothing leaves its part out.
     */
    private String uniqParam;
    private String trafficParam;
    private String motiveParam;
    private String affParam;

    public TrafficParamsBuilder(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.prefs = new PopupPrefs(this.context);
        this.motivePackages = new String[]{"ru.tapmoney.app", "com.advertap.earnings", "big.cash.mobile.earn", "ru.appbonus.android", "ru.goldcoins.android", "ru.earncash.android", "pro.uptop", "com.apppay.android", "big.prostoapp.android", "com.newapp.mobileearnings.user", "ru.sometrack", "com.ideasforbusiness.earn", "com.bzns.feed", "com.how_to_earn_2", "app.doublecoin.media", "com.telemoney", "com.iillia.app_s", "com.ez4apps.ezapp", "com.progmaster.appcenter"};
        this.uniqParam = "";
        this.trafficParam = "";
        this.motiveParam = "";
        this.affParam = "";
    }

    /**
     * Unlike PopupManager's lookup, this catches only NameNotFoundException, so other failures
     * propagate.
     */
    private final PackageInfo findPackage(String packageName) {
        try {
            PackageManager pm = this.context.getPackageManager();
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public final void appendUniqueParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("&uniq=");
        sb.append(this.prefs.isUnique() ? "Unique" : "Non-Unique");
        this.uniqParam = sb.toString();
    }

    /**
     * When both aff id and sub id are non-blank, the fixed first label is used and no packages are
     * checked. Otherwise the Motive label is set only if some listed package is installed, and if
     * none is, the field keeps its previous value.
     */
    public final void appendTrafficParam() {
        if (!StringsKt.isBlank(this.prefs.getAffId()) && !StringsKt.isBlank(this.prefs.getSubId())) {
            this.trafficParam = "&traffic=Facebook";
        } else {
            for (String packageName : this.motivePackages) {
                if (findPackage(packageName) != null) {
                    this.trafficParam = "&traffic=Motive";
                    return;
                }
            }
        }
    }

    /**
     * Records only the first installed package in list order, so with two installed only the
     * earlier one appears.
     */
    public final void appendMotiveParam() {
        for (String packageName : this.motivePackages) {
            if (findPackage(packageName) != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("&motive=");
                sb.append(packageName);
                this.motiveParam = sb.toString();
                return;
            }
        }
    }

    /**
     * Both ids must be non-blank; if either is blank the fragment keeps its previous value.
     */
    public final void appendAffParam() {
        String affId = this.prefs.getAffId();
        String subId = this.prefs.getSubId();
        if (!StringsKt.isBlank(affId) && !StringsKt.isBlank(subId)) {
            StringBuilder sb = new StringBuilder();
            sb.append("&aff_id=");
            sb.append(affId);
            sb.append("&sub_id=");
            sb.append(subId);
            this.affParam = sb.toString();
        }
    }

    /**
     * Repeat calls recompute the fields, but a step whose condition now fails keeps its fragment
     * from an earlier call; only the uniq fragment is always overwritten.
     */
    public final TrafficParamsBuilder build() {
        appendUniqueParam();
        appendTrafficParam();
        appendMotiveParam();
        appendAffParam();
        return this;
    }

    /**
     * For stored link L, a unique install and one installed listed package p with blank ids, the
     * result is L followed by &uniq=Unique&traffic=Motive&motive=p.
     */
    public final String toQueryString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.prefs.getRedirectLink());
        sb.append(this.uniqParam);
        sb.append(this.trafficParam);
        sb.append(this.motiveParam);
        sb.append(this.affParam);
        return sb.toString();
    }

    /**
     * False for a blank stored link or one starting with content, the marker that parseRedirect
     * stores unchanged; true for any other.
     */
    public final boolean isUniqueVisitor() {
        String redirectLink = this.prefs.getRedirectLink();
        if (StringsKt.isBlank(redirectLink) || StringsKt.startsWith(redirectLink, "content", false)) {
            return false;
        }
        return true;
    }
}
