/*
 * Robolectric tests of the launcher. One taps a menu entry and follows the intent it starts into
 * PageActivity. The other draws the launcher screen into a PNG file.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import symbols.SymbolButton;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensEveryPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = Ui.root(main);
        // The launcher shows exactly 12 SymbolButtons, so adding or removing a menu entry changes
        // this count.
        assertEquals(12, Ui.all(root, SymbolButton.class).size());
        Ui.tap(root, "Quiz: grammar");
        // Robolectric records started activities instead of launching them, so the test builds
        // PageActivity itself from the recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PageActivity.QUIZ, next.getIntExtra("page", -1));
        // The "Quiz: grammar" entry passes option 1 to the quiz page.
        assertEquals(1, next.getIntExtra("option", -1));
        PageActivity page = Robolectric.buildActivity(PageActivity.class, next).setup().get();
        assertNotNull(Ui.text(Ui.root(page), "Verify"));
    }

    /** The README's start command: the launcher's screen, saved to target/start.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshot() throws Exception {
        // NATIVE graphics mode makes draw produce real pixels, and setup() lays the view out, so
        // its width and height are nonzero when the bitmap is created.
        View root = Ui.root(Robolectric.buildActivity(MainActivity.class).setup().get());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so the target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
