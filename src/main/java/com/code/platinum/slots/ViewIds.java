package com.code.platinum.slots;

/**
 * The ids of the views that WebActivity and WinsTableActivity look up.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final class WinsTableIds {
        public static final int web_view = R.id.web_view;
        public static final int reload_button = R.id.reload_button;
        public static final int error_message_view = R.id.error_message_view;
        public static final int progressBar = R.id.progressBar;
        public static final int close_button = R.id.close_button;
        public static final int wins_table_recycler_view = R.id.wins_table_recycler_view;

        private WinsTableIds() {
        }
    }
}
