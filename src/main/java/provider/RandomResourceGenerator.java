/*
 * Picks random drawable shape and color resource ids, with both methods drawing from one shared
 * Random. generate returns one of twelve partshape drawables with equal chance, and generateColor
 * returns one of thirteen color resources with equal chance. Each call advances the same rnd, so
 * calls to either method shift the values the other produces later.
 */
package provider;

import com.dalvadex.fourpicturesoneword.R;

import java.util.Random;

public class RandomResourceGenerator {

    /**
     * Public and shared by both methods. Assigning a seeded Random here makes the sequence of
     * shapes and colors repeatable.
     */
    public static Random rnd = new Random();

    public static int generate() {
        int imageNumber;

        // 1 through 12, one shape each.
        int randomNumber = rnd.nextInt(12) + 1;

        // A draw of 0 becomes 1 and picks partshape, and a draw of 11 becomes 12 and picks
        // partshape12. Since the value is always 1 to 12, the default branch is never reached.
        switch (randomNumber) {
            case 1:
                imageNumber = R.drawable.partshape;
                break;
            case 2:
                imageNumber = R.drawable.partshape2;
                break;
            case 3:
                imageNumber = R.drawable.partshape3;
                break;
            case 4:
                imageNumber = R.drawable.partshape4;
                break;
            case 5:
                imageNumber = R.drawable.partshape5;
                break;
            case 6:
                imageNumber = R.drawable.partshape6;
                break;
            case 7:
                imageNumber = R.drawable.partshape7;
                break;
            case 8:
                imageNumber = R.drawable.partshape8;
                break;
            case 9:
                imageNumber = R.drawable.partshape9;
                break;
            case 10:
                imageNumber = R.drawable.partshape10;
                break;
            case 11:
                imageNumber = R.drawable.partshape11;
                break;
            case 12:
                imageNumber = R.drawable.partshape12;
                break;
            default:
                imageNumber = R.drawable.partshape;
                break;
        }

        return imageNumber;
    }
    /**
     * Returns a color resource id, not a color value, so the caller must resolve it through the
     * app's resources before using it as a color.
     */
    public static int generateColor() {
        int colorNumber;

        // 0 through 12, one color each.
        int randomNumber = rnd.nextInt(13);

        // Unlike generate, the draw is not shifted, so 0 is a live value and goes to the default
        // branch.
        switch (randomNumber) {
            case 1:
                colorNumber = R.color.orange;
                break;
            case 2:
                colorNumber = R.color.yellow;
                break;
            case 3:
                colorNumber = R.color.boldred;
                break;
            case 4:
                colorNumber = R.color.blue;
                break;
            case 5:
                colorNumber = R.color.black;
                break;
            case 6:
                colorNumber = R.color.green;
                break;
            case 7:
                colorNumber = R.color.lightblue;
                break;
            case 8:
                colorNumber = R.color.lightgreen;
                break;
            case 9:
                colorNumber = R.color.lightpink;
                break;
            case 10:
                colorNumber = R.color.darkgreen;
                break;
            case 11:
                colorNumber = R.color.darkred;
                break;
            case 12:
                colorNumber = R.color.topbg;
                break;
            default:
                // Only a draw of 0 reaches this branch, so bottombg appears on 1 draw in 13.
                colorNumber = R.color.bottombg;
                break;
        }

        return colorNumber;
    }
}
