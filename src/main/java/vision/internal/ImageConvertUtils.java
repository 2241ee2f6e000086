/*
 * Converts image data for upload: it compresses a Bitmap or an NV21 byte array to JPEG at quality
 * 100, copies a ByteBuffer's contents into an array, and reorders a planar byte layout so the two
 * chroma planes after the luma plane are interleaved. Every method is static and keeps no state.
 */
package vision.internal;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class ImageConvertUtils {
    public static final ImageConvertUtils INSTANCE = new ImageConvertUtils();

    public static byte[] toJpegBytes(Bitmap bitmap) {
        byte[] jpegBytes = null;
        // The bytes are taken before the stream closes, so an IOException from closing is only
        // logged and the JPEG is still returned.
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            jpegBytes = stream.toByteArray();
        } catch (IOException e) {
            Log.w("ImageConvertUtils", "Error closing ByteArrayOutputStream");
        }
        return jpegBytes;
    }

    public static byte[] yuvToJpegBytes(byte[] data, int width, int height) {
        // The data is read as NV21, and the whole width-by-height frame is compressed.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        byte[] jpegBytes = null;
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
            image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
            jpegBytes = stream.toByteArray();
        } catch (IOException e) {
            Log.w("ImageConvertUtils", "Error closing ByteArrayOutputStream");
        }
        return jpegBytes;
    }

    public static byte[] toByteArray(ByteBuffer buffer) {
        // Rewinding makes the copy start at index 0 whatever the current position is; afterwards
        // the buffer's position is left at its limit.
        buffer.rewind();
        byte[] bytes = new byte[buffer.limit()];
        buffer.get(bytes, 0, bytes.length);
        return bytes;
    }

    // Keeps the luma plane and interleaves the two chroma planes that follow it
    public static byte[] rearrangeChromaPlanes(byte[] data) {
        int length = data.length;
        // The input is taken as six parts of planeSize: four parts of luma, then one part for each
        // chroma plane. With 24 bytes, planeSize is 4, luma is bytes 0-15, and the output
        // continues with bytes 16, 20, 17, 21, 18, 22, 19, 23. When the length is not a multiple
        // of six, the trailing output bytes stay zero.
        int planeSize = length / 6;
        byte[] result = new byte[length];
        int lumaSize = planeSize << 2;
        System.arraycopy(data, 0, result, 0, lumaSize);

        for (int i = 0; i < planeSize << 1; i++) {
            int planeStart = planeSize * (i % 2) + lumaSize;
            result[lumaSize + i] = data[planeStart + i / 2];
        }
        return result;
    }
}
