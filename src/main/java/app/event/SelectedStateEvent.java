/*
 * Pairs a position with a selected flag; TokenRefresher posts one on the RxBus with position 2 and
 * selected false after a refresh for a supermarket role.
 */
package app.event;

public class SelectedStateEvent {
    public int position;
    public boolean selected;

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
