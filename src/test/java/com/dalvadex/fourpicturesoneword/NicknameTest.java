/*
 * Exercises NicknameActivity in two modes chosen by the PROPERTY_LANGUAGE extra: in first-time
 * mode, saving a nickname moves its inner pager on to a language page, while in later mode
 * skipping closes the screen. The helpers open the screen with that flag, find the pager, and type
 * and submit a nickname in one step. Outcomes are read from the stored user, from the server's
 * player record and from the activity's result code.
 */
package com.dalvadex.fourpicturesoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;


import model.user;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import provider.PropertyProvider;

public class NicknameTest extends AppTestCase {

    private NicknameActivity open(boolean firstTime) {
        // firstTime goes in as the PROPERTY_LANGUAGE boolean extra; when it is true, the screen
        // follows the nickname page with a flag pager, as the tests below show.
        return start(NicknameActivity.class, new Intent().putExtra(PropertyProvider.PROPERTY_LANGUAGE, firstTime));
    }

    private static ViewPager pager(NicknameActivity nickname) {
        return (ViewPager) nickname.findViewById(R.id.viewPagerNickname);
    }

    private static void type(NicknameActivity nickname, String text) {
        ((TextView) nickname.findViewById(R.id.txtNickname)).setText(text);
        nickname.findViewById(R.id.playButton).performClick();
    }

    @Test
    public void theFirstTimeFormSavesTheNicknameThenPicksTheDevicesLanguage() throws Exception {
        savedUser(null, 1000);
        final NicknameActivity nickname = open(true);
        type(nickname, "Starter");
        waitFor(() -> pager(nickname).getCurrentItem() == 1);
        // The nickname must reach both the locally stored user and the server's player record.
        assertEquals("Starter", savedUser().getNickname());
        assertEquals("Starter", server.player(savedUser().getId()).nickname);

        // The flag pager opens on item 1, and pressing oyna without moving it picks language 2,
        // stores that language's alphabet and ends the screen with RESULT_OK.
        final components.MultiViewPager flags = (components.MultiViewPager) nickname.findViewById(R.id.pager);
        waitFor(() -> flags.getAdapter() != null);
        assertEquals(1, flags.getCurrentItem());
        nickname.findViewById(R.id.oynaButton).performClick();
        waitFor(() -> nickname.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(nickname).getResultCode());
        assertEquals(2, savedUser().getLanguageid());
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", savedUser().getLanguagealphabet());
    }

    @Test
    public void aRecreatedFirstTimeFormStillMovesOn() throws Exception {
        savedUser(null, 1000);
        ActivityController<NicknameActivity> controller = Robolectric.buildActivity(NicknameActivity.class,
                new Intent().putExtra(PropertyProvider.PROPERTY_LANGUAGE, true)).setup();
        final components.MultiViewPager flags = (components.MultiViewPager) controller.get().findViewById(R.id.pager);
        waitFor(() -> flags.getAdapter() != null);
        // Two fragments exist after setup; recreate rebuilds the activity as a configuration
        // change would, and the new instance must still advance its pager when a nickname is sent.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
        final NicknameActivity nickname = controller.recreate().get();
        type(nickname, "Again");
        waitFor(() -> pager(nickname).getCurrentItem() == 1);
    }

    @Test
    public void anEmptyNicknameIsIgnoredAndSkipMovesOnOrCloses() throws Exception {
        savedUser(null, 1000);
        NicknameActivity firstTime = open(true);
        type(firstTime, "");
        // There is nothing to poll for when the answer is that nothing happens, so a fixed sleep
        // and an idle give any background save time to land before the asserts check that no
        // nickname was stored and the pager stayed on page 0.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(savedUser().getNickname());
        assertEquals(0, pager(firstTime).getCurrentItem());
        // Skip moves the first-time pager to its next page, while in later mode the same button
        // finishes the screen.
        firstTime.findViewById(R.id.gecButton).performClick();
        assertEquals(1, pager(firstTime).getCurrentItem());

        NicknameActivity later = open(false);
        later.findViewById(R.id.gecButton).performClick();
        assertTrue(later.isFinishing());
    }

    @Test
    public void anAnswerOtherThanOneAsksToTryAgain() throws Exception {
        // Id 99999 belongs to no player the server knows, so the update gets an answer other than
        // 1, and the screen must show the retry message and stay open.
        user stranger = new user();
        stranger.setId(99999);
        save(stranger);
        final NicknameActivity nickname = open(false);
        type(nickname, "Nobody");
        waitFor(() -> shows(nickname, "Please try again."));
        assertFalse(nickname.isFinishing());
    }
}
