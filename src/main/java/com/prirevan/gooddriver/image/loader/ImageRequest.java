package com.prirevan.gooddriver.image.loader;

public class ImageRequest {
}
