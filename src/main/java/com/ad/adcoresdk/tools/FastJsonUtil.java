/*
 * Copies a fastjson JSONArray into a new mutable ArrayList of the given class, via toJavaList.
 */
package com.ad.adcoresdk.tools;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class FastJsonUtil {

    public static <T> List<T> getJsonArrayToList(JSONArray array, Class<T> clazz) {
        return new ArrayList<>(array.toJavaList(clazz));
    }
}
