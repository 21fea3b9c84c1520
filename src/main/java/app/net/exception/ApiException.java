package app.net.exception;

/**
 * 服务器返回失败时的异常，携带返回码和提示信息
 */
public class ApiException extends RuntimeException {
    private final int code;

    /**
     * message may be null; getErrorMessage turns that into an empty string.
     */
    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The server's message, shown to the user; empty when the server sent none.
     */
    public String getErrorMessage() {
        return getMessage() == null ? "" : getMessage();
    }
}
