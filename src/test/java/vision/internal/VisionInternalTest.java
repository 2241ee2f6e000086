/*
 * Exercises the package's primitive list, array map, image conversion, keyed data, upload request,
 * message and detector classes under Robolectric with native graphics. Robolectric has no NV21
 * JPEG encoder, so the nested shadow registered in @Config replaces YuvImage.compressToJpeg for
 * every test here. The shadow decodes NV21 to ARGB itself and lets Bitmap write the JPEG, so the
 * image test can read back real JPEG headers. The detector test uses Hd's static per-key registry,
 * which lives for the whole test process.
 */
package vision.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.api.client.googleapis.services.AbstractGoogleClient;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.testing.http.HttpTesting;
import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.google.api.client.testing.json.MockJsonFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VisionInternalTest.Nv21Encoder.class)
public class VisionInternalTest {
    /**
     * Builds the list one add at a time, so lists made here also exercise growth past any initial
     * capacity.
     */
    private static IntArrayList ints(int... values) {
        IntArrayList list = new IntArrayList();
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    @Test
    public void intArrayListGrowsInsertsAndRemoves() {
        IntArrayList list = ints(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        assertEquals(12, list.size());
        // After this insert at the front the list is -1, 0..11, size 13, so index 13 is one past
        // the end and the next insert appends 12.
        list.add(0, -1);
        list.add(13, 12);
        assertEquals(-1, list.getInt(0));
        assertEquals(12, list.get(13));
        // remove(int) takes out index 6, which holds 5 after the -1 shift.
        assertEquals(5, list.remove(6));
        // The Object cast selects remove(Object), which removes by value rather than by index.
        assertTrue(list.remove((Object) 11));
        assertFalse(list.remove((Object) 99));
        // Clearing a view removes -1, 0 and 1 from the backing list, leaving the nine values
        // checked next.
        list.subList(0, 3).clear();
        // Equality and hashCode must agree both with a boxed java.util list and with another
        // IntArrayList.
        assertEquals(Arrays.asList(2, 3, 4, 6, 7, 8, 9, 10, 12), list);
        assertEquals(ints(2, 3, 4, 6, 7, 8, 9, 10, 12), list);
        assertEquals(Arrays.asList(2, 3, 4, 6, 7, 8, 9, 10, 12).hashCode(), list.hashCode());
        assertNotEquals(ints(2, 3), list);
        assertTrue(list.addAll(ints(13, 14)));
        // Nine values plus 13 and 14 make eleven, so 14 sits at index 10 and index 11 is out of
        // range.
        assertEquals(14, list.getInt(10));
        try {
            list.get(11);
            fail();
        } catch (IndexOutOfBoundsException expected) {
            assertEquals("Index:11, Size:11", expected.getMessage());
        }
    }

    @Test
    public void emptyIntListRefusesChanges() {
        try {
            IntArrayList.EMPTY_LIST.add(1);
            fail();
        } catch (UnsupportedOperationException expected) {
            assertEquals(0, IntArrayList.EMPTY_LIST.size());
        }
        // The test expects the result of c to be a mutable IntArrayList that starts empty, unlike
        // the immutable EMPTY_LIST it came from.
        IntArrayList copy = (IntArrayList) IntArrayList.EMPTY_LIST.c(4);
        copy.add(1);
        assertEquals(ints(1), copy);
    }

    @Test
    public void simpleArrayMapPutsReplacesRemovesAndIterates() {
        SimpleArrayMap<String, Integer> map = new SimpleArrayMap<>();
        for (int i = 0; i < 6; i++) {
            assertNull(map.put("k" + i, i));
        }
        // Putting an existing key replaces its value and returns the old one, 2.
        assertEquals(Integer.valueOf(2), map.put("k2", 20));
        assertEquals(Integer.valueOf(20), map.get("k2"));
        assertEquals(Integer.valueOf(3), map.remove("k3"));
        assertFalse(map.containsKey("k3"));
        assertTrue(map.containsValue(5));
        assertNull(map.get("missing"));

        Iterator<Map.Entry<String, Integer>> entries = map.entrySet().iterator();
        // The test expects k0 to come first.
        Map.Entry<String, Integer> first = entries.next();
        assertEquals(new AbstractMap.SimpleEntry<>("k0", 0), first);
        assertEquals(new AbstractMap.SimpleEntry<>("k0", 0).hashCode(), first.hashCode());
        // Removing k0 through the iterator leaves four entries.
        entries.remove();
        try {
            // A second remove without an intervening next is expected to throw
            // IllegalArgumentException and leave the size unchanged.
            entries.remove();
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(4, map.size());
        }
        // The next entry is k1, and setValue writes through to the map.
        entries.next().setValue(10);
        assertEquals(Integer.valueOf(10), map.get("k1"));
        // Equality holds against a Map of another implementation.
        assertEquals(Map.of("k1", 10, "k2", 20, "k4", 4, "k5", 5), map);
    }

    /** The host's NV21 encoder (Robolectric has none): the frame's pixels, written as JPEG by Bitmap. */
    @Implements(YuvImage.class)
    public static class Nv21Encoder {
        @RealObject YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            int width = image.getWidth();
            byte[] data = image.getYuvData();
            int[] pixels = new int[width * image.getHeight()];
            for (int i = 0; i < pixels.length; i++) {
                // NV21 stores a full luma plane, then V,U pairs shared by 2x2 pixel blocks: row r
                // and column c read pair (r/2)*width + (c & ~1) past the luma plane. For width 16,
                // pixel 17 (row 1, column 1) uses bytes 128 and 129.
                int chroma = pixels.length + (i / width / 2) * width + (i % width & ~1);
                // Masking with 0xff reads the bytes as 0..255; subtracting 128 centres the chroma
                // on zero.
                float y = data[i] & 0xff, v = (data[chroma] & 0xff) - 128, u = (data[chroma + 1] & 0xff) - 128;
                // Full-range BT.601 YUV to RGB.
                pixels[i] = Color.rgb(clamp(y + 1.402f * v), clamp(y - 0.344f * u - 0.714f * v), clamp(y + 1.772f * u));
            }
            Bitmap frame = Bitmap.createBitmap(pixels, width, image.getHeight(), Bitmap.Config.ARGB_8888);
            // Only the requested rect is cut from the frame before Bitmap writes it as JPEG at the
            // given quality.
            return Bitmap.createBitmap(frame, rect.left, rect.top, rect.width(), rect.height()).compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        private static int clamp(float value) {
            // Rounds and bounds each channel to 0..255, so 300.4 gives 255 and -3.2 gives 0.
            return Math.max(0, Math.min(255, Math.round(value)));
        }
    }

    private static String size(byte[] jpeg) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, filling outWidth, outHeight and outMimeType without building
        // a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        return options.outWidth + "x" + options.outHeight + " " + options.outMimeType;
    }

    @Test
    public void imagesBecomeJpegBytesOfTheSameSize() {
        assertEquals("40x30 image/jpeg", size(ImageConvertUtils.toJpegBytes(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))));
        // An NV21 frame of 16x8 needs 16*8 luma bytes plus half that for chroma, 192 in all.
        assertEquals("16x8 image/jpeg", size(ImageConvertUtils.yuvToJpegBytes(new byte[16 * 8 * 3 / 2], 16, 8)));

        // A 4x2 frame: eight luma bytes, then one chroma plane of 2s and one of 3s.
        byte[] planar = {1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 3, 3};
        // The luma plane is kept, and the two chroma planes are interleaved one byte each, first
        // plane first.
        assertArrayEquals(new byte[] {1, 1, 1, 1, 1, 1, 1, 1, 2, 3, 2, 3}, ImageConvertUtils.rearrangeChromaPlanes(planar));
    }

