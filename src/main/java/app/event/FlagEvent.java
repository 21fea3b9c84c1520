/*
 * Plain holder carrying one boolean enabled flag with a getter and setter.
 */
package app.event;

public class FlagEvent {
    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
