package app.chat.model;

/**
 * Sized resource with type code 6.
 */
public class VideoContent extends SizedResource {
    @Override
    public int getType() {
        return 6;
    }
}
