package com.prirevan.gooddriver.chat.emoji;

import java.util.ArrayList;
import java.util.List;

public class EmojiKeyBuilder {

    /**
     * Both ends are inclusive: (1, 3) gives ee_1, ee_2, ee_3. A start above the end gives an empty
     * list.
     */
    public static List<String> buildEmojiKeys(int startIndex, int endIndex) {
        List<String> list = new ArrayList<>();

        for (int i = startIndex; i <= endIndex; i++) {
            list.add("ee_" + i);
        }

        return list;
    }
}
