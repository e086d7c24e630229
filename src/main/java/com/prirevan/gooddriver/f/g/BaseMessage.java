package com.prirevan.gooddriver.f.g;

/**
 * A message as the index card shows it: title, text and picture.
 */
public interface BaseMessage {

    /** The title. */
    String getCardTitle();

    /** The text. */
    String getCardText();

    /** The picture address. */
    String getCardImageUrl();
}
