/*
 * Carries the index of a tab to select; toString renders it as TabChangeEvent{selectTab=N} for
 * logging.
 */
package app.event;

public class TabChangeEvent {
    public int selectTab;

    public int getSelectTab() {
        return selectTab;
    }

    public void setSelectTab(int selectTab) {
        this.selectTab = selectTab;
    }

    @Override
    public String toString() {
        return "TabChangeEvent{" +
                "selectTab=" + selectTab +
                '}';
    }
}
