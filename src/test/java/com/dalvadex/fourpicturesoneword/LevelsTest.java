/*
 * Drives LevelsActivity under Robolectric through the helpers it inherits from AppTestCase,
 * covering the level grid, the walkthrough overlays, the nickname-then-scoreboard route, the
 * language picker, the reset panel, the offline path and the double-back exit. Each test first
 * calls savedUser, then opens the grid and acts on its views or on the intents the shadows record.
 * Results of child screens are fed back with receiveResult so the grid reacts to them. Conditions
 * that settle later are polled with waitFor, and posted or delayed main-thread work is run by
 * idling the main looper.
 */
package com.dalvadex.fourpicturesoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import model.user;
import provider.PropertyProvider;
import provider.UserIODataProvider;
import provider.Walkthrough;
import service.GlobalState;
import service.NetworkListener;

public class LevelsTest extends AppTestCase {

    /**
     * Asks the grid's adapter directly for the cell at a position, passing null as the view to
     * reuse so the adapter must set the cell up from scratch; the reuse checks further down pass
     * an old cell instead.
     */
    private static View row(LevelsActivity levels, int position) {
        GridView grid = (GridView) levels.findViewById(R.id.grdLevels);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Looks only at the direct children of the activity's content frame, so an overlay nested
     * deeper inside another view would be reported as not shown.
     */
    private static boolean showcaseShown(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof ShowcaseView)
                return true;
        return false;
    }

