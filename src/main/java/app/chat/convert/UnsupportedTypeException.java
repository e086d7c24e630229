package app.chat.convert;

/**
 * Thrown for a conversation or content type (or missing setting) that the chat code does not handle.
 */
public class UnsupportedTypeException extends RuntimeException {
    public UnsupportedTypeException(String message) {
        super(message);
    }
}
