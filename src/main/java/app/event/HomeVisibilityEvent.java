/*
 * Carries one invisible flag, false until set; toString prints it under the label HomeEvent for
 * logging.
 */
package app.event;

public class HomeVisibilityEvent {
    public boolean invisible;

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    @Override
    public String toString() {
        return "HomeEvent{" +
                "invisible=" + invisible +
                '}';
    }
}
