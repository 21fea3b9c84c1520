/*
 * Plain holder pairing two strings, name and value, each public with a getter and setter; both
 * start as null.
 */
package app.event;

public class NameValueEvent {
    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setValue(String value) {
        this.value = value;
    }
}
