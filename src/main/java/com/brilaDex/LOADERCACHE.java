package com.brilaDex;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows thumbnails of image files. Files are decoded off the main thread and kept in a memory
 * cache, keyed by path and size, so a thumbnail shown before appears at once.
 */
public class LOADERCACHE {
    private static LOADERCACHE instance;
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The key each view last asked for, so a late decode does not overwrite a newer request.
     */
    private final Map<ImageView, String> views = new WeakHashMap<>();

    private LOADERCACHE() {
        // An eighth of the heap, counted in KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static LOADERCACHE getInstance(Context context) {
        if (instance == null) {
            instance = new LOADERCACHE();
        }
        return instance;
    }

    /**
     * Shows the image at path in imageView, decoded so its longer side is about size.
     */
    public void DisplayImage(final String path, final ImageView imageView, final int size) {
        final String key = path + ":" + size;
        views.put(imageView, key);
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = com.brilaDex.collagephoto.Util.decodeFile(new File(path), size);
                if (bitmap == null) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        memoryCache.put(key, bitmap);
                        if (key.equals(views.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void clearCache() {
        memoryCache.evictAll();
        views.clear();
    }
}
