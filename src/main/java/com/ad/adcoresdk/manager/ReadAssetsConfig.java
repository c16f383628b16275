/*
 * Looks up one key in the app's assets/config.properties, loading the whole file on every call; a
 * missing file, unreadable content or an absent key all give null.
 */
package com.ad.adcoresdk.manager;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 说明： 读取 assets/config.properties 中的配置
 **/
public class ReadAssetsConfig {

    public static String readKey(Context context, String key) {
        try (InputStream in = context.getAssets().open("config.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key);
        } catch (Exception e) {
            return null;
        }
    }
}
