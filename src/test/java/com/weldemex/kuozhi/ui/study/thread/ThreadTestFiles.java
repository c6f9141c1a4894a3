/*
 * Writes an 8 by 8 solid blue PNG into the cache directory under the given name, then appends the
 * name's bytes. Files made under different names therefore differ in content and length. An
 * existing file of that name is overwritten, and write errors surface as IOException.
 */
package com.weldemex.kuozhi.ui.study.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A small picture in the app's cache, as the image selector would return it.
 */
public final class ThreadTestFiles {
    public static File picture(Context context, String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(name.getBytes());
        }
        return file;
    }
}
