package app.chat.model;

/**
 * Sized resource with type code 5.
 */
public class FileContent extends SizedResource {
    @Override
    public int getType() {
        return 5;
    }
}
