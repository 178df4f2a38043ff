package com.selbenor.popups.popup;

import kotlin.jvm.internal.Intrinsics;

public final class PopupContent {
    private final String message;
    private final int appTypeId;
    private final String packageName;
    private final String link;

    public PopupContent(String message, int appTypeId, String packageName, String link) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        Intrinsics.checkParameterIsNotNull(link, "link");
        this.message = message;
        this.appTypeId = appTypeId;
        this.packageName = packageName;
        this.link = link;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getAppTypeId() {
        return this.appTypeId;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getLink() {
        return this.link;
    }
}
