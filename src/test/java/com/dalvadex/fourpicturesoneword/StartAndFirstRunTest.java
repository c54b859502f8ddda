/*
 * Covers how the app starts: the splash screen hands over to LevelsActivity after one second, and
 * a first run with no savedUser call makes the grid register a new user on the server, then opens
 * NicknameActivity in first-time mode.
 */
package com.dalvadex.fourpicturesoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import provider.PropertyProvider;

public class StartAndFirstRunTest extends AppTestCase {

    @Test
    public void splashOpensTheGridAfterOneSecond() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertNotNull(splash.findViewById(android.R.id.content));
        // At 900 ms nothing has started; 100 ms more reaches one second, which starts
        // LevelsActivity and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LevelsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunRegistersInsertsTheUserAndAsksForANickname() throws Exception {
        final LevelsActivity levels = start(LevelsActivity.class, new Intent());
        waitFor(() -> shadowOf(levels).peekNextStartedActivity() != null);
        Intent nickname = shadowOf(levels).getNextStartedActivity();
        assertEquals(NicknameActivity.class.getName(), nickname.getComponent().getClassName());
        // The nickname screen is opened with PROPERTY_LANGUAGE true, its first-time mode.
        assertTrue(nickname.getBooleanExtra(PropertyProvider.PROPERTY_LANGUAGE, false));

        model.user saved = savedUser();
        // The new user starts at level 1, bolum 1 with 1000 points, has the same userkey as the
        // server's player, and carries a registration id that begins with the sender id passed to
        // GCM registration.
        assertEquals(1, saved.getLevel());
        assertEquals(1, saved.getBolum());
        assertEquals(1000, saved.getPuan());
        assertEquals(saved.getUserkey(), server.player(saved.getId()).userkey);
        assertTrue(server.player(saved.getId()).registergcmid.startsWith("YOUR_SENDER_ID:"));
    }
}
