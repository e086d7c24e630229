// Stand-in for the Baidu map SDK (old API): taps on a PopupOverlay.
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
