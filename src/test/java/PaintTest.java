/*
 * Drives MahjongCanvas.paint through a fixed list of screen numbers, the table animation frames,
 * three tab values, a win prompt and the message, hint and purchase chain, while System.err is
 * captured, and passes only when nothing was written there. The paint helper sets the screen,
 * loads that screen's images through GameImages and resets the translation before each call, so
 * one Graphics serves every paint. The second test draws one sprite file onto a fresh image and
 * checks that a pixel above its foot point is no longer white.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Every screen and overlay that paint handles draws without an exception. */
public class PaintTest {
    private MahjongCanvas canvas;
    private Graphics g;

    private void paint(int screen) {
        canvas.frameCounter2 = screen;
        GameImages.forScreen(screen);
        // paint may leave the Graphics translated, so the accumulated offset is undone and each
        // screen draws from the origin again.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        canvas.paint(g);
    }

    @Test
    public void everyScreenAndOverlayPaints() throws Exception {
        canvas = BehindCheck.start(13);
        // The controller loop is told to stop and given time to do so, so only this test's own
        // paint calls touch the canvas.
        canvas.controller.running = false;
        Thread.sleep(300);
        assertTrue(BehindCheck.download());
        g = Image.createImage(240, 320).getGraphics();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream oldErr = System.err;
        // Output printed on System.err by the painted code lands in this buffer, and the final
        // assertEquals with an empty string turns any of it into a failure; finally restores the
        // stream even when a paint throws.
        System.setErr(new PrintStream(err, true));
        try {
            int[] screens = {10, 11, 13, 15, 16, 17, 18, 19, 20, 21, 94, 96, 99, 100, 101, 102, 103, 104, 105,
                    106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123,
                    124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134, 150, 200, 97};
            // Story screens read the script's wrapped lines, so the first story text is wrapped at
            // 220 before those screens are painted.
            canvas.script.lines = MahjongCanvas.wrapText(canvas.script.storyTexts[0], 220);
            for (int i = 0; i < screens.length; i++) {
                paint(screens[i]);
            }
            BehindCheck.game.deal();
            // Frames 0 to 41 of screen 44 include 40, where the popup waits, and 41, the skill
            // screen over it.
            for (int frame = 0; frame <= 41; frame++) {
                canvas.animFrame2 = frame;
                paint(44);
            }
            // Screens 44, 95 and 98 are painted once for each tabIndex from 0 to 2.
            for (byte phase = 0; phase < 3; phase++) {
                MahjongCanvas.tabIndex = phase;
                paint(44);
                paint(95);
                paint(98);
            }
            paint(1);
            paint(4);
            paint(37);
            Vector fans = new Vector();
            Hashtable fan = new Hashtable();
            fan.put("name", "鸡胡");
            fan.put("score", new Integer(1));
            fans.addElement(fan);
            MJGame.winnerSeat = 1;
            // A one-entry fan list with seat 1 as winner feeds showPrompt, so screen 37 is painted
            // both before and after the prompt holds win data.
            canvas.showPrompt(1, true, fans, new int[4]);
            paint(37);
            paint(2);
            // Each message from 0 to 20 is flashed, and up to 20 paints of screen 1 let the flash
            // end on its own before the next message starts.
            for (int message = 0; message <= 20; message++) {
                MahjongCanvas.messageIndex = message;
                MahjongCanvas.isFlashing = true;
                for (int frame = 0; frame < 20 && MahjongCanvas.isFlashing; frame++) {
                    paint(1);
                }
            }
            assertTrue("a missing item leads to the hint popup", MahjongCanvas.hintVisible);
            // Up to 25 paints run the hint popup out; the final paint then draws the purchase
            // prompt.
            for (int frame = 0; frame < 25 && MahjongCanvas.hintVisible; frame++) {
                paint(1);
            }
            assertTrue("the hint popup leads to the purchase prompt", MahjongCanvas.hintFinished);
            paint(1);
        } finally {
            System.setErr(oldErr);
        }
        assertEquals("", err.toString());
    }

    @Test
    public void shippedSpriteLoadsAndDraws() throws Exception {
        BehindCheck.start(13);
        Sprite sprite = new Sprite("/sprites/sprite0.spx");
        Image image = Image.createImage(240, 320);
        sprite.draw(image.getGraphics(), 120, 200);
        int[] pixel = new int[1];
        // getRGB reads the one pixel 50 above the foot point (120, 200); masking off alpha and
        // comparing with white shows whether the sprite drew there.
        image.getRGB(pixel, 0, 1, 120, 150, 1, 1);
        assertTrue("the sprite's picture is drawn above its foot point", (pixel[0] & 0xffffff) != 0xffffff);
    }
}