    @Test
    public void theGridOpensLevelsUpToTheUsersAndMarksFinishedOnes() throws Exception {
        savedUser("player", 1000);
        get("updateuser_v2.php?userid=" + savedUser().getId() + "&level=2&bolum=1&puan=1500&languageid=2");
        LevelsActivity levels = openGrid();
        // Three cells for three levels overall: with the user on level 2, cell 0 is finished, cell
        // 1 is open and cell 2 is locked, as the row checks below confirm.
        assertEquals(3, ((GridView) levels.findViewById(R.id.grdLevels)).getAdapter().getCount());
        assertEquals(2, savedUser().getLevel());
        assertEquals(1500, savedUser().getPuan());
        assertEquals(3, ((GlobalState) levels.getApplication()).getTotallevel());

        View finished = row(levels, 0), open = row(levels, 1), locked = row(levels, 2);
        assertFalse(finished.findViewById(R.id.btnLevel).isEnabled());
        assertNotNull(((ImageView) finished.findViewById(R.id.imgLevelFinished)).getDrawable());
        assertEquals(View.INVISIBLE, open.findViewById(R.id.imgLocked).getVisibility());
        assertTrue(open.findViewById(R.id.btnLevel).isEnabled());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.imgLocked).getVisibility());
        // A click on a locked cell must start no activity.
        locked.findViewById(R.id.btnLevel).performClick();
        assertFalse(started());
        // Handing the adapter an old cell to reuse checks that it resets what it set before: a
        // finished cell reused for position 1 must be enabled again with its finished image
        // cleared, and a locked cell reused there must hide its lock.
        GridView grid = (GridView) levels.findViewById(R.id.grdLevels);
        View reused = grid.getAdapter().getView(1, row(levels, 0), grid);
        assertTrue(reused.findViewById(R.id.btnLevel).isEnabled());
        assertNull(((ImageView) reused.findViewById(R.id.imgLevelFinished)).getDrawable());
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(1, row(levels, 2), grid).findViewById(R.id.imgLocked).getVisibility());

        // The progress bar is gone once loading has ended, but the flag image in imgDil arrives
        // later, so its check polls until a BitmapDrawable is set.
        assertEquals(View.GONE, levels.findViewById(R.id.prgLoading).getVisibility());
        final ImageView language = (ImageView) levels.findViewById(R.id.imgDil);
        waitFor(() -> language.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void aLanguageWithNoLevelRecordYetKeepsTheUsersLevel() throws Exception {
        user player = savedUser("player", 1000);
        // The user is switched locally to language 1 before the grid opens; the grid must keep
        // language 1 and level 1 rather than replace them.
        player.setLanguageid(1);
        save(player);
        openGrid();
        assertEquals(1, savedUser().getLanguageid());
        assertEquals(1, savedUser().getLevel());
    }

    @Test
    public void eachWalkthroughShowsOnce() throws Exception {
        savedUser("player", 1000);
        // The first opening shows an overlay and marks only the levels walkthrough as seen, not
        // the language one; after two more openings the reset walkthrough is marked too, and a
        // fourth opening shows no overlay at all.
        LevelsActivity first = openGrid();
        assertTrue(showcaseShown(first));
        assertTrue(Walkthrough.getWalkthrough(first, PropertyProvider.SHOWCASE_LEVELS));
        assertFalse(Walkthrough.getWalkthrough(first, PropertyProvider.SHOWCASE_LANGUAGE));
        openGrid();
        openGrid();
        assertTrue(Walkthrough.getWalkthrough(first, PropertyProvider.SHOWCASE_RESET));
        assertFalse(showcaseShown(openGrid()));
    }

    @Test
    public void theScoreboardAsksForANicknameFirstThenShowsRankPodiumAndPages() throws Exception {
        // A user with no nickname, so the scoreboard button has to send the player to
        // NicknameActivity before any board is shown.
        savedUser(null, 5200);
        LevelsActivity levels = openGrid();
        levels.findViewById(R.id.btnScoreBoard).performClick();
        Intent nicknameIntent = next(levels, NicknameActivity.class);
        NicknameActivity nickname = start(NicknameActivity.class, nicknameIntent);
        ((TextView) nickname.findViewById(R.id.txtNickname)).setText("Newcomer");
        nickname.findViewById(R.id.playButton).performClick();
        waitFor(() -> nickname.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(nickname).getResultCode());

        // The nickname screen's OK result is handed back to the grid by hand, which must then open
        // ScoreBoardActivity.
        shadowOf(levels).receiveResult(nicknameIntent, Activity.RESULT_OK, null);
        final ScoreBoardActivity board = startNext(levels, ScoreBoardActivity.class);
        final ListView list = (ListView) board.findViewById(R.id.lstScoreBoard);
        waitFor(() -> list.getAdapter() != null);
        // The server ranks a score as one plus the number of players with more points, so #11 for
        // 5200 points means ten players score higher.
        assertEquals("#11", ((TextView) board.findViewById(R.id.txtSiraNo)).getText().toString());
        assertEquals("Newcomer", ((TextView) board.findViewById(R.id.txtNickName)).getText().toString());
        assertEquals("Ayse", ((TextView) board.findViewById(R.id.txtRank1)).getText().toString());
        assertEquals("Mehmet", ((TextView) board.findViewById(R.id.txtRank2)).getText().toString());
        assertEquals("8100", ((TextView) board.findViewById(R.id.txtPoint3)).getText().toString());
        assertEquals("Ali", ((model.scoreboard) list.getAdapter().getItem(0)).getNickname());

        // Scrolling to position 6 makes the list load more rows; once it holds more than 7, item 7
        // carries rank 11, the newcomer's rank.
        list.setSelection(6);
        waitFor(() -> list.getAdapter().getCount() > 7);
        assertEquals(11, ((model.scoreboard) list.getAdapter().getItem(7)).getRank());
    }

    @Test
    public void aNewLanguageIsSavedSentAndTheGridReloads() throws Exception {
        savedUser("player", 1000);
        LevelsActivity levels = openGrid();
        // Tapping the flag opens LanguageActivity, whose pager starts on item 1.
        levels.findViewById(R.id.imgDil).performClick();
        Intent languageIntent = next(levels, LanguageActivity.class);
        final LanguageActivity language = start(LanguageActivity.class, languageIntent);
        final components.MultiViewPager pager = (components.MultiViewPager) language.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getCurrentItem());

        // The pager jumps to item 0 without animation, and then a down and an up at the same point
        // 50 ms apart form a tap that picks that language; a second of looper time lets the posted
        // work run before the wait for the screen to finish.
        pager.setCurrentItem(0, false);
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> language.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        // Picking item 0 stores language 1 locally and also adds a progress entry for language 1
        // to the player on the server.
        assertEquals(1, savedUser().getLanguageid());
        assertTrue(server.player(savedUser().getId()).progress.containsKey(1));

        final GridView grid = (GridView) levels.findViewById(R.id.grdLevels);
        // The adapter is cleared first, so the wait below can only pass if the grid refills itself
        // in response to the language result.
        grid.setAdapter(null);
        shadowOf(levels).receiveResult(languageIntent, Activity.RESULT_OK, null);
        waitFor(() -> grid.getAdapter() != null);
    }

    @Test
    public void resetDeletesTheUserAndStartsOverOrCancelsAway() throws Exception {
        savedUser("player", 1000);
        LevelsActivity levels = openGrid();
        FrameLayout bottom = (FrameLayout) levels.findViewById(R.id.frmLevelBottom);
        // Reset adds a single confirmation panel to frmLevelBottom; cancel empties it once a
        // second of main-looper time has passed, and the stored user list is left as it was.
        levels.findViewById(R.id.resetButton).performClick();
        assertEquals(1, bottom.getChildCount());
        bottom.findViewById(R.id.cancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, bottom.getChildCount());
        assertFalse(new UserIODataProvider(levels).read().isEmpty());

        // Confirming empties the stored user list and finishes the grid; the next grid then begins
        // a first run, asks for a nickname and saves a new user with 1000 points.
        levels.findViewById(R.id.resetButton).performClick();
        bottom.findViewById(R.id.okButton).performClick();
        assertTrue(new UserIODataProvider(levels).read().isEmpty());
        assertTrue(levels.isFinishing());
        final LevelsActivity fresh = startNext(levels, LevelsActivity.class);
        waitFor(() -> started());
        next(fresh, NicknameActivity.class);
        assertEquals(1000, savedUser().getPuan());
    }

    @Test
    public void offlineScreensOpenNoInternetAndAConnectivityChangeDoesToo() throws Exception {
        savedUser("player", 1000);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the grid opens NoInternetActivity straight away, and that screen
        // shows the offline message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LevelsActivity levels = start(LevelsActivity.class, new Intent());
        next(levels, NoInternetActivity.class);
        NoInternetActivity noInternet = startNext(levels, NoInternetActivity.class);
        assertTrue(shows(noInternet, "There is no internet connection."));

        // After activityResumed, a connectivity broadcast must start NetworkListener; running that
        // service while still offline opens NoInternetActivity again and ends with the service
        // stopping itself.
        GlobalState.activityResumed();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NetworkListener.class.getName(), service.getComponent().getClassName());
        NetworkListener listener = Robolectric.buildService(NetworkListener.class, service).create().startCommand(0, 1).get();
        assertEquals(NoInternetActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(listener).isStoppedBySelf());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        savedUser("player", 1000);
        LevelsActivity levels = openGrid();
        // The first back press only shows the toast; 2.1 s later that window has passed, so the
        // second press only warns again; the third comes 1 s after the second, inside two seconds,
        // and finishes the activity.
        levels.onBackPressed();
        assertFalse(levels.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(levels, "Press back again to exit."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        levels.onBackPressed();
        assertFalse(levels.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        levels.onBackPressed();
        assertTrue(levels.isFinishing());
    }
}