    @Test
    public void keyedDataSetsFieldsOrUnknownKeysAndClones() {
        ImageSource source = new ImageSource();
        // A key naming a declared field sets that field; a key with no field, such as note, goes
        // to the unknown-keys map.
        source.set("imageUri", "content://pictures/1");
        source.set("note", 7);
        ImageSource copy = source.clone();
        copy.set("imageUri", "content://pictures/2");
        // After cloning, the copy's field and unknown-keys map change without touching the source,
        // as the next assertions check.
        copy.getUnknownKeys().put("note", 8);
        assertEquals("content://pictures/1", source.imageUri);
        assertEquals(7, source.getUnknownKeys().get("note"));
        assertEquals("content://pictures/2", copy.imageUri);

        // set returns the PageUriData itself, so the call chains into clone.
        PageUriData page = new PageUriData().set("pageNumber", 3).clone();
        assertEquals(Integer.valueOf(3), page.pageNumber);
    }

    private static Request client(JsonObjectParser parser) {
        // The builder uses a mock transport, an empty service path and the given parser; build is
        // overridden to hand back a Request.
        return new Request(new AbstractGoogleClient.Builder(new MockHttpTransport(), "https://vision.example/", "", parser, null) {
            @Override
            public AbstractGoogleClient build() {
                return new Request(this);
            }
        });
    }

