/*
 * Plays the game screen end to end under Robolectric against the test game server. Each test saves
 * a returning player through savedUser, opens a board with openGame and taps letter and slot
 * buttons. It then checks the slots, the score text, the device save and the server's record. The
 * helpers read the board by collecting Buttons under the letter and solution layouts in view
 * order. A finished bolum shows up as an exit the app asks for, counted in exits, so tests wait
 * for exits > 0 before reading the saved player.
 */
package com.dalvadex.fourpicturesoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GameTest extends AppTestCase {

    /**
     * Walks the tree depth first in child order, so the list follows the layout's order and the ?
     * button comes last on the letter board.
     */
    private static List<Button> buttons(View root) {
        List<Button> found = new ArrayList<Button>();
        if (root instanceof Button)
            found.add((Button) root);
        else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(buttons(((ViewGroup) root).getChildAt(i)));
        return found;
    }

    /**
     * Takes the first visible button with that text. Used letters turn INVISIBLE and are skipped,
     * so a second tap of a repeated letter takes its next copy. No match fails the test.
     */
    private static Button letter(GameActivity game, String text) {
        for (Button button : buttons(game.findViewById(R.id.lnrLetters)))
            if (button.getText().toString().equals(text) && button.getVisibility() == View.VISIBLE)
                return button;
        throw new AssertionError("no letter " + text);
    }

    /**
     * Spells the slots left to right, with _ for an empty slot: with only S placed in SUN it gives
     * "S__". A slot whose text is a space is copied as is, which is how the two-word board reads
     * "___ _____".
     */
    private static String slots(GameActivity game) {
        String text = "";
        for (Button slot : buttons(game.findViewById(R.id.lnrSolutionLetters)))
            text += slot.getText().length() == 0 ? "_" : slot.getText();
        return text;
    }

    /**
     * Picks up to count letters that can't spell SUN, the word of level 1 bolum 1, and skips the ?
     * button. A letter on the board twice may be picked twice, and type then taps both copies.
     */
    private static String wrong(GameActivity game, int count) {
        String wrong = "";
        for (Button button : buttons(game.findViewById(R.id.lnrLetters)))
            if (wrong.length() < count && !"SUN?".contains(button.getText()))
                wrong += button.getText();
        return wrong;
    }

    /**
     * Spaces are skipped because the board has no space to tap: "ICE CREAM" is eight taps.
     */
    private void type(GameActivity game, String word) {
        for (char ch : word.toCharArray())
            if (ch != ' ')
                letter(game, String.valueOf(ch)).performClick();
    }

    @Test
    public void theRightWordScoresSavesAndOpensTheNextBolum() throws Exception {
        savedUser("player", 1000);
        final GameActivity game = openGame(1);
        // Level 1 bolum 1 spells SUN, so there are three slots; the board has 16 buttons, and the
        // last one is the ? that opens the hints.
        assertEquals("___", slots(game));
        List<Button> letters = buttons(game.findViewById(R.id.lnrLetters));
        assertEquals(16, letters.size());
        assertEquals("?", letters.get(letters.size() - 1).getText().toString());

        // U is fetched before typing because letter() skips it once it is used and INVISIBLE.
        Button u = letter(game, "U");
        type(game, "S");
        u.performClick();
        assertEquals("SU_", slots(game));
        assertEquals(View.INVISIBLE, u.getVisibility());
        // View id 1 is the middle slot; tapping a filled slot empties it and shows its letter on
        // the board again.
        game.findViewById(1).performClick();
        assertEquals("S__", slots(game));
        assertEquals(View.VISIBLE, u.getVisibility());
        type(game, "UN");
        // The third letter completes SUN, and the app then asks for an exit, which waitFor counts.
        waitFor(() -> exits > 0);

        // A solve right away earns 70 (1000 + 70 = 1070), and bolum moves from 1 to 2, both on the
        // device and on the server.
        assertEquals(1070, savedUser().getPuan());
        assertEquals(2, savedUser().getBolum());
        assertEquals(1070, server.player(savedUser().getId()).puan);
        // The next bolum opens as a new GameActivity while this one finishes.
        next(game, GameActivity.class);
        assertTrue(game.isFinishing());
    }

    @Test
    public void aWrongFullWordClearsTheSlotsAndScoresNothing() throws Exception {
        savedUser("player", 1000);
        GameActivity game = openGame(1);
        // Three letters outside SUN fill every slot with a wrong word; the idle runs what the app
        // posted so the cleared slots can be read.
        type(game, wrong(game, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("___", slots(game));
        // No points and no exit mean the bolum was not counted as solved.
        assertEquals(1000, savedUser().getPuan());
        assertEquals(0, exits);
    }

    @Test
    public void theScoreFallsWithTheTimeOnTheClock() throws Exception {
        savedUser("player", 1000);
        GameActivity game = openGame(1);
        // Ten seconds on the looper show as 0:10; solving then earns 65 instead of 70, so 1000
        // becomes 1065.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("0:10", ((TextView) game.findViewById(R.id.txtSaniye)).getText().toString());
        type(game, "SUN");
        waitFor(() -> exits > 0);
        assertEquals(1065, savedUser().getPuan());
    }

    @Test
    public void aPictureZoomsToFullScreenAndCloses() throws Exception {
        savedUser("player", 1000);
        GameActivity game = openGame(1);
        ImageView picture = (ImageView) game.findViewById(R.id.imgResim2);
        ImageView full = (ImageView) game.findViewById(R.id.imgFullScreen);
        // The full-screen view starts GONE, and it takes the tapped picture's own drawable.
        assertEquals(View.GONE, full.getVisibility());
        assertNotNull(picture.getDrawable());
        picture.performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(picture.getDrawable(), full.getDrawable());
        full.performClick();
        assertEquals(View.GONE, full.getVisibility());
    }

    /**
     * The ? button starts WordHelperActivity; startNext takes that intent off the started list, so
     * later next() calls see only later screens.
     */
    private WordHelperActivity openHints(GameActivity game) {
        letter(game, "?").performClick();
        return startNext(game, WordHelperActivity.class);
    }

    @Test
    public void openingALetterFillsItsSlotAndCosts80() throws Exception {
        savedUser("player", 1000);
        final GameActivity game = openGame(1);
        WordHelperActivity hints = openHints(game);
        // Opening a letter costs 80 (1000 - 80 = 920) and closes the hint screen; the score text
        // changes only once the looper runs, hence the wait.
        hints.findViewById(R.id.lnrHarfAcma).performClick();
        assertTrue(hints.isFinishing());
        final TextView points = (TextView) game.findViewById(R.id.txtPuan);
        waitFor(() -> points.getText().toString().equals("920"));
        String slots = slots(game);
        // Exactly one of the three slots is filled: a three-letter string with two underscores.
        assertEquals(2, slots.length() - slots.replace("_", "").length());
        for (int i = 0; i < 3; i++)
            if (slots.charAt(i) != '_') {
                assertEquals("SUN".charAt(i), slots.charAt(i));
                assertFalse(game.findViewById(i).isEnabled());
            }
        assertEquals(920, savedUser().getPuan());
        assertEquals(920, server.player(savedUser().getId()).puan);

        // Two wrong letters fill the open slots; afterwards the slots are expected to match those
        // left by the hint, the opened letter included.
        type(game, wrong(game, 2));
        assertEquals(slots, slots(game));
    }

    @Test
    public void removingLettersHidesOneNotInTheAnswerAndCosts50() throws Exception {
        savedUser("player", 1000);
        final GameActivity game = openGame(1);
        // Removing letters costs 50: 1000 - 50 = 950.
        openHints(game).findViewById(R.id.lnrHarfEleme).performClick();
        final TextView points = (TextView) game.findViewById(R.id.txtPuan);
        waitFor(() -> points.getText().toString().equals("950"));
        int hidden = 0;
        for (Button button : buttons(game.findViewById(R.id.lnrLetters)))
            if (button.getVisibility() == View.INVISIBLE) {
                hidden++;
                assertFalse("SUN".contains(button.getText()));
            }
        // Exactly one board letter turns INVISIBLE, and it is not in SUN.
        assertEquals(1, hidden);
        assertEquals(950, savedUser().getPuan());
    }

    @Test
    public void hintsAreRefusedAt60PointsOrFewer() throws Exception {
        savedUser("player", 60);
        GameActivity game = openGame(1);
        WordHelperActivity hints = openHints(game);
        // 60 points would cover the 50 of letter removal, yet both hints are refused, so the
        // refusal is not set by the hint's price alone.
        hints.findViewById(R.id.lnrHarfAcma).performClick();
        hints.findViewById(R.id.lnrHarfEleme).performClick();
        // A refused hint keeps the hint screen open, and the message shows once the looper idles.
        assertFalse(hints.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(hints, "You do not have enough points."));
        assertEquals("___", slots(game));
        assertEquals(60, savedUser().getPuan());
    }

    @Test
    public void theLevelsLastBolumFinishesTheLevelThenPlaysTheVideoAd() throws Exception {
        savedUser("player", 1000);
        get("updateuser_v2.php?userid=" + savedUser().getId() + "&level=1&bolum=2&puan=1000&languageid=2");
        // Only the server record was moved to bolum 2; the device save still says bolum 1, yet
        // openGame(1) opens the level's last bolum, whose word is TREE.
        final GameActivity game = openGame(1);
        type(game, "TREE");
        waitFor(() -> started());
        // Finishing the level starts LevelFinishedActivity and saves level 2, bolum 1.
        Intent finished = next(game, LevelFinishedActivity.class);
        assertEquals(2, savedUser().getLevel());
        assertEquals(1, savedUser().getBolum());

        LevelFinishedActivity levelFinished = start(LevelFinishedActivity.class, finished);
        assertEquals("Level 1 finished!", ((TextView) levelFinished.findViewById(R.id.txtLevel)).getText().toString());
        // close is called with a null View and ends the screen with RESULT_OK; handing that result
        // back to the game leads to an exit, and the game finishes.
        levelFinished.close(null);
        assertEquals(Activity.RESULT_OK, shadowOf(levelFinished).getResultCode());
        shadowOf(game).receiveResult(finished, Activity.RESULT_OK, null);
        waitFor(() -> exits > 0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void aWordWithASpaceIsSolvedWithoutTypingTheSpace() throws Exception {
        savedUser("player", 1000);
        get("updateuser_v2.php?userid=" + savedUser().getId() + "&level=2&bolum=2&puan=1000&languageid=2");
        // Level 2 bolum 2 is two words: the space shows in the slots but is never typed. Solving
        // it moves the player to level 3 with the same 70 points (1070).
        GameActivity game = openGame(2);
        assertEquals("___ _____", slots(game));
        type(game, "ICE CREAM");
        waitFor(() -> started());
        next(game, LevelFinishedActivity.class);
        assertEquals(3, savedUser().getLevel());
        assertEquals(1070, savedUser().getPuan());
    }

    @Test
    public void aPictureWithoutAWordInTheLanguageKeepsTheWordOfThePuzzle() throws Exception {
        savedUser("player", 1000);
        get("updateuser_v2.php?userid=" + savedUser().getId() + "&level=3&bolum=1&puan=1000&languageid=2");
        // Level 3 bolum 1 shows two slots; the test's name ties that count to the puzzle's own
        // word.
        assertEquals("__", slots(openGame(3)));
    }

    @Test
    public void theLastLevelGoesOnToTheGameFinishedScreen() throws Exception {
        savedUser("player", 1000);
        get("updateuser_v2.php?userid=" + savedUser().getId() + "&level=3&bolum=2&puan=1000&languageid=2");
        final GameActivity game = openGame(3);
        type(game, "MUSIC");
        waitFor(() -> started());
        LevelFinishedActivity levelFinished = startNext(game, LevelFinishedActivity.class);
        levelFinished.close(null);
        // On the last level, closing LevelFinishedActivity starts GameFinishedActivity instead of
        // just ending. That screen's RESULT_OK, handed back, finishes LevelFinishedActivity.
        Intent gameFinished = next(levelFinished, GameFinishedActivity.class);
        GameFinishedActivity end = start(GameFinishedActivity.class, gameFinished);
        end.close(null);
        assertEquals(Activity.RESULT_OK, shadowOf(end).getResultCode());
        shadowOf(levelFinished).receiveResult(gameFinished, Activity.RESULT_OK, null);
        assertTrue(levelFinished.isFinishing());
    }

    @Test
    public void theCoinButtonShowsAfter20SecondsAndItsAdPaysPoints() throws Exception {
        savedUser("player", 1000);
        final GameActivity game = openGame(1);
        View coin = game.findViewById(R.id.btnAltinKazan);
        // The coin stays INVISIBLE at 19 seconds and shows at 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(View.INVISIBLE, coin.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, coin.getVisibility());
        // The background's resource id is read before and after five more seconds, which shows the
        // coin's image keeps changing.
        int before = shadowOf(coin.getBackground()).getCreatedFromResId();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(before, shadowOf(coin.getBackground()).getCreatedFromResId());

        // The coin's ad pays 10: 1000 + 10 = 1010, on screen, on the device and on the server.
        coin.performClick();
        final TextView points = (TextView) game.findViewById(R.id.txtPuan);
        waitFor(() -> points.getText().toString().equals("1010"));
        assertEquals(1010, savedUser().getPuan());
        assertEquals(1010, server.player(savedUser().getId()).puan);
    }

    @Test
    public void aCoinTapBeforeItsAdHasLoadedChangesNothingAndTheCoinStopsWithTheScreen() throws Exception {
        savedUser("player", 1000);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, GameActivity is built from a controller the test keeps for the
        // later lifecycle calls. The game first starts NoInternetActivity, yet it still builds its
        // board.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, new Intent()).setup();
        final GameActivity game = controller.get();
        next(game, NoInternetActivity.class);
        final LinearLayout slots = (LinearLayout) game.findViewById(R.id.lnrSolutionLetters);
        waitFor(() -> slots.getChildCount() > 0);
        View coin = game.findViewById(R.id.btnAltinKazan);
        // At 20 seconds the coin is up but its ad has not loaded, so a tap leaves it visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        coin.performClick();
        assertEquals(View.VISIBLE, coin.getVisibility());
        type(game, "SUN");
        waitFor(() -> started());
        next(game, LevelFinishedActivity.class);

        // After pause, stop and destroy, five more seconds leave the background's resource id
        // unchanged, so the coin's image changes stop with the screen.
        controller.pause().stop().destroy();
        int shown = shadowOf(coin.getBackground()).getCreatedFromResId();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, shadowOf(coin.getBackground()).getCreatedFromResId());
    }

    @Test
    public void buyingCoinsIsRefusedUnpaidAndAddsThePackOnceSold() throws Exception {
        savedUser("player", 1000);
        GameActivity game = openGame(1);
        // Tapping the score opens BuyCoinActivity.
        game.findViewById(R.id.txtPuan).performClick();
        Intent buyIntent = next(game, BuyCoinActivity.class);
        final BuyCoinActivity buy = start(BuyCoinActivity.class, buyIntent);
        shadowOf(Looper.getMainLooper()).idle();

        // While billing does not sell, the 5000 pack sends no purchase request, shows the error
        // text and leaves puan at 1000.
        buy.findViewById(R.id.lnr5000Altin).performClick();
        assertEquals(null, shadowOf(buy).getLastIntentSenderRequest());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(buy, "Something went wrong. Please try again."));
        assertEquals(1000, savedUser().getPuan());

        // Once billing sells, the purchase intent the sender starts is fed back as a result with
        // request code 1001 and RESULT_OK. The screen then finishes after adding the pack: 1000 +
        // 5000 = 6000, saved on the device and on the server.
        billing.sell(true);
        buy.findViewById(R.id.lnr5000Altin).performClick();
        shadowOf(buy).getLastIntentSenderRequest().send();
        Intent purchase = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(buy).callOnActivityResult(1001, Activity.RESULT_OK, purchase);
        waitFor(() -> buy.isFinishing());
        assertEquals(6000, savedUser().getPuan());
        assertEquals(6000, server.player(savedUser().getId()).puan);

        // Handing BuyCoinActivity's result back to the game changes the score text to 6000.
        shadowOf(game).receiveResult(buyIntent, shadowOf(buy).getResultCode(), null);
        assertEquals("6000", ((TextView) game.findViewById(R.id.txtPuan)).getText().toString());
    }
}
