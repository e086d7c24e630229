/*
 * Sized resource with type code 4; all JSON and emptiness handling is inherited.
 */
package app.chat.model;

public class VoiceContent extends SizedResource {
    @Override
    public int getType() {
        return 4;
    }
}
