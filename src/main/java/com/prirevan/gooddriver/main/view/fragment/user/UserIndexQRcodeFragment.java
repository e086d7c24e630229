package com.prirevan.gooddriver.main.view.fragment.user;

import com.prirevan.gooddriver.main.view.fragment.BaseFragment;

/** 个人中心 - 二维码 */
public class UserIndexQRcodeFragment extends BaseFragment {

}
