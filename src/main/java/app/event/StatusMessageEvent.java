/*
 * Plain holder pairing a message string with an int status code, both public and settable.
 */
package app.event;

public class StatusMessageEvent {
    public String message;
    public int status;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
