package com.dalvadex.fourpicturesoneword;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.android.vending.billing.StandInBillingService;

import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;

import model.user;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import provider.UserIODataProvider;
import server.GameServer;

/**
 * Does the host's part for the tests: the stand-in game server, the billing stand-in bound to the
 * vending intent, a trap for System.exit, and a bounded wait on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected GameServer server;
    protected StandInBillingService billing;
    protected int exits;

    @Before
    public void startHost() throws Exception {
        server = GameServer.start();
        billing = new StandInBillingService(RuntimeEnvironment.getApplication());
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), billing);
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {}

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
    }

    @After
    public void stopTrap() {
        System.setSecurityManager(null);
    }

    /** Runs the main looper until the condition holds; an exit the app asks for is counted. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (SecurityException e) {
                exits++;
            }
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Whether a text such as a message of the app is on the activity's screen. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Takes the next activity the app started off the host's lists; it must be of that type. */
    protected Intent next(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        shadowOf(from).getNextStartedActivityForResult();
        if (next == null || !next.getComponent().getClassName().equals(type.getName()))
            fail("expected " + type.getSimpleName() + " to start, got " + next);
        return next;
    }

    protected boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    protected <T extends Activity> T startNext(Activity from, Class<T> type) {
        return start(type, next(from, type));
    }

    /** The grid of a returning player, once the server's levels are on it. */
    protected LevelsActivity openGrid() throws Exception {
        final LevelsActivity levels = start(LevelsActivity.class, new Intent());
        final GridView grid = (GridView) levels.findViewById(R.id.grdLevels);
        waitFor(() -> grid.getAdapter() != null);
        return levels;
    }

    /** Taps the grid's level and opens the game it starts, once the board is built. */
    protected GameActivity openGame(int levelnumarasi) throws Exception {
        LevelsActivity levels = openGrid();
        GridView grid = (GridView) levels.findViewById(R.id.grdLevels);
        grid.getAdapter().getView(levelnumarasi - 1, null, grid).findViewById(R.id.btnLevel).performClick();
        final GameActivity game = startNext(levels, GameActivity.class);
        final LinearLayout slots = (LinearLayout) game.findViewById(R.id.lnrSolutionLetters);
        waitFor(() -> slots.getChildCount() > 0);
        return game;
    }

    protected static String get(String page) throws Exception {
        InputStream in = new URL(GameServer.BASE + page).openStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** A returning player, on the server and saved on the device, playing in English (id 2). */
    protected user savedUser(String nickname, int puan) throws Exception {
        user player = new user();
        player.setId(Integer.parseInt(get("insertuser_v2.php?userkey=test&registergcmid=&language=en&culture=en_US")));
        get("insertuserlanguage_v2.php?userid=" + player.getId() + "&languageid=2");
        get("updateuser_v2.php?userid=" + player.getId() + "&level=1&bolum=1&languageid=2&puan=" + puan);
        if (nickname != null)
            get("updatenickname.php?userid=" + player.getId() + "&nickname=" + nickname);
        player.setNickname(nickname);
        player.setPuan(puan);
        player.setLevel(1);
        player.setBolum(1);
        player.setLanguageid(2);
        player.setLanguagealphabet("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        player.setLanguagecircleimage(GameServer.BASE + "images/circle2.png");
        save(player);
        return player;
    }

    /** Saves the player on the device as its only user. */
    protected static void save(user player) {
        ArrayList<user> users = new ArrayList<user>();
        users.add(player);
        new UserIODataProvider(RuntimeEnvironment.getApplication()).save(users);
    }

    protected user savedUser() {
        return (user) new UserIODataProvider(RuntimeEnvironment.getApplication()).read().get(0);
    }
}
