/*
 * Plays the story from the title by keys and controller steps, checking screens, script line
 * indices, messages, money, level and round along the way. frames steps while the screen stays the
 * same, up to 100 times, and read presses FIRE through a dialogue, asserting that each press moves
 * lineIndex on by one. The first test starts a local ResourceServer over stubs/images if none is
 * running, so the heroine pictures download; the second stops it, so the download fails and the
 * error screen shows. Both share the static canvas and BehindCheck.server, so the order the tests
 * run in decides whether a server exists.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The story from the title by keys, its places, the inn, and the picture download. */
public class StoryTest {
    static MahjongCanvas c;

    static void frames(int screen) {
        // The cap of 100 steps ends the wait even if the screen never changes; callers then assert
        // the screen they expect next.
        for (int i = 0; i < 100 && c.frameCounter2 == screen; i++) {
            c.controller.step();
        }
    }

    /** FIRE through a dialogue; returns the screen after it. */
    static int read(int screen) throws Exception {
        assertEquals(screen, c.frameCounter2);
        int lines = 0;
        while (c.frameCounter2 == screen) {
            // lineIndex must equal the number of FIRE presses so far, so a press that skips or
            // repeats a line fails here.
            assertEquals(lines++, c.script.lineIndex);
            assertNotNull(c.script.lines);
            BehindCheck.key(Canvas.FIRE);
        }
        return c.frameCounter2;
    }

