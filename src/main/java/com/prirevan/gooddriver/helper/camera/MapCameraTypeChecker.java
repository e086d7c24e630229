package com.prirevan.gooddriver.helper.camera;

public class MapCameraTypeChecker {
}
