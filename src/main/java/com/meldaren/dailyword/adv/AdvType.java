/*
 * Ad kinds for sendAdvStatis; splash is the only one listed.
 */
package com.meldaren.dailyword.adv;

public enum AdvType {
    SPLASH
}
