/*
 * Holds a fixed string key and hands it out through a static getter.
 */
package security;

public class Secure {
    private final static String key = "YOUR_SECRET_KEY";

    public Secure() {
    }

    public static String getKey() {
        return key;
    }
}
