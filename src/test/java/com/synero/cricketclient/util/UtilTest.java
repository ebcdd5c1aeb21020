/*
 * Checks three helpers. While the keyboard is up, the keyboard handling sizes MainActivity's
 * content child to the visible height, and restores it to MATCH_PARENT when the keyboard goes. A
 * MyFileProvider content URI opens to the file's bytes. ImageUtil's watermark, scaling and dp
 * conversion give fixed sizes at hdpi density.
 */
package com.synero.cricketclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.synero.cricketclient.AppTest;
import com.synero.cricketclient.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okio.Okio;

public class UtilTest extends AppTest {

    @Test
    public void contentChildTakesVisibleHeightWhileKeyboardShows() {
        MainActivity activity = launch();
        View child = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int fullHeight = child.getRootView().getHeight();
        // Robolectric's visible frame is the display's size: the keyboard takes half of it
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(fullHeight / 2);
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        // The child takes the visible height exactly, half of the root's.
        assertEquals(fullHeight / 2, child.getLayoutParams().height);

        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(fullHeight);
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        // Once the visible height is full again, the child goes back to MATCH_PARENT rather than a
        // fixed height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, child.getLayoutParams().height);
    }

    @Test
    public void fileProviderUriOpensToTheFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "share.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("shared bytes".getBytes());
        }
        // Uses the app's fileprovider authority. The result is a content: URI that the content
        // resolver opens to the same bytes.
        Uri uri = MyFileProvider.getUriForFile(context, "com.synero.cricketclient.fileprovider", file);
        assertEquals("content", uri.getScheme());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals("shared bytes", Okio.buffer(Okio.source(in)).readUtf8());
        }
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void imageUtilSizesFollowItsRules() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap src = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Bitmap marked = ImageUtil.createWaterMaskLeftTop(context, src, Bitmap.createBitmap(50, 10, Bitmap.Config.ARGB_8888));
        assertEquals(100, marked.getWidth());
        // A 50x10 mark on a 100x50 source keeps the width of 100 and gives a result 20 px taller.
        assertEquals(70, marked.getHeight());

        Bitmap scaled = ImageUtil.scaleWithWH(src, 30, 20);
        assertEquals(30, scaled.getWidth());
        assertEquals(20, scaled.getHeight());
        // A zero target width returns the source bitmap itself, not a scaled copy.
        assertSame(src, ImageUtil.scaleWithWH(src, 0, 20));

        // 7 dp at density 1.5 is 10.5 px, and dp2px gives 11, so it rounds rather than truncates.
        assertEquals(11, ImageUtil.dp2px(context, 7));
    }
}
