package com.prirevan.gooddriver.f.g;

/**
 * A message as the index card shows it: title, text and picture.
 */
public interface a {

    /** The title. */
    String h();

    /** The text. */
    String m();

    /** The picture address. */
    String j();
}
