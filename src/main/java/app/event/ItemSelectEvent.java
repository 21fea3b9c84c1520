/*
 * Carries a selection change as a title, a list position and a selected flag, all public and
 * settable; unset fields keep the defaults null, 0 and false.
 */
package app.event;

public class ItemSelectEvent {
    public String title;
    public int position;
    public boolean selected;

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
