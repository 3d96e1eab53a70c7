package com.kzgame.dino.jrtt.wxapi;

/**
 * WeChat delivers pay answers here; WXEntryActivity passes them on to the script.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
