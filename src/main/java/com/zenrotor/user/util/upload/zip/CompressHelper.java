/*
 * Shrinks an image file by decoding it at a power-of-two sample size and re-encoding it as JPEG
 * into a new file in the app cache. getDefault keeps one shared instance built on the application
 * context.
 */
package com.zenrotor.user.util.upload.zip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩：缩到最长边不超过 1280 像素，存成 JPEG（质量 80）放在缓存目录
 */
public class CompressHelper {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private static CompressHelper instance;

    private final Context context;

    private CompressHelper(Context context) {
        // Keeps only the application context, so the shared instance doesn't hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized CompressHelper getDefault(Context context) {
        if (instance == null) {
            instance = new CompressHelper(context);
        }
        return instance;
    }

    /**
     * @return 压缩后的文件；图片读不出时返回 null
     */
    public File compressToFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        // Doubles the sample until the long side fits. For example, 4000×3000 tries 2 (2000, still
        // too big), then 4 (1000), so the sample is 4. A failed bounds read leaves sizes of -1 and
        // the sample stays 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } catch (Exception e) {
            return null;
        }
        return out;
    }
}
