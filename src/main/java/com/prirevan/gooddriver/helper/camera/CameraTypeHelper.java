package com.prirevan.gooddriver.helper.camera;

public class CameraTypeHelper {
}
