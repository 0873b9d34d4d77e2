/*
 * Sets up the global Universal Image Loader once, unless UniversalImageLoadTool.checkImageLoader
 * reports that it is already ready. Disk-cached files are named by MD5 hash, only one size of each
 * image is kept in memory, and queued loads run newest first.
 */
package com.pelvitec.sdk.gallery.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class CheckImageLoaderConfiguration {

    /**
     * Maximum age of disk-cache files in seconds for LimitedAgeDiscCache: 60 * 60 * 24 * 15 =
     * 1,296,000 seconds, which is 15 days.
     */
    private static final long discCacheLimitTime = 60L * 60 * 24 * 15;

    public static void checkImageLoaderConfiguration(Context mContext) {
        if (!UniversalImageLoadTool.checkImageLoader()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration
                    .Builder(mContext)
                    .threadPriority(Thread.NORM_PRIORITY)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .discCache(new LimitedAgeDiscCache(StorageUtils.getCacheDirectory(mContext), new Md5FileNameGenerator(), discCacheLimitTime))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

}
