/*
 * Provides screen-size lookups and cached bitmap creation and loading, as static methods over
 * static state shared by every caller. Each bitmap the class makes is handed to a lazily created
 * BitmapsStorage through hackBitmap. getBitmap and getBitmapFromFile share one cache. A decode of
 * the full image is stored under "name|" and each scaled copy under "name|width|height", so asking
 * for a new size reuses the full decode instead of reading the source again. Decoding retries with
 * larger sample sizes when memory runs out, then scales the result to the exact size asked for.
 */
package com.renvatra.abstract_game.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class UtilMetods {

    /**
     * Created on first need by whichever bitmap method runs first, so no caller has to set it up
     * beforehand.
     */
    private static BitmapsStorage bitmapsStorage;

    /**
     * Shared by the file loader and the resource loader. Values are soft references, so the
     * garbage collector may clear an entry under memory pressure; a cleared entry reads as a miss
     * and the bitmap is decoded again.
     */
    private static HashMap<String, SoftReference<Bitmap>> bitmaps;

    /**
     * Below API 13 the deprecated Display width and height getters are used. From API 13 getSize
     * fills the point; the annotation silences lint for that call, which the version check keeps
     * off older devices.
     */
    @SuppressLint("NewApi")
    public static Point getScreenSize(Activity aactivity) {
        Point size = new Point();

        WindowManager windowManager = aactivity.getWindowManager();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = windowManager.getDefaultDisplay();
            size.x = display.getWidth();
            size.y = display.getHeight();
        } else {
            windowManager.getDefaultDisplay().getSize(size);
        }

        return size;
    }

    @SuppressLint("NewApi")
    public static Point getScreenParams(Activity aactivity) {
        Point size = new Point();

        WindowManager windowManager = aactivity.getWindowManager();

        // Gives the same result as getScreenSize; the old-API branch replaces the point with a new
        // one rather than filling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = windowManager.getDefaultDisplay();
            size = new Point(display.getWidth(), display.getHeight());
        } else {
            windowManager.getDefaultDisplay().getSize(size);
        }

        return size;
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            // A zero size is logged and refused before anything is allocated. Negative sizes pass
            // this check, and Bitmap.createBitmap then throws IllegalArgumentException, which the
            // catch turns into a null return.
            if (width == 0 || height == 0) {
                Log.e("UM", "width:" + width + "  height:" + height);
                return null;
            }
            bitmap = Bitmap.createBitmap(width, height, config);
            if (bitmapsStorage == null)
                bitmapsStorage = new BitmapsStorage();
            bitmapsStorage.hackBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Registers a bitmap made elsewhere with the same shared storage that the loaders here use.
     */
    public static void hackBitmap(Bitmap bitmap) {
        if (bitmapsStorage == null)
            bitmapsStorage = new BitmapsStorage();
        bitmapsStorage.hackBitmap(bitmap);
    }


    public static Bitmap getBitmapFromFile(Context context, String fileName, int width, int height) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> rbitmap;
        if (width == 0 || height == 0) {
            Log.e("UM", "width:" + width + "  height:" + height);
            return null;
        }
        try {
            if (bitmaps == null)
                bitmaps = new HashMap<String, SoftReference<Bitmap>>();

            // The size key makes each requested size a separate entry; for example "bg.png" at
            // 320x480 is looked up as "bg.png|320|480".
            rbitmap = bitmaps.get(fileName + "|" + width + "|" + height);
            if (rbitmap != null)
                bitmap = rbitmap.get();
            else
                bitmap = null;
            if (bitmap != null)
                return bitmap;
            // Caps the decode attempts at sample sizes 1 through 99.
            int size = 100;

            if (bitmapsStorage == null)
                bitmapsStorage = new BitmapsStorage();

            Bitmap preResult = null;
                // The full-size decode cached under "name|" lets a new size be scaled from memory
                // without reading the file again.
                rbitmap = bitmaps.get(fileName + "|");
                if (rbitmap != null)
                    preResult = rbitmap.get();
                else
                    preResult = null;
                PackageManager m = context.getPackageManager();
                String s = context.getPackageName();
                try {
                    PackageInfo p = m.getPackageInfo(s, 0);
                    s = p.applicationInfo.dataDir;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w("yourtag", "Error Package name not found ", e);
                }
                // The file is resolved inside the app's internal files directory. If it does not
                // exist, FileInputStream throws FileNotFoundException, which escapes the retry
                // loop to the outer catch, and the method returns null.
                File f = new File(context.getFilesDir() + "/" + fileName);
                // Retry after running out of memory, moving to the next sample size
                for (int cart = 1; cart < size; cart++) {
                    if (preResult == null)
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The decoder shrinks each side by the sample size, rounded down to a
                            // power of two. A 2048x2048 image that runs out of memory at 1 is
                            // therefore decoded as 1024x1024 on the second attempt, and sizes 2
                            // and 3 decode alike.
                            options.inSampleSize = cart;
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            FileInputStream fis = new FileInputStream(f);
                            try {
                                preResult = BitmapFactory.decodeStream(fis, null, options);
                            } finally {
                                fis.close();
                            }

                            if (preResult != null) {
                                bitmapsStorage.hackBitmap(preResult);
                                bitmaps.put(fileName + "|", new SoftReference<Bitmap>(preResult));
                            }

                            // A null from the decoder means the file could not be decoded, and the
                            // method gives up at once instead of trying larger sample sizes.
                            if (preResult == null)
                                return null;
                            break;
                        } catch (OutOfMemoryError e) {
                        }
                    else
                        break;
                }
                // Null here means every sample size from 1 to 99 ran out of memory.
                if (preResult == null) {
                    Log.e("UM", "preResult==null");
                    return null;
                }
                // The image is scaled with filtering to exactly the requested size. The scaled
                // copy is cached under the size key, while the full decode stays under the "name|"
                // key.
                bitmap = Bitmap.createScaledBitmap(preResult, width, height, true);
                bitmapsStorage.hackBitmap(bitmap);
                bitmaps.put(fileName + "|" + width + "|" + height, new SoftReference<Bitmap>(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Loads a drawable resource by id through the same two-level cache as getBitmapFromFile, with
     * keys built from the id: id 7 at 64x64 is cached as "7|64|64" and its full decode as "7|".
     */
    public static Bitmap getBitmap(Context context, int id, int width, int height, int ignor) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> rbitmap;
        if (width == 0 || height == 0) {
            Log.e("UM", "width:" + width + "  height:" + height);
            return null;
        }
        try {
            if (bitmaps == null)
                bitmaps = new HashMap<String, SoftReference<Bitmap>>();

            rbitmap = bitmaps.get(id + "|" + width + "|" + height);
            if (rbitmap != null)
                bitmap = rbitmap.get();
            else
                bitmap = null;
            // Unlike the file loader, this treats a cached bitmap that has been recycled as a miss
            // and rebuilds it.
            if (bitmap != null && !bitmap.isRecycled())
                return bitmap;
            int size = 100;

            if (bitmapsStorage == null)
                bitmapsStorage = new BitmapsStorage();

            Bitmap preResult = null;
                rbitmap = bitmaps.get(id + "|");
                if (rbitmap != null)
                    preResult = rbitmap.get();
                else
                    preResult = null;
                // Decode with a growing sample size until it succeeds
                for (int cart = 1; cart < size; cart++) {
                    // A recycled full-size decode is also decoded again rather than scaled.
                    if (preResult == null || preResult.isRecycled())
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = cart;
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // A missing id makes decodeResource throw Resources.NotFoundException,
                            // which lands in the outer catch and yields null.
                            preResult = BitmapFactory.decodeResource(context.getResources(), id,
                                    options);
                            if (preResult != null) {
                                bitmapsStorage.hackBitmap(preResult);
                                bitmaps.put(id + "|", new SoftReference<Bitmap>(preResult));
                            }

                            // A null result does not end the method here. The loop moves on to the
                            // next sample size, so an undecodable resource is tried 99 times
                            // before the null check below returns null.
                            if (preResult != null)
                                break;
                        } catch (OutOfMemoryError e) {
                        }
                    else
                        break;
                }
                if (preResult == null) {
                    Log.e("UM", "preResult==null");
                    return null;
                }
                bitmap = Bitmap.createScaledBitmap(preResult, width, height, true);
                bitmapsStorage.hackBitmap(bitmap);
                bitmaps.put(id + "|" + width + "|" + height, new SoftReference<Bitmap>(bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
