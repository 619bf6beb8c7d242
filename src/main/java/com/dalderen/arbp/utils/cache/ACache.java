/*
 * Stores strings as UTF-8 files in an "ACache" folder under the app cache directory, one file per
 * key, named by the key's hashCode. get builds a new instance on every call, and instances share
 * only that folder. put replaces the whole file, and getAsString reads it back in full.
 */
package com.dalderen.arbp.utils.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 简单的文件缓存：每个键一个文件
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The result is not checked; mkdirs returns false when the folder already exists.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        // Opened without append, so a new value replaces the old one. An IOException is only
        // printed, and the value is not stored.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, String.valueOf(key.hashCode())))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 缓存的值，没有时为null
     */
    public String getAsString(String key) {
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length and then filled by repeated reads, since
            // one read may return fewer bytes.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
