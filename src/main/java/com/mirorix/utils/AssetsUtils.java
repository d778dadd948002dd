/*
 * Reads files from the app's assets folder, either as one joined string or as a raw stream that
 * the caller must close.
 */
package com.mirorix.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtils {

    public static final String TAG = "SSDLOG-utils-au";

    /**
     * Joins all lines without separators. Any IOException, including a missing file, is logged and
     * yields an empty string. Because result is set only after the whole file is read, a failure
     * part-way never returns partial text.
     */
    public static String getAllFileData(Context context, String fileName) {
        String result = "";

        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

        try {
            inputStream = getFileInputStream(context, fileName);
            // Decodes with the platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder resultStringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                resultStringBuilder.append(line);
            }
            result = resultStringBuilder.toString();
        } catch (IOException e) {
            Logger.e(TAG, "", e);
        } finally {
            // Each close has its own try, so a failure closing the reader still lets the stream
            // close, and neither close error escapes.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Logger.e(TAG, "", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.e(TAG, "", e);
                }
            }
        }

        return result;
    }

    /**
     * Throws IOException when the asset is missing; the caller owns the returned stream and must
     * close it.
     */
    public static InputStream getFileInputStream(Context context, String fileName) throws IOException{
        return context.getAssets().open(fileName);
    }
}
