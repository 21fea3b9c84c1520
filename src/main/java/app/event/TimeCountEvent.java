/*
 * Pairs an int count with a long timestamp, both public and settable, and both zero until
 * assigned.
 */
package app.event;

public class TimeCountEvent {
    public int count;
    public long timestamp;

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
