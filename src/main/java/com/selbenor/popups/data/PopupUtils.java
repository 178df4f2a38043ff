package com.selbenor.popups.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PopupUtils {
    public static final int APP_TYPE_NONE;
    public static final int APP_TYPE_INSTALLED;
    public static final Companion Companion;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * "" means no listed package is installed; any other name is an installed one.
         */
        public final int getAppTypeId(String packageName) {
            Intrinsics.checkParameterIsNotNull(packageName, "packageName");
            return packageName.length() == 0 ? APP_TYPE_NONE : APP_TYPE_INSTALLED;
        }
    }

    static {
        APP_TYPE_NONE = 0;
        APP_TYPE_INSTALLED = 1;
        Companion = new Companion(null);
    }
}
