package com.branozo.multiplicationtable;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves through the app as a user does: each screen is built from the intent that the previous
 * one started.
 */
final class Flow {

    private Flow() {
    }

    static Home_activity home() {
        return Robolectric.buildActivity(Home_activity.class).setup().get();
    }

    /** Asserts that from started expected next, and builds that screen from the started intent. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = started(from, expected);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Asserts that from started expected next, and returns that intent. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the view with that id on the screen. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
