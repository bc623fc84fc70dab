import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts GoldMiner in the emulator without a window, as its host does, and drives the GameScreen
 * through keyPressed while its thread runs on the real clock.
 */
public abstract class GameDriver {
    static GameScreen screen;

    static void startGame() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "GoldMiner"});
        waitFor("the game screen", () -> MIDletBridge.getCurrentMIDlet() instanceof GoldMiner
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameScreen);
        screen = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        waitState(6);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    static void waitState(int state) throws Exception {
        waitFor("state " + state, () -> num("state") == state);
    }

    static Field field(String name) throws Exception {
        Field f = GameScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(String name) throws Exception {
        return field(name).get(screen);
    }

    static int num(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    static void set(String name, int value) throws Exception {
        Field f = field(name);
        if (f.getType() == byte.class) {
            f.setByte(screen, (byte) value);
        } else {
            f.setInt(screen, value);
        }
    }

    static GameAssets assets() throws Exception {
        return (GameAssets) get("gameData");
    }

    static void key(int code) {
        screen.keyPressed(code);
    }

    /** The menu, with the run wiped: the left softkey leaves play, other screens are left directly. */
    static void toMenu() throws Exception {
        while (num("state") != 6) {
            if (num("state") == 3) {
                key(-6);
            } else {
                set("state", 6);
            }
            Thread.sleep(60);
        }
        set("menuIndex", 0);
        set("level", 0);
        set("money", 0);
    }

    /** Menu entry 0 to play, skipping the wait on the target screen. */
    static void newGame() throws Exception {
        toMenu();
        key(-5);
        waitState(12);
        set("frameCounter", 59);
        waitState(3);
    }

    /**
     * Leaves one object of the given type on the field, with or without a second one parked above
     * the hook's reach, shoots, and moves the first object 20 steps down the hook's path, into the
     * span that the swing phase catches.
     */
    static int[] shoot(int type, boolean parked) throws Exception {
        Vector placements = new Vector();
        int[] target = {type, 239, 0, 20, 20};
        placements.addElement(target);
        if (parked) {
            placements.addElement(new int[] {0, 239, 0, 20, 20});
        }
        assets().placements = placements;
        waitFor("the hook at rest", () -> (Boolean) get("hookAtRest"));
        key(53);
        int phase = num("swingPhase");
        int centre = phase < 6 ? 10 : phase <= 12 ? 14 : 19;
        target[2] = num("hookY") + 20 * num("hookDy") + 9;
        target[1] = num("hookX") + 20 * num("hookDx") + centre;
        return target;
    }

    static int lastRecord(String store) throws Exception {
        RecordStore records = RecordStore.openRecordStore(store, true);
        byte[] data = records.getRecord(records.getNextRecordID() - 1);
        records.closeRecordStore();
        return new java.io.DataInputStream(new java.io.ByteArrayInputStream(data)).readInt();
    }
}
