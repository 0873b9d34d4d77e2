package com.pelvitec.sdk.gallery.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Media store thumbnails by image id, as "file://" uris. The photo loader in PhotoFragment
 * replaces the map on every load.
 */
public class ThumbnailUtils {

    private static Map<Integer, String> hashMap = new HashMap<Integer, String>();

    public static void setThumbnails(Map<Integer, String> thumbnails) {
        // Keeps the given map itself, so later changes to it by the caller change the lookups.
        hashMap = thumbnails;
    }

    /**
     * The thumbnail's uri when the media store has one for that image, else filePath.
     */
    public static String MapgetHashValue(int imageId, String filePath) {
        // The int is boxed to match the Integer IMAGE_ID keys.
        String uri = hashMap.get(imageId);
        return uri != null ? uri : filePath;
    }

}
