/*
 * Runs the app by hand under Robolectric with native graphics. It starts the stub backend and
 * opens ModuleActivity for the chosen sign. It then waits two seconds of wall time, prints every
 * visible text and saves the decor view as a PNG. The backend is stopped in finally, so it also
 * stops when a step throws.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.StubBackend;

/**
 * Starts the app (not part of the test run): the backend from stubs/ on a free port, then the
 * launcher on the module sign given as -Dsign (the config's first module when empty). It prints
 * the texts on screen and saves a screenshot as target/screen-SIGN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {
    @Test
    public void start() throws Exception {
        String sign = System.getProperty("sign", "");
        StubBackend backend = TestSupport.startBackend();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class).putExtra("sign", sign);
            View root = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get().getWindow().getDecorView();
            // The condition only turns true once two seconds have passed, so waitFor works here as
            // a fixed pause before the screen is read.
            long end = System.currentTimeMillis() + 2000;
            TestSupport.waitFor(() -> System.currentTimeMillis() > end);
            printTexts(root);
            // In native graphics mode draw renders real pixels. The bitmap takes the decor view's
            // laid-out width and height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screen-" + (sign.isEmpty() ? "default" : sign) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all of
     * its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // When the text is empty but a hint exists, the hint is printed with a (hint) mark. A
            // TextView with neither prints nothing.
            if (text.length() > 0 || hint != null) {
                System.out.println("text: " + (text.length() > 0 ? text : "(hint) " + hint));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
