package com.prirevan.gooddriver.g.b;

/**
 * Images to load from the backend.
 */
public class ImageUrlBuilder {

    /** An avatar image: round, 100 by 100. */
    public static ImageRequest build(String avatarUrl) {
        return ImageRequest.forAvatar(avatarUrl);
    }
}
