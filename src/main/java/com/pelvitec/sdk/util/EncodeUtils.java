/*
 * Base64-encodes a string's platform-default-charset bytes; DEFAULT flags wrap lines, so trim
 * drops only the final newline.
 */
package com.pelvitec.sdk.util;

import android.util.Base64;

public class EncodeUtils {

    public static String getBase64(String input){
        byte[] data = input.getBytes();
        return Base64.encodeToString(data, Base64.DEFAULT).trim();
    }

}
