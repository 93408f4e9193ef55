// Stand-in for the Chivox speech engine SDK (com.chivox), written for this project; not the
// vendor's code.
package com.chivox.cube.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Copies the named asset into the files dir, unless it is already there, and returns that
     * file. When the app has no such asset nothing is copied and the file does not exist.
     */
    public static File extractProvisionOnce(Context context, String assetName) {
        File dest = new File(getFilesDir(context), assetName);
        if (dest.exists()) {
            return dest;
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            dest.delete();
        }
        return dest;
    }
}
