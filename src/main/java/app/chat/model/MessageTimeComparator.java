/*
 * Orders messages by ascending time; both times must be non-null, or compare throws.
 */
package app.chat.model;

import java.util.Comparator;

final class MessageTimeComparator implements Comparator<ChatMessage> {
    MessageTimeComparator() {
    }

    @Override
    public int compare(ChatMessage i1, ChatMessage i2) {
        return i1.time.compareTo(i2.time);
    }
}
