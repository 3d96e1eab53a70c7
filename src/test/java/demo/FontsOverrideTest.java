/*
 * Checks that FontsOverride swaps the named static Typeface field for an asset font while an
 * unknown name leaves the other faces alone. The finally block restores MONOSPACE so that later
 * tests see the original.
 */
package demo;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import org.junit.Test;

public class FontsOverrideTest extends GameTestBase {
    @Test
    public void assetFontReplacesTheNamedTypefaceAndAnUnknownNameChangesNothing() throws Exception {
        Typeface monospace = Typeface.MONOSPACE;
        Typeface serif = Typeface.SERIF;
        try {
            FontsOverride.setDefaultFont(activity, "MONOSPACE", "fonts/game.ttf");
            FontsOverride.setDefaultFont(activity, "NO_SUCH_FACE", "fonts/game.ttf");
            assertNotSame(monospace, Typeface.MONOSPACE);
            assertSame(serif, Typeface.SERIF);
        } finally {
            setStatic(Typeface.class, "MONOSPACE", monospace);
        }
    }
}
