package com.selbenor.popups.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import com.selbenor.popups.data.PopupUtils;

public final class PopupView {
    private final Context context;
    private PopupContent content;

    public PopupView(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    public final void setContent(PopupContent content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.content = content;
    }

    /**
     * Shows the message in a dialog titled with the installed app's label and icon, or with this
     * app's name when none is installed; its button opens the link.
     */
    public final void show() {
        final PopupContent content = this.content;
        PackageManager pm = this.context.getPackageManager();
        ApplicationInfo app = this.context.getApplicationInfo();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        if (content.getAppTypeId() == PopupUtils.APP_TYPE_INSTALLED) {
            try {
                app = pm.getApplicationInfo(content.getPackageName(), 0);
                builder.setIcon(pm.getApplicationIcon(app));
            } catch (PackageManager.NameNotFoundException e) {
                // gone since it was found: this app's name stays
            }
        }
        builder.setTitle(pm.getApplicationLabel(app));
        builder.setMessage(content.getMessage());
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                PopupView.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.getLink())));
            }
        });
        builder.show();
    }
}
