package com.renvatra.abstract_game.GLES;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads text resources from res/raw, such as shader sources.
 */
public class RawResourceReaderASD {

    public static String readTextFileFromRawResource(Context context, int resId) {
        StringBuilder text = new StringBuilder();
        try (InputStream in = context.getResources().openRawResource(resId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("can't read raw resource " + resId, e);
        }
        return text.toString();
    }
}
