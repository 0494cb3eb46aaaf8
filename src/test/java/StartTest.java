/*
 * Launches the MJGame MIDlet headless without the /_bb data, waits a second, then reads its fields
 * through BehindCheck.get: no canvas, initFlag 0 and an unset first check string.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The MIDlet's own start is refused without /_bb. */
public class StartTest {
    @Test
    public void startWithoutLicenceDataIsRefused() throws Exception {
        BehindCheck.headless("MJGame");
        Thread.sleep(1000);
        MJGame game = (MJGame) BehindCheck.get("midlet");
        assertNull("no game canvas is built", game.canvas);
        assertEquals(0, ((Integer) BehindCheck.get("initFlag")).intValue());
        assertNull(((String[]) BehindCheck.get("checkStrings"))[0]);
    }
}
