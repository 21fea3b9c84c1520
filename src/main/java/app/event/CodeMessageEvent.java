/*
 * Plain holder pairing an int code with a message; the code is set through setCode and stays 0
 * until then.
 */
package app.event;

public class CodeMessageEvent {
    public int code;
    public String message;


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CodeMessageEvent(String message) {
        this.message = message;
    }

    public CodeMessageEvent() {
    }
}
