package app.chat.model;

/**
 * Sized resource with type code 4, the same code as voice and video content.
 */
public class FileContent extends SizedResource {
    @Override
    public int getType() {
        return 4;
    }
}
