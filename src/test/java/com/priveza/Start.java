/*
 * Runs MainActivity under Robolectric with native graphics on a 400×860 dp screen, waits until the
 * music name and horoscope title both show text, prints the config and all visible texts, then
 * draws the whole decor view into a bitmap saved as PNG.
 */
package com.priveza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start (see README): the app's home screen as a user finds it, printed and saved as target/home.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp")
public class Start extends AppTestBase {
    @Test
    public void start() throws Exception {
        MainActivity activity = startMain();
        waitFor(() -> ((TextView) activity.findViewById(R.id.music_name)).length() > 0
                && ((TextView) activity.findViewById(R.id.horoscope_title)).length() > 0);
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder("config: " + MainActivity.config + "\nhome screen:");
        collect(root, text);
        System.out.println(text);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A view that is not VISIBLE ends the walk for its whole subtree, so text inside a hidden or
     * gone container is never printed; each printed text is preceded by " | ".
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
