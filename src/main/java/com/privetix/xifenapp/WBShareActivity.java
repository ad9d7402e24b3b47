package com.privetix.xifenapp;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博，分享回调Activity声明
 */
public class WBShareActivity extends WBShareCallBackActivity { }
