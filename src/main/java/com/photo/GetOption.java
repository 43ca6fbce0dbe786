/*
 * Supplies the Universal Image Loader display options and loader configuration for the screens,
 * both caching in memory and on disk.
 */
package com.photo;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader settings shared by every screen: images are kept in memory and on disk.
 */
public class GetOption {
    // Immutable, so every adapter bind shares one instance.
    private static final DisplayImageOptions option = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static DisplayImageOptions getOption() {
        return option;
    }

    /**
     * Builds a new configuration on each call, with the shared options as its default, so loads
     * given no options cache the same way.
     */
    public static ImageLoaderConfiguration getConfig(Context context) {
        return new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(getOption())
                .build();
    }
}
