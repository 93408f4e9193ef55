package com.meldelin.util;

import java.net.URLConnection;

/**
 * 上传图片用到的文件名与类型
 */
public class GetPictureUtil {

    /**
     * A new jpg name from the current time, e.g. "1500000000000.jpg".
     */
    public static String fileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * Guessed from the extension; unknown names give "application/octet-stream".
     */
    public static String getMimeType(String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type != null ? type : "application/octet-stream";
    }
}
