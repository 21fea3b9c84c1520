/*
 * Carries one boolean switchOn state, false until it is set.
 */
package app.event;

public class SwitchEvent {
    public boolean switchOn;

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }
}
