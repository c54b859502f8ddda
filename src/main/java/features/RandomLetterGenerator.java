package features;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Makes the 15 letters of the board: every letter of the answer, the rest random letters of the
 * alphabet, in random order.
 */
public class RandomLetterGenerator {
    private static final int LETTER_COUNT = 15;
    private static Random rnd = new Random();

    public static String generateLetters(String result, String alphabet) {
        ArrayList<Character> letters = new ArrayList<Character>();
        for (char ch : result.replace(" ", "").toCharArray())
            letters.add(ch);
        while (letters.size() < LETTER_COUNT)
            letters.add(Character.toUpperCase(alphabet.charAt(rnd.nextInt(alphabet.length()))));
        Collections.shuffle(letters, rnd);

        StringBuilder builder = new StringBuilder();
        for (char ch : letters)
            builder.append(ch);
        return builder.toString();
    }
}
