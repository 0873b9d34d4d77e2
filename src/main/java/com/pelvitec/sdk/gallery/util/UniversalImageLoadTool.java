package com.pelvitec.sdk.gallery.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class UniversalImageLoadTool {

    /**
     * ImageLoader throws if it is used before init. The application class configures it in
     * onCreate.
     */
    public static boolean checkImageLoader() {
        return ImageLoader.getInstance().isInited();
    }

    /**
     * Loads the uri into the aware; loadingRes shows while loading, on failure and for an empty
     * uri. Local files are only kept in memory, not copied to the disc cache.
     */
    public static void disPlay(String uri, ImageAware imageAware, int loadingRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageOnFail(loadingRes)
                .showImageForEmptyUri(loadingRes)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageAware, options);
    }

}
