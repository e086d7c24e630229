package com.prirevan.gooddriver.scan.view;

public class ViewfinderView {
}
