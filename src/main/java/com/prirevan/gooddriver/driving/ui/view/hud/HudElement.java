package com.prirevan.gooddriver.driving.ui.view.hud;

/**
 * HUD 显示元素
 */
public interface HudElement
{
}
