/*
 * Holds one int count with only a getter, so senders assign the public field directly.
 */
package app.event;

public class CountEvent {
    public int count;

    public int getCount() {
        return count;
    }
}
