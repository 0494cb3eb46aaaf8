/*
 * Checks that startup passes the loading screen and logos, then reaches the title with the game
 * canvas shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Behind the licence check: the loading bar, the logos, then the title. */
public class LoadingTest {
    @Test
    public void reachesTitleThroughLoadingAndLogos() throws Exception {
        MahjongCanvas canvas = BehindCheck.start(10);
        // animFrame2 is the bar's fill while screen 10 shows; it must not exceed the bar image
        // width.
        int fill = canvas.animFrame2;
        BehindCheck.waitFor(11);
        assertTrue("the bar filled", fill <= GameImages.loadingBar.getWidth());
        BehindCheck.waitFor(13);
        assertTrue("the game images were loaded", MahjongCanvas.eatActionsImage != null);
        assertEquals(canvas, javax.microedition.lcdui.Display.getDisplay(BehindCheck.game).getCurrent());
    }
}
