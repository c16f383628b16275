/*
 * Ad event kinds for sendAdvStatis, sent as their constant names.
 */
package com.meldaren.dailyword.adv;

public enum AdvEventType {
    REQUEST, SHOW, CLICK
}
