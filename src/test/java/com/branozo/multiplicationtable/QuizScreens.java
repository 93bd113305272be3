package com.branozo.multiplicationtable;

import com.branozo.multiplicationtable.utils.DatabaseAccess;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Set-up of the quiz screens' tests: their sounds play, and each test starts on the quiz database
 * of its own app.
 */
abstract class QuizScreens {

    @Before
    public void playSounds() {
        // The raw sounds have no media info under Robolectric; give every source one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Drops the DatabaseAccess singleton, whose helper keeps the database of an earlier test's app. */
    @After
    public void forgetDatabase() throws Exception {
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
