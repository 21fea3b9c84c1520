/*
 * Single-method listener that hands back a result as two strings, a key and a value.
 */
package app.callback;

public interface StringPairCallback {
    void onResult(String key, String value);
}
