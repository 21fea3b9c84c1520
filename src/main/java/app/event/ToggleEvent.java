/*
 * Carries one boolean checked state with a getter and setter.
 */
package app.event;

public class ToggleEvent {
    public boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