    @Test
    public void storyByKeys() throws Exception {
        c = BehindCheck.stopped();
        // The server sits in a static field and is reused by later tests, so it is started only
        // once.
        if (BehindCheck.server == null) {
            BehindCheck.server = ResourceServer.start(ResourceServer.PORT, new java.io.File("stubs/images"));
        }
        // With mode 0, FIRE on the title leads through screen 94 to the opening pictures on 99
        // without further keys.
        c.mode = 0;
        BehindCheck.key(Canvas.FIRE);
        frames(94);
        assertEquals("opening pictures", 99, c.frameCounter2);
        c.controller.step();
        assertTrue(MahjongCanvas.barHeight > 0);
        BehindCheck.key(Canvas.FIRE);
        frames(99);
        // The curtain has reached 160 by the time screen 100 shows.
        assertEquals(160, MahjongCanvas.curtainHeight);
        assertEquals(100, c.frameCounter2);
        BehindCheck.key(Canvas.FIRE);
        BehindCheck.key(Canvas.FIRE);
        assertTrue("得到罗盘", MahjongCanvas.compassPopup);
        assertTrue(Controller.has(0));
        BehindCheck.key(Canvas.FIRE);
        BehindCheck.key(Canvas.FIRE);
        assertEquals(101, c.frameCounter2);
        assertEquals(102, read(101));
        // Leaving dialogue 101 starts the picture download. loading2 stays nonzero until it ends,
        // so the loop sleeps and steps until the fetch is done.
        assertTrue("the download notice", MahjongCanvas.loading2 != 0);
        while (MahjongCanvas.loading2 != 0) {
            Thread.sleep(20);
            c.controller.step();
        }
        assertNotNull("the heroine pictures came from the server", GameImages.dajiImages);
        // The escaped pair is a single character outside the basic plane, and the expected result
        // is its four-byte UTF-8 form, not two encoded halves.
        assertEquals("a name outside the basic plane is one UTF-8 sequence", "%F0%9F%80%84.png",
                UrlEncoder.urlEncode("\uD83C\uDC04.png"));
        assertEquals(97, read(102));
        assertEquals("the next place is marked", 0, MahjongCanvas.mapPlace);

        // On the map, moving right and pressing FIRE gives message 14; moving back left and
        // pressing FIRE gives 5, and the screen stays 97.
        BehindCheck.key(Canvas.RIGHT);
        BehindCheck.key(Canvas.FIRE);
        assertEquals("不要乱跑", 14, MahjongCanvas.messageIndex);
        BehindCheck.key(Canvas.LEFT);
        BehindCheck.key(Canvas.FIRE);
        assertEquals("需要金玉扣", 5, MahjongCanvas.messageIndex);
        assertEquals(97, c.frameCounter2);

        // the inn: rest, a level too low for its match, buying the missing item
        BehindCheck.key(Canvas.LEFT);
        BehindCheck.key(Canvas.FIRE);
        assertEquals(96, c.frameCounter2);
        // Resting at the inn with stamina 0 restores MAX_STAMINA and leaves 90 money. A purchase
        // on screen 95 then lowers it to 70, and with money set to 5 the next purchase gives
        // message 0.
        MahjongCanvas.stamina = 0;
        BehindCheck.key(Canvas.FIRE);
        assertEquals("体力得到恢复", 15, MahjongCanvas.messageIndex);
        assertEquals(Controller.MAX_STAMINA, MahjongCanvas.stamina);
        assertEquals(90, MahjongCanvas.money);
        BehindCheck.key(Canvas.RIGHT);
        BehindCheck.key(Canvas.FIRE);
        assertEquals("等级不够", 3, MahjongCanvas.messageIndex);
        BehindCheck.key(Canvas.DOWN);
        BehindCheck.key(Canvas.LEFT);
        BehindCheck.key(Canvas.FIRE);
        assertEquals("购买", 95, c.frameCounter2);
        BehindCheck.key(Canvas.DOWN);
        BehindCheck.key(Canvas.FIRE);
        assertEquals("购买成功", 10, MahjongCanvas.messageIndex);
        assertTrue(Controller.has(1));
        assertEquals(70, MahjongCanvas.money);
        MahjongCanvas.money = 5;
        BehindCheck.key(Canvas.FIRE);
        assertEquals("金钱不足", 0, MahjongCanvas.messageIndex);
        MahjongCanvas.money = 70;
        BehindCheck.key(BehindCheck.RIGHT_SOFT);
        // At level 2 the inn's match starts as currentLevel 7. With roundsLeft 1 and no win,
        // handOver ends it as a loss and returns to the inn, screen 96.
        MahjongCanvas.level = 2;
        BehindCheck.key(Canvas.UP);
        BehindCheck.key(Canvas.RIGHT);
        BehindCheck.key(Canvas.FIRE);
        frames(104);
        assertEquals("the inn's match", 7, MahjongCanvas.currentLevel);
        assertEquals(44, c.frameCounter2);
        c.roundsLeft = 1;
        c.controller.handOver();
        assertEquals("lost: back to the inn", 96, c.frameCounter2);
        BehindCheck.key(BehindCheck.RIGHT_SOFT);

        // 酒池肉林: the chapter's dialogue, its match, a loss and the retry with skip
        assertEquals(97, c.frameCounter2);
        BehindCheck.key(Canvas.FIRE);
        assertEquals(104, read(103));
        frames(104);
        assertEquals(0, MahjongCanvas.currentLevel);
        c.roundsLeft = 1;
        c.controller.handOver();
        assertEquals(97, c.frameCounter2);
        BehindCheck.key(Canvas.FIRE);
        assertEquals(103, c.frameCounter2);
        // A retry of the chapter sets skipMode, and RIGHT_SOFT then jumps from dialogue 103
        // straight to the match on 104.
        assertTrue("a retry offers 继续/跳过", MahjongCanvas.skipMode);
        BehindCheck.key(BehindCheck.RIGHT_SOFT);
        assertEquals("skip leaves the dialogue for the match", 104, c.frameCounter2);
        frames(104);
        // winCount 1 before the last handOver makes the match a win: the level rises by one and
        // message 16 shows, then screen 106 leads to dialogue 108 and back to the map with round
        // 1.
        MahjongCanvas.winCount = 1;
        int level = MahjongCanvas.level;
        c.controller.handOver();
        assertEquals("won: the level rises", level + 1, MahjongCanvas.level);
        assertEquals("等级得到提升", 16, MahjongCanvas.messageIndex);
        frames(106);
        BehindCheck.key(Canvas.FIRE);
        assertEquals(97, read(108));
        assertEquals(1, MahjongCanvas.round);
        // Going back to the place just won gives message 13.
        BehindCheck.key(Canvas.LEFT);
        BehindCheck.key(Canvas.FIRE);
        assertEquals("刚才不是来过了吗", 13, MahjongCanvas.messageIndex);

        // the last chapter: 素女殿's prompt, dialogue and match, where the licence check stops the story
        MahjongCanvas.round = 4;
        Controller.give(5);
        c.controller.map();
        assertEquals(4, MahjongCanvas.mapPlace);
        BehindCheck.key(Canvas.FIRE);
        assertEquals(133, c.frameCounter2);
        BehindCheck.key(BehindCheck.LEFT_SOFT);
        assertEquals(104, read(134));
        frames(104);
        assertEquals(9, MahjongCanvas.currentLevel);
    }

    @Test
    public void failedDownloadShowsTheErrorScreen() throws Exception {
        c = BehindCheck.stopped();
        // Stopping the shared server makes the request fail. Clearing dajiImages lets map start a
        // new download, as the loading2 check confirms.
        if (BehindCheck.server != null) {
            BehindCheck.server.stop(0);
            BehindCheck.server = null;
        }
        GameImages.dajiImages = null;
        c.controller.map();
        assertTrue(MahjongCanvas.loading2 != 0);
        // Up to 100 steps of 20 ms wait for the failed request. The screen then turns to 200, and
        // FIRE there goes to 13 with downloadDone still false.
        for (int i = 0; i < 100 && MahjongCanvas.loading2 != 0; i++) {
            Thread.sleep(20);
            c.controller.step();
        }
        assertEquals("nothing serves the pictures", 200, c.frameCounter2);
        assertNull(GameImages.dajiImages);
        BehindCheck.key(Canvas.FIRE);
        assertEquals(13, c.frameCounter2);
        assertFalse(MahjongCanvas.downloadDone);
    }
}
