/*
 * Checks three pieces of game logic without opening any activity: the letter pool from
 * RandomLetterGenerator, the shape and colour draws of RandomResourceGenerator, and the user list
 * that UserIODataProvider saves. The tests run under the Robolectric runner directly rather than
 * through AppTestCase, and share no state apart from RandomResourceGenerator.rnd, which one test
 * swaps and then sets back.
 */
package com.dalvadex.fourpicturesoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import features.RandomLetterGenerator;

import interfaces.OnIODataListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import model.user;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import provider.RandomResourceGenerator;
import provider.UserIODataProvider;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void theLettersAlwaysHoldEveryLetterOfTheAnswer() {
        // ICE CREAM without its space has 8 letters and the pool is 15 long, so 7 fillers come
        // from the alphabet. Each answer letter is removed once from a copy, so the repeated C and
        // E must each appear twice, and what remains must already be upper case although the
        // alphabet given is lower case.
        for (int round = 0; round < 200; round++) {
            String letters = RandomLetterGenerator.generateLetters("ICE CREAM", "abcdefghijklmnopqrstuvwxyz");
            assertEquals(15, letters.length());
            assertFalse(letters.contains(" "));
            String rest = letters;
            for (char ch : "ICECREAM".toCharArray()) {
                assertTrue(letters + " lacks " + ch, rest.indexOf(ch) >= 0);
                rest = rest.replaceFirst(String.valueOf(ch), "");
            }
            assertEquals(rest.toUpperCase(), rest);
        }
    }

    @Test
    public void everyShapeAndColourCanBeDrawnOnce() {
        final int[] next = {0};
        // The replacement Random returns 0, 1, 2 and so on modulo the bound, so the draws walk
        // through the indices in turn; the counter is shared, so the colour draws carry on from
        // wherever the shape draws stopped.
        RandomResourceGenerator.rnd = new Random() {
            @Override
            public int nextInt(int bound) {
                return next[0]++ % bound;
            }
        };
        Set<Integer> shapes = new HashSet<Integer>(), colours = new HashSet<Integer>();
        for (int i = 0; i < 12; i++)
            shapes.add(RandomResourceGenerator.generate());
        for (int i = 0; i < 13; i++)
            colours.add(RandomResourceGenerator.generateColor());
        // A fresh Random is put back so later draws are random again.
        RandomResourceGenerator.rnd = new Random();
        assertEquals(12, shapes.size());
        assertEquals(13, colours.size());
    }

    @Test
    public void theSavedListIsReadBackAndDeleted() {
        // Slot 0 counts successful saves and slot 1 counts failed ones.
        final int[] saves = new int[2];
        UserIODataProvider provider = new UserIODataProvider(RuntimeEnvironment.getApplication(), new OnIODataListener() {
            public void onDataSaveSuccess() { saves[0]++; }
            public void onDataSaveFailure() { saves[1]++; }
        });
        // Before anything is saved, read gives an empty list and deleteFile returns false.
        assertTrue(provider.read().isEmpty());
        assertFalse(provider.deleteFile());

        user player = new user();
        player.setId(7);
        player.setNickname("saved");
        ArrayList<user> users = new ArrayList<user>();
        users.add(player);
        provider.save(users);
        assertEquals(1, saves[0]);
        // A second provider, built without a listener, reads the user back, which shows the list
        // is kept in storage and not in the first provider object.
        assertEquals("saved", ((user) new UserIODataProvider(RuntimeEnvironment.getApplication()).read().get(0)).getNickname());

        assertTrue(provider.deleteFile());
        assertTrue(provider.read().isEmpty());
        assertEquals(0, saves[1]);
    }
}
