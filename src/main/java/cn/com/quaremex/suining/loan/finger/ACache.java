/*
 * Keeps strings in files under the app cache directory, one file per key, and get hands out one
 * shared instance per directory path. Writes encode the value as UTF-8 and overwrite the whole
 * file; reads load the file fully and decode it as UTF-8. getAsString returns null when the file
 * is absent or reading fails. Every instance method is synchronized on the instance, and I/O
 * failures are printed rather than thrown.
 */
package cn.com.quaremex.suining.loan.finger;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的文件缓存：每个 key 一个文件，保存在应用缓存目录的 ACache 下
 */
public class ACache {
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    /**
     * Instances are keyed by the absolute path of the ACache folder, so calls whose contexts share
     * a cache directory get one instance and one lock.
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public synchronized void put(String key, String value) {
        OutputStream out = null;
        try {
            // The folder is created again before each write in case the cache directory was
            // emptied after construction.
            cacheDir.mkdirs();
            out = new FileOutputStream(newFile(key));
            // value must not be null: calling getBytes on null throws NullPointerException, which
            // this IOException catch does not handle.
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 没有缓存时返回 null
     */
    public synchronized String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // The loop is needed because a single read may return fewer bytes than asked for; a
            // negative count means the file ended early.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank after length() was
            // taken yields the shorter text.
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when no file existed for the key or the delete failed.
        return newFile(key).delete();
    }

    private File newFile(String key) {
        // Files are named by key.hashCode(), so keys with equal hashes share one file and
        // overwrite each other; e.g. "Aa" and "BB" both hash to 2112.
        return new File(cacheDir, key.hashCode() + "");
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
