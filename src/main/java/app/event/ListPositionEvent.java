/*
 * Plain holder for a string label, an int count and an int index, each a public field with a
 * getter and setter; the numeric fields start at 0.
 */
package app.event;

public class ListPositionEvent {
    public String label;
    public int count;
    public int index;

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
