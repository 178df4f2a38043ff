package com.code.platinum.slots;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.code.platinum.slots.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android's launcher does, with Robolectric as its host, and prints where it
 * went. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("Started " + started.getComponent().getClassName());
        } else {
            System.out.println("Loaded " + shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
