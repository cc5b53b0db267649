package com.velnetor.rylib.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.velnetor.rylib.common.helper.ThreadPoolManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads images from URLs on the pool and shows them on the main thread.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The view keeps what it shows when the image cannot be loaded.
     */
    public void display(final ImageView view, final String url) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each call opens a new connection; nothing is cached.
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream gives null for data that are not an image.
                    if (bitmap != null) {
                        // Posted to the view so the bitmap is set on the main thread.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException ignored) {
                    // The placeholder stays.
                }
            }
        });
    }
}