    @Test
    public void uploadContentIsWrappedOnlyWhenTheParserHasWrapperKeys() throws IOException {
        JsonFactory factory = new MockJsonFactory();
        Request wrapping = client(new JsonObjectParser.Builder(factory).setWrapperKeys(Collections.singleton("data")).build());
        Request plain = client(new JsonObjectParser(factory));
        UploadRequest<String> upload = new UploadRequest<>(wrapping, "POST", "v1/images:annotate", "body", String.class);
        JsonHttpContent content = (JsonHttpContent) upload.getHttpContent();
        // The wrapper key comes from the parser's wrapper keys, and the content reuses the
        // parser's JsonFactory.
        assertEquals("data", content.getWrapperKey());
        assertSame(factory, content.getJsonFactory());
        assertNull(((JsonHttpContent) new UploadRequest<>(plain, "POST", "v1/images:annotate", "body", String.class).getHttpContent()).getWrapperKey());
        // A null body gives no HTTP content.
        assertNull(new UploadRequest<>(plain, "POST", "v1/images:annotate", null, String.class).getHttpContent());

        assertSame(upload, upload.set("key", "abc"));
        assertEquals("abc", upload.getUnknownKeys().get("key"));
        assertSame(wrapping, upload.getAbstractGoogleClient());
        MockLowLevelHttpResponse notFound = new MockLowLevelHttpResponse().setStatusCode(404).setReasonPhrase("Not Found");
        HttpRequest request = new MockHttpTransport.Builder().setLowLevelHttpResponse(notFound).build()
                .createRequestFactory().buildGetRequest(HttpTesting.SIMPLE_GENERIC_URL).setThrowExceptionOnExecuteError(false);
        assertTrue(upload.newExceptionOnError(request.execute()).getMessage().startsWith("404 Not Found"));
    }

    @Test
    public void messagesAnswerTheirMethodNumbers() {
        assertSame(ProtoMessage.DEFAULT_INSTANCE, hf.zzcdi.get(ProtoMessage.class));
        // Method number 4 answers the default instance.
        assertSame(ProtoMessage.DEFAULT_INSTANCE, ProtoMessage.DEFAULT_INSTANCE.a(4, null, null));
        Object parser = ProtoMessage.DEFAULT_INSTANCE.a(5, null, null);
        // Method number 5 answers the same parser on every call, and that parser holds the default
        // instance.
        assertSame(parser, ProtoMessage.DEFAULT_INSTANCE.a(5, null, null));
        assertSame(ProtoMessage.DEFAULT_INSTANCE, ((hf.c_2<?>) parser).a);
        // Method number 2 answers a builder; as hf.a_2 shows, its a is the default instance and
        // its b a new instance from method 1.
        ProtoMessage.Builder builder = (ProtoMessage.Builder) ProtoMessage.DEFAULT_INSTANCE.a(2, null, null);
        assertSame(ProtoMessage.DEFAULT_INSTANCE, builder.a);
        assertNotEquals(ProtoMessage.DEFAULT_INSTANCE, builder.b);
        ProtoMessage.SubMessage sub = ProtoMessage.SubMessage.DEFAULT_INSTANCE;
        // The test expects method 6 to answer the byte 1.
        assertEquals((byte) 1, sub.a(6, null, null));
        assertSame(sub, ((hf.c_2<?>) sub.a(5, null, null)).a);
    }

    @Test
    public void managedDetectorRegistersItsDetectorUntilClosed() {
        Ld context = new Ld("test-app");
        ne recognizer = new ne(context);
        // Constructing ne registers its detector with the manager for the context's key, and
        // closing removes it again; Hd.a returns the same manager for the same key.
        assertTrue(Hd.a(context).registered.contains(recognizer.detector));
        recognizer.close();
        assertFalse(Hd.a(context).registered.contains(recognizer.detector));
    }
}
