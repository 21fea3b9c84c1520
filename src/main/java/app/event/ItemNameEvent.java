/*
 * Plain holder pairing an item name with an int item id, both settable; the id stays 0 and the
 * name null until assigned.
 */
package app.event;

public class ItemNameEvent {
    public String itemName;
    public int itemId;

    public String getItemName() {
        return itemName;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

}
