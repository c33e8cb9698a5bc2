package com.renvatra.abstract_game.GLES;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * Loads drawables into GL textures; needs the GL context current.
 */
public class TextureHelper {

    public static int loadTexture(Context context, int resId) {
        return loadTexture(context, resId, GLES20.GL_LINEAR, GLES20.GL_LINEAR);
    }

    /**
     * @return the texture name, or -1 when the picture can't be decoded
     */
    public static int loadTexture(Context context, int resId, int minFilter, int magFilter) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The picture is used at its own size, whatever the screen density.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmap == null) {
            Log.e("TextureHelper", "can't decode " + resId);
            return -1;
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (minFilter == GLES20.GL_NEAREST_MIPMAP_NEAREST || minFilter == GLES20.GL_NEAREST_MIPMAP_LINEAR
                || minFilter == GLES20.GL_LINEAR_MIPMAP_NEAREST || minFilter == GLES20.GL_LINEAR_MIPMAP_LINEAR) {
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        }
        bitmap.recycle();
        return textures[0];
    }
}
