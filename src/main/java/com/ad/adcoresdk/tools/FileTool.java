/*
 * Caches Java-serialized objects in named files under the app's files directory. writeObject logs
 * and drops any failure, readObject gives null for a missing, unreadable or incompatible file, and
 * delete takes a full path instead of a name.
 */
package com.ad.adcoresdk.tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 说明： 应用 files 目录下的对象缓存
 **/
public class FileTool {

    public static void writeObject(Context context, String name, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            Lg.e(e);
        }
    }

    public static Object readObject(Context context, String name) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), name)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void delete(String path) {
        // File.delete's result is ignored, so a missing file is skipped silently.
        new File(path).delete();
    }
}
