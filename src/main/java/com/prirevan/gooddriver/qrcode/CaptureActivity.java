package com.prirevan.gooddriver.qrcode;

public class CaptureActivity {
}
