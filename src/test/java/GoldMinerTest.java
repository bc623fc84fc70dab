/*
 * Drives one running GoldMiner through its menu, rounds, shop, saves and score table, and asserts
 * on GameScreen fields read by reflection. The game is started once for the whole class, so each
 * test first returns to the menu with toMenu or newGame, which wipe level and money, and then sets
 * the fields it depends on. Waits poll the live game thread on the real clock, so a value set by
 * hand, such as timer or frameCounter, takes effect only on a later tick. Record stores are kept
 * in memory and outlive each test, which is why tests that read them delete the store first or
 * read only its last record.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GoldMinerTest extends GameDriver {

    @BeforeClass
    public static void start() throws Exception {
        startGame();
    }

    @Test
    public void startShowsTheMenuWithObjectsAndMusicLoaded() throws Exception {
        assertNotNull(assets().stoneGoldImages[7]);
        assertNotNull(assets().itemImages[3]);
        assertNotNull(get("player"));
    }

    @Test
    public void menuWrapsWithinItsSevenEntriesAndPicks() throws Exception {
        toMenu();
        // From entry 0, key -1 wraps back to entry 6 and 56 wraps forward to 0; 50 and -2 then
        // wrap the same pair, so the menu holds indexes 0 to 6.
        key(-1);
        assertEquals(6, num("menuIndex"));
        key(56);
        assertEquals(0, num("menuIndex"));
        key(50);
        assertEquals(6, num("menuIndex"));
        key(-2);
        assertEquals(0, num("menuIndex"));
        for (int i = 0; i < 5; i++) {
            key(-2);
        }
        // Five more -2 presses leave entry 5, and -7 picks it, opening state 8.
        key(-7);
        assertEquals(8, num("state"));
    }

    @Test
    public void newGamePlacesLevelOneAndShowsItsTarget() throws Exception {
        toMenu();
        key(53);
        waitState(12);
        assertEquals(1, num("level"));
        // The field is filled from level1Layout, one placement per entry.
        assertEquals(assets().level1Layout.length, assets().placements.size());
        set("frameCounter", 59);
        // Pushing frameCounter to 59 lets the next tick leave the target screen for play.
        waitState(3);
    }

    @Test
    public void aCaughtObjectIsReeledInScoredAndEndsTheRound() throws Exception {
        newGame();
        // A clock already below 60 shows the round is running before the money is raised.
        waitFor("the clock", () -> num("timer") < 60);
        set("money", 1150);
        // Worked numbers: 1150 plus the 100 that an object of type 3 scores gives 1250, which is
        // above level 1's target of 1200, so the round ends in state 5.
        shoot(3, false);
        waitFor("the pull at gold's speed", () -> num("speed") == 145);
        waitFor("the round's end", () -> num("state") == 5);
        assertEquals(1250, num("money"));
    }

    @Test
    public void pauseStopsTheClockAndTheLeftSoftkeyAbandonsTheRun() throws Exception {
        newGame();
        set("money", 300);
        // The right softkey pauses play; the 100 ms sleep lets any tick already under way land
        // before the timer is sampled.
        key(-7);
        Thread.sleep(100);
        int timer = num("timer");
        Thread.sleep(1500);
        assertEquals(timer, num("timer"));
        // A second -7 resumes play, and the wait sees the clock fall again.
        key(-7);
        waitFor("the clock", () -> num("timer") < timer);
        // hideNotify must freeze the clock the same way, and showNotify must restart it.
        screen.hideNotify();
        Thread.sleep(100);
        int hidden = num("timer");
        Thread.sleep(1500);
        int shown = num("timer");
        screen.showNotify();
        assertEquals(hidden, shown);
        waitFor("the clock", () -> num("timer") < hidden);
        // The left softkey in play abandons the run, so the 300 set above is lost along with the
        // level.
        key(-6);
        assertEquals(6, num("state"));
        assertEquals(0, num("level"));
        assertEquals(0, num("money"));
    }

    @Test
    public void aBombDropsTheCatchUnscored() throws Exception {
        newGame();
        set("bombCount", 1);
        // shoot places a type 0 target and a parked second object, so the drop shows as the field
        // shrinking from two placements to one.
        int[] target = shoot(0, true);
        waitFor("the catch", () -> num("hookState") == 1);
        // Key 56 spends the bomb while the hook holds the catch (hookState 1); the catch is
        // removed and no money is added.
        key(56);
        assertEquals(0, num("bombCount"));
        waitFor("the drop", () -> assets().placements.size() == 1);
        assertFalse(assets().placements.contains(target));
        assertEquals(0, num("money"));
        // a bomb as the catch reaches the top: the catch is scored, the other object stays
        set("bombCount", 1);
        target = shoot(0, true);
        waitFor("the catch", () -> num("hookState") == 1);
        // Pausing freezes the thread so the hook and target can be moved by hand to the top: the
        // target at hookX+14 and y 53 (hookY 44 plus 9) lies inside the catch span for every swing
        // phase measured in the span test.
        key(-7);
        Thread.sleep(100);
        set("hookY", 44);
        target[1] = num("hookX") + 14;
        target[2] = 53;
        // This bomb does not drop the catch; once play resumes the catch is scored, 2 for type 0,
        // and only the parked object remains.
        key(56);
        key(-7);
        waitFor("the hook at rest", () -> (Boolean) get("hookAtRest"));
        assertEquals(1, assets().placements.size());
        assertEquals(2, num("money"));
    }

    @Test
    public void dynamiteLeavesTheTouchedObjectInPlace() throws Exception {
        newGame();
        set("dynamiteCount", 1);
        int[] target = shoot(2, true);
        int[] before = target.clone();
        // Key 50 fires the dynamite right after the shot; dynamiteUsed stays true until the hook
        // is back at rest.
        key(50);
        assertEquals(0, num("dynamiteCount"));
        assertTrue((Boolean) get("dynamiteUsed"));
        waitFor("the hook back at rest", () -> !(Boolean) get("dynamiteUsed"));
        // target is the very array stored in placements, so matching its clone shows its
        // coordinates were never changed; both objects stay and nothing is scored.
        assertArrayEquals(before, target);
        assertEquals(2, assets().placements.size());
        assertEquals(0, num("money"));
    }

    /** Ends the round of the given level with the given money. */
    private void endRound(int level, int money) throws Exception {
        // Zeroing the timer makes the running game end the round on its next tick, judged against
        // the money set here; bombCount 2 fixes the bomb byte in the save.
        newGame();
        set("level", level);
        set("bombCount", 2);
        set("money", money);
        set("timer", 0);
    }

    @Test
    public void meetingTheTargetShowsTheLevelPictureAndSavesBeforeTheNextLevel() throws Exception {
        endRound(1, 1200);
        waitState(5);
        waitFor("the level picture", () -> assets().level1Image != null);
        key(-7);
        waitState(12);
        assertEquals(2, num("level"));
        assertEquals(assets().level2Layout.length, assets().placements.size());
        RecordStore save = RecordStore.openRecordStore("save", false);
        // The save is one record of a level byte, a four-byte money int and a bomb byte: level 1,
        // then 0, 0, 4, 176 for 4*256+176 = 1200, then 2 bombs.
        assertArrayEquals(new byte[] {1, 0, 0, 4, (byte) 176, 2}, save.getRecord(1));
        save.closeRecordStore();
    }

    /** Opens the shop after clearing level 1. */
    private void openShop() throws Exception {
        endRound(1, 1200);
        waitState(5);
        // From a round end that met the target, the left softkey opens the shop.
        key(-6);
        assertEquals(7, num("state"));
        assertEquals(4, assets().itemPositions.size());
    }

    @Test
    public void theShopSellsTheSelectedItemAndTheRightSoftkeyGoesOn() throws Exception {
        openShop();
        // Key -3 puts the selection on 0; 54 and three -4 presses end on 3, and 52 with -3 brings
        // it to 1.
        key(-3);
        assertEquals(0, num("selectedItem"));
        key(54);
        key(-4);
        key(-4);
        key(-4);
        assertEquals(3, num("selectedItem"));
        key(52);
        key(-3);
        assertEquals(1, num("selectedItem"));
        set("money", 1000);
        // Item 1 costs 400: 1000 becomes 600 and bombs rise from endRound's 2 to 3; the sold item
        // leaves the list and the selection returns to 0.
        key(-6);
        assertEquals(600, num("money"));
        assertEquals(3, num("bombCount"));
        assertEquals(3, assets().itemPositions.size());
        assertEquals(0, num("selectedItem"));
        // -7 leaves the shop for level 2's target screen and clears the unsold items.
        key(-7);
        waitState(12);
        assertEquals(2, num("level"));
        assertTrue(assets().itemPositions.isEmpty());
    }

    @Test
    public void shopPricesMustBeExceededAndEachItemTakesEffect() throws Exception {
        openShop();
        set("selectedItem", 0);
        set("shopX", 20);
        set("dynamiteCount", 0);
        key(54);
        key(54);
        set("money", 500);
        // A price must be exceeded, not met: with 500 the 500-priced item stays unsold, while 501
        // buys it and leaves 1.
        key(-6);
        assertEquals(4, assets().itemPositions.size());
        set("money", 501);
        key(-6);
        assertEquals(1, num("money"));
        assertTrue((Boolean) get("hasBonus"));
        set("money", 10000);
        // Each sale resets the selection to 0, so the three presses buy the rest in list order:
        // the 100 bonus for 200, a bomb for 400 and dynamite for 300, leaving 9100.
        key(-6);
        assertEquals(100, num("bonus"));
        key(-6);
        assertEquals(3, num("bombCount"));
        key(-6);
        assertEquals(1, num("dynamiteCount"));
        assertEquals(10000 - 200 - 400 - 300, num("money"));
        // shopX, set to 20 above, must reach 206.
        waitFor("THANK YOU", () -> num("shopX") == 206);
        // the bag bonus lasts through the next round only
        key(-7);
        waitState(12);
        set("frameCounter", 59);
        waitState(3);
        // The bonus is still 100 during level 2's play and is cleared to 0 once the forced round
        // end arrives.
        assertEquals(100, num("bonus"));
        set("timer", 0);
        waitState(5);
        assertEquals(0, num("bonus"));
    }

    @Test
    public void aRoundShortOfTheTargetRecordsTheScoreAndLoses() throws Exception {
        endRound(1, 1199);
        // 1199 is one below the 1200 target, so the round is lost and the score is stored before
        // money is reset.
        waitState(4);
        assertEquals(1199, lastRecord("time"));
        assertEquals(0, num("money"));
        waitFor("the lose picture", () -> assets().gameoverImage != null);
        // Key 42, the star key, returns from the lose picture to the menu.
        key(42);
        assertEquals(6, num("state"));
    }

    @Test
    public void clearingLevelSixRecordsTheScoreAndWins() throws Exception {
        endRound(6, 7500);
        // Clearing level 6 leads to state 10 instead of the round end; -5 then wipes the run.
        waitState(10);
        assertEquals(7500, lastRecord("time"));
        waitFor("the final picture", () -> assets().finalwinImage != null);
        key(-5);
        assertEquals(6, num("state"));
        assertEquals(0, num("level"));
        assertEquals(0, num("money"));
    }

    @Test
    public void continuePlaysTheLevelAfterTheSavedOne() throws Exception {
        // With no save, Continue starts a fresh run at level 1 with no money.
        try {
            RecordStore.deleteRecordStore("save");
        } catch (Exception e) {
            // no save yet
        }
        toMenu();
        // Key -2 moves from entry 0 to entry 1, and -5 picks it.
        key(-2);
        key(-5);
        waitState(12);
        assertEquals(1, num("level"));
        assertEquals(0, num("money"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Writes a save in the game's own layout (level 3, money 4000, bombs 2); Continue must
        // then open level 4 with those values.
        out.writeByte(3);
        out.writeInt(4000);
        out.writeByte(2);
        RecordStore save = RecordStore.openRecordStore("save", true);
        save.addRecord(bytes.toByteArray(), 0, bytes.size());
        save.closeRecordStore();
        toMenu();
        key(-2);
        key(-5);
        waitState(12);
        assertEquals(4, num("level"));
        assertEquals(4000, num("money"));
        assertEquals(2, num("bombCount"));
        assertEquals(assets().level4Layout.length, assets().placements.size());
    }

    @Test
    public void highScoresRecordTheMoneyAndGoBack() throws Exception {
        toMenu();
        set("money", 321);
        set("menuIndex", 2);
        // Opening entry 2 also stores the current money, 321, as a score in the time store.
        key(-5);
        assertEquals(11, num("state"));
        assertEquals(321, lastRecord("time"));
        key(-7);
        assertEquals(6, num("state"));
    }

    /** Records the strings that drawHighScores draws, and where. */
    static class Recorder extends Graphics {
        Vector drawn = new Vector();

        public void setColor(int color) {
        }

        /**
         * Each string is kept with its y so row order and spacing can be checked; colour calls are
         * ignored.
         */
        public void drawString(String text, int x, int y, int anchor) {
            this.drawn.addElement(text + "@" + y);
        }
    }

    @Test
    public void highScoresShowTheFiveBestHighestFirst() throws Exception {
        toMenu();
        // An empty time store must draw no rows at all.
        try {
            RecordStore.deleteRecordStore("time");
        } catch (Exception e) {
            // no scores yet
        }
        Recorder empty = new Recorder();
        screen.drawHighScores(empty);
        assertTrue(empty.drawn.isEmpty());
        // Six scores are saved out of order; the table keeps the five highest, 900 down to 100, in
        // rows 25 pixels apart from y 57, and 50 is left out.
        int[] scores = {300, 900, 100, 500, 700, 50};
        for (int i = 0; i < scores.length; i++) {
            screen.saveScore(scores[i]);
        }
        Recorder table = new Recorder();
        screen.drawHighScores(table);
        assertEquals("[900@57, 700@82, 500@107, 300@132, 100@157]", table.drawn.toString());
    }

    @Test
    public void soundTogglesTheMusic() throws Exception {
        toMenu();
        set("menuIndex", 3);
        key(-5);
        assertEquals(13, num("state"));
        // In state 13, key 53 turns sound off and drops the player; the left softkey turns it back
        // on with a player, and -7 returns.
        key(53);
        assertFalse((Boolean) get("soundOn"));
        assertNull(get("player"));
        waitFor("the sound picture", () -> assets().soundImage != null);
        key(-6);
        assertTrue((Boolean) get("soundOn"));
        assertNotNull(get("player"));
        key(-7);
        assertEquals(6, num("state"));
    }

    @Test
    public void helpShowsThePictureAndTheControls() throws Exception {
        toMenu();
        set("menuIndex", 4);
        key(-5);
        assertEquals(9, num("state"));
        waitFor("the help picture", () -> assets().helpImage != null);
        key(-7);
        assertEquals(6, num("state"));
        // Back on the menu the index is still 4, so -2 moves to entry 5, which opens state 8 as in
        // the menu test.
        key(-2);
        key(-5);
        assertEquals(8, num("state"));
        key(-7);
        assertEquals(6, num("state"));
    }

    @Test
    public void theHookCatchesWithinASpanThatFollowsTheSwing() throws Exception {
        toMenu();
        set("hookX", 100);
        set("hookY", 36);
        // Rows are {swingPhase, leftmost x, rightmost x} for hookX 100: phases 0 and 5 catch 103
        // to 117, 6 and 12 catch 106 to 123, 13 and 16 catch 112 to 126; shoot's centres 110, 114
        // and 119 lie inside these.
        int[][] spans = {{0, 103, 117}, {5, 103, 117}, {6, 106, 123}, {12, 106, 123}, {16, 112, 126}, {13, 112, 126}};
        for (int i = 0; i < spans.length; i++) {
            set("swingPhase", spans[i][0]);
            assertTrue(hit(spans[i][1], 36) && hit(spans[i][2], 54));
            // One pixel beyond either edge misses, at a y between the two tested rows.
            assertFalse(hit(spans[i][1] - 1, 40) || hit(spans[i][2] + 1, 40));
        }
        // Vertically the catch runs from hookY, 36, to hookY plus 18, 54, so 35 and 55 miss.
        assertFalse(hit(110, 35) || hit(110, 55));
    }

    private boolean hit(int x, int y) throws Exception {
        // isHookHit is private, so it is looked up and called by reflection on the shared screen.
        java.lang.reflect.Method m = GameScreen.class.getDeclaredMethod("isHookHit", int.class, int.class);
        m.setAccessible(true);
        return (Boolean) m.invoke(screen, x, y);
    }
}
