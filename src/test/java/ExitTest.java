/*
 * Starts the game, wraps the menu to its last entry, picks it, and checks that the music player is
 * dropped and the MIDlet ends.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNull;

public class ExitTest extends GameDriver {

    @Test
    public void exitStopsTheMusicAndEndsTheMidlet() throws Exception {
        startGame();
        key(-1);
        key(-5);
        assertNull(get("player"));
        waitFor("the MIDlet's end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GoldMiner));
    }
}
