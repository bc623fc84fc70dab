/*
 * Runs a 240x320 claw game on a MIDP full-screen canvas: one thread loops in run, calling
 * renderScreen, which draws the screen named by the byte state and also does that screen's image
 * loading and some of its transitions, while keyPressed switches screens and changes the play,
 * shop and menu fields. During play each pass of run calls updateGame, which swings the resting
 * hook, moves a fired hook out and back, carries a caught object up for money and, once the timer
 * hits zero or no objects remain, compares money with the level target to pick the next screen.
 * GameAssets holds the images, the object placements and the shop entries, and each renderScreen
 * case loads the images its screen draws and releases ones other screens use. Progress goes to the
 * "save" record store and final money to the "time" store, whose five best are listed sorted.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Most screens are drawn straight onto the canvas Graphics; the play, shop and target screens are
 * first drawn into an off-screen 240x320 buffer and then copied over in one drawImage.
 */
public class GameScreen extends GameCanvas implements Runnable {
    private Graphics graphics;
    private RecordStore recordStore;
    private GoldMiner goldMiner;
    private GameAssets gameData;
    private Image menuImage1;
    private Image menuImage2;
    private Image menuImage3;
    private Image menuImage4;
    private Image menuImage5;
    private Image menuImage6;
    private Image menuImage7;
    private boolean paused;
    private Thread thread;
    private Random random;
    private Player player;
    /**
     * Raw key codes that keyPressed compares for the arrows, fire and the two softkeys; number
     * keys are matched through the Canvas KEY_NUM constants instead.
     */
    private final int keyUp = -1;
    private final int keyDown = -2;
    private final int keyLeft = -3;
    private final int keyRight = -4;
    private final int keyFire = -5;
    private final int keyLeftSoft = -6;
    private final int keyRightSoft = -7;
    /**
     * Current screen, one of the STATE_ values, starting at the logo; renderScreen and keyPressed
     * switch on it, and renderScreen, keyPressed, updateGame and run all change it.
     */
    private byte state = 1;
    /**
     * Highlighted menu row, 0 to 6; keyPressed wraps it at both ends.
     */
    private byte menuIndex = 0;
    /**
     * Read only by the timer check in run: the larger it is, the fewer play frames make one timer
     * tick. It is 80 while the hook swings and takes getItemSpeed of a caught object during a
     * pull.
     */
    private int speed = 80;
    /**
     * While true, run stays in its inner loop and advances play; the right softkey in play toggles
     * it to pause, and leaving play by the left softkey clears it.
     */
    private boolean running = false;
    private boolean soundOn = true;
    private byte level = 0;
    private int money = 0;
    /**
     * Round time left in ticks; run counts it down and resetRound sets it back to 60, and
     * updateGame ends the round when it reaches 0.
     */
    private int timer = 60;
    /**
     * Shared by the logo screen, which loads object images once when it is 1, and the target
     * screen, which counts it up to switch to play.
     */
    private int frameCounter = 1;
    private Image logoImage;
    private Image logoImageCopy;
    /**
     * Values of state; renderScreen and keyPressed switch on them.
     */
    private final int STATE_LOGO = 1;
    private final int STATE_LOADING = 2;
    private final int STATE_PLAY = 3;
    private final int STATE_LOSE = 4;
    private final int STATE_LEVEL_CLEARED = 5;
    private final int STATE_MENU = 6;
    private final int STATE_SHOP = 7;
    private final int STATE_CONTROLS = 8;
    private final int STATE_HELP = 9;
    private final int STATE_FINAL_WIN = 10;
    private final int STATE_HIGH_SCORES = 11;
    private final int STATE_TARGET = 12;
    private final int STATE_SOUND = 13;
    private final int YELLOW_COLOR = 16776192;
    private final int ITEM_TYPE_0 = 0;
    private final int ITEM_TYPE_1 = 1;
    private final int ITEM_TYPE_2 = 2;
    private final int ITEM_TYPE_3 = 3;
    private final int ITEM_TYPE_5 = 5;
    private final int ITEM_TYPE_4 = 4;
    private final int ITEM_TYPE_6 = 6;
    private Image bufferImage;
    /**
     * Entries are {x, y} pairs that the outer loop of run moves by the hook step; one that reaches
     * the hook's height or leaves the screen sets itemLost and is removed.
     */
    private Vector flyingItems = new Vector();
    private Graphics bufferGraphics;
    private final int HOOK_ANCHOR_X = 25;
    private final int HOOK_ANCHOR_Y = 85;
    /**
     * Size of one frame in the miner sprite strip; drawPlayScene clips to it and shifts the strip
     * by clawFrame frames.
     */
    private final int CLAW_WIDTH = 32;
    private final int CLAW_HEIGHT = 32;
    /**
     * Size of one frame in the hook sprite strip, also the height of the catching box in isHookHit
     * and the left limit in updateGame past which a hook turns back.
     */
    private final int HOOK_WIDTH = 29;
    private final int HOOK_HEIGHT = 18;
    /**
     * hookState value for a hook moving out; updateGame tests the literals 0 and 1 directly.
     */
    private final int HOOK_OUTWARD = 0;
    private final int DIRECTION_RIGHT = 1;
    private final int DIRECTION_UP = 2;
    private final int DIRECTION_DOWN = 3;
    private final int DIRECTION_STILL = 4;
    private final int SWING_LIMIT = 20;
    /**
     * Top-left of the hook frame; (100, 36) is the rest point.
     */
    private int hookX = 100;
    private int hookY = 36;
    /**
     * 0 while the hook moves out, 1 while it is pulled back; a hit or leaving the screen sets it
     * to 1.
     */
    private int hookState = 0;
    /**
     * 0 while swingPhase counts up, 1 while it counts down.
     */
    private int swingDir = 0;
    /**
     * Miner sprite frame, toggled between 0 and 1 on each pull-back step.
     */
    private int clawFrame;
    /**
     * Swing index 0 to 16: picks the hook sprite frame, the launch step from swingTable and the
     * catching span in isHookHit.
     */
    private int swingPhase;
    /**
     * Counts draws while itemLost is set; drawPlayScene clears itemLost once the count has passed
     * 5.
     */
    private int flashFrame;
    /**
     * Per-frame hook step copied from swingTable at launch; added while going out, subtracted
     * while coming back, zeroed at rest.
     */
    private int hookDx;
    private int hookDy;
    /**
     * True while the hook swings at the top; false from a fire press until the hook is back at y
     * 36.
     */
    private boolean hookAtRest = true;
    /**
     * Set by the Down key or by a flying item; while set, a caught object still below y 53 is
     * removed without pay.
     */
    private boolean itemLost = false;
    /**
     * Bought as shop item 2; while set, getItemSpeed gives 80 for every catch, so pulls run the
     * clock at the resting rate.
     */
    private boolean hasBonus = false;
    /**
     * Set by the Up key during a shot; while set, a hit object is not attached to the hook and the
     * pull uses speed 80. Cleared when the hook returns to rest.
     */
    private boolean dynamiteUsed = false;
    private String scoreText;
    private String timerText;
    private String bombText;
    /**
     * Extra pay added to each type 7 catch; 100 after buying shop item 0, else 0.
     */
    private byte bonus;
    /**
     * Where the shop selector is drawn; renderBuffer puts it under the selected entry, or at (206,
     * 300) when the shop is empty.
     */
    private int shopX = 20;
    /**
     * Index into itemPositions of the highlighted shop entry; reset to 0 after a purchase.
     */
    private int selectedItem = 0;
    private int shopY = 28;
    /**
     * Uses of the Up key during a shot, bought as shop item 3.
     */
    private byte dynamiteCount;
    /**
     * Uses of the Down key during a shot, bought as shop item 1 and kept in the save record; every
     * menu frame sets it to 0.
     */
    private byte bombCount;
    /**
     * Logo animation frame, capped at 11; past 6 the move to the menu begins and past 7 the screen
     * is filled white.
     */
    public int logoFrame = 0;
    /**
     * Launch step {dx, dy} for each swingPhase, 17 entries for phases 0 to 16. Every dy is
     * positive, so a shot always goes down: phase 0 gives (-6, 1), phase 8 straight down (0, 6)
     * and phase 16 (6, 1).
     */
    private int[][] swingTable = {{-6, 1}, {-6, 2}, {-5, 3}, {-5, 4}, {-4, 5}, {-3, 5}, {-2, 6}, {-1, 6}, {0, 6}, {1, 6}, {2, 6}, {3, 5}, {4, 5}, {5, 4}, {5, 3}, {6, 2}, {6, 1}};
    /**
     * Settings table built when Exit is chosen in the menu and handed to VSERV_BCI_CLASS_000 for
     * its showAtEnd call.
     */
    static Hashtable vservConfigHashTable;

    /**
     * Called when the canvas is shown again: restarts music if sound is on and a player exists,
     * and lets run draw and advance again.
     */
    public void showNotify() {
        if (this.soundOn && this.player != null) {
            try {
                this.player.start();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        this.paused = false;
    }

    /**
     * While paused, play and its clock stand still. Music is stopped only when sound is on.
     */
    public void hideNotify() {
        if (this.soundOn && this.player != null) {
            try {
                this.player.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        this.paused = true;
    }

    /**
     * Sets up full-screen drawing and the assets; nothing is drawn until startThread runs the
     * loop.
     */
    public GameScreen(Display display, GoldMiner goldMiner) {
        super(false);
        this.goldMiner = goldMiner;
        this.setFullScreenMode(true);
        this.graphics = this.getGraphics();
        this.gameData = new GameAssets();
        this.random = new Random();
        // Core images are loaded here; object images wait until the logo screen.
        this.gameData.loadCoreImages();
    }

    /**
     * Loads the seven menu highlight images, each only when still null, so drawMenu can call it on
     * every frame. An IOException skips the remaining loads for that call; the next call tries
     * again.
     */
    public void loadMenuImages() {
        try {
            if (this.menuImage1 == null) {
                this.menuImage1 = Image.createImage("/n1.png");
            }

            if (this.menuImage2 == null) {
                this.menuImage2 = Image.createImage("/n2.png");
            }

            if (this.menuImage3 == null) {
                this.menuImage3 = Image.createImage("/n3.png");
            }

            if (this.menuImage4 == null) {
                this.menuImage4 = Image.createImage("/n4.png");
            }

            if (this.menuImage5 == null) {
                this.menuImage5 = Image.createImage("/n5.png");
            }

            if (this.menuImage6 == null) {
                this.menuImage6 = Image.createImage("/n6.png");
            }

            if (this.menuImage7 == null) {
                this.menuImage7 = Image.createImage("/n7.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops the menu highlight images while a level loads; loadMenuImages reloads any null ones
     * the next time the menu is drawn.
     */
    public void releaseMenuImages() {
        this.menuImage1 = null;
        this.menuImage2 = null;
        this.menuImage3 = null;
        this.menuImage4 = null;
        this.menuImage5 = null;
        this.menuImage6 = null;
    }

    /**
     * Starts the game loop once; further calls do nothing while the thread field is set. Setting
     * running makes run enter its inner loop.
     */
    public void startThread() {
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
            this.running = true;
        }

    }

    /**
     * Draws one frame of the current screen and also loads and frees images for it; the logo,
     * loading and target cases also change state, so it is not a pure draw.
     */
    public final void renderScreen() {
        switch (this.state) {
            case STATE_LOGO:
                try {
                    this.logoImage = Image.createImage("/game LOGO01.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Anchor 3 is HCENTER|VCENTER, which centres the logo on the 240x320 screen.
                this.graphics.drawImage(this.logoImage, 120, 160, 3);
                if (this.logoFrame < 11) {
                    ++this.logoFrame;
                }

                if (this.logoFrame > 7) {
                    this.graphics.setColor(16777215);
                    this.graphics.fillRect(0, 0, 240, 320);
                }

                if (this.logoFrame > 6) {
                    // On the first pass past frame 6 (frameCounter 1) the object images load while
                    // the logo stays up; on the next pass it waits 2 seconds, drops the logo and
                    // opens the menu with music.
                    if (this.frameCounter == 1) {
                        this.clearScreen(this.graphics);
                        this.gameData.loadObjectImages();

                        try {
                            this.logoImageCopy = Image.createImage("/game LOGO01.png");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        this.graphics.drawImage(this.logoImageCopy, 120, 160, 3);
                    } else {
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        this.logoImageCopy = null;
                        this.logoImage = null;

                        // The player is created if none exists and started here without checking
                        // soundOn.
                        if (this.player == null) {
                            this.playMusic();
                        }

                        try {
                            this.player.start();
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }

                        this.state = STATE_MENU;
                    }

                    ++this.frameCounter;
                }
                break;
            // Frees menu, target, level and shop images, loads the play image, creates the buffer
            // once, then starts the next level. The level is raised after resetRound, so a new
            // game (level 0) plays level 1, and a save holding level 2 resumes at level 3.
            case STATE_LOADING:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 0, 240, 320);
                this.graphics.setColor(16776960);
                this.graphics.drawString("LOADING...", 120, 100, 17);
                this.releaseMenuImages();
                this.gameData.releaseTargetImage();
                this.gameData.releaseLevelImages();
                this.gameData.releaseShopImage();
                this.gameData.loadIngameImage();
                if (this.bufferImage == null) {
                    this.bufferImage = Image.createImage(240, 320);
                    this.bufferGraphics = this.bufferImage.getGraphics();
                }

                this.resetRound();
                ++this.level;
                this.gameData.setLevel(this.level);
                this.gameData.placeObjects();
                this.state = STATE_TARGET;
                break;
            case STATE_PLAY:
                // The texts are rebuilt from the fields on each frame; the scene comes from the
                // buffer and the rope, timer, money and bomb count are drawn on top directly.
                this.timerText = "" + this.timer;
                this.scoreText = "" + this.money;
                this.bombText = "" + this.bombCount;
                this.renderBuffer();
                // Anchor 20 is TOP|LEFT; 36 below is BOTTOM|LEFT and 40 BOTTOM|RIGHT, placing the
                // softkey labels in the bottom corners.
                this.graphics.drawImage(this.bufferImage, 0, 0, 20);
                if (!this.running) {
                    this.graphics.setColor(86, 237, 243);
                    this.graphics.drawString("PAUSE...", 120, 100, 17);
                }

                // rope from the miner to the hook
                this.graphics.setColor(YELLOW_COLOR);
                this.graphics.drawLine(116, 36, this.hookX + 16, this.hookY + 6);
                this.graphics.drawString(this.timerText, 190, 10, 20);
                this.graphics.drawString(this.scoreText, 55, 10, 20);
                this.graphics.drawString(this.bombText, 55, 30, 20);
                this.graphics.drawString("MENU", 0, 320, 36);
                if (this.running) {
                    // The right label shows what the right softkey will do: PAUSE while running,
                    // CONTINUE while paused.
                    this.graphics.drawString("PAUSE", 240, 320, 40);
                    break;
                }

                this.graphics.drawString("CONTINUE", 240, 320, 40);
                break;
            case STATE_LOSE:
                this.gameData.releaseIngameImage();
                this.gameData.loadGameoverImage();
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 0, 240, 320);
                this.graphics.drawImage(this.gameData.gameoverImage, 0, 0, 20);
                break;
            case STATE_LEVEL_CLEARED:
                this.gameData.releaseIngameImage();
                // Shows the picture for the level just finished, 1 to 6; for any other level only
                // the black fill is drawn.
                if (this.level == 1) {
                    this.gameData.loadLevel1Image();
                }

                if (this.level == 2) {
                    this.gameData.loadLevel2Image();
                }

                if (this.level == 3) {
                    this.gameData.loadLevel3Image();
                }

                if (this.level == 4) {
                    this.gameData.loadLevel4Image();
                }

                if (this.level == 5) {
                    this.gameData.loadLevel5Image();
                }

                if (this.level == 6) {
                    this.gameData.loadLevel6Image();
                }

                this.clearScreen(this.graphics);
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 0, 240, 320);
                if (this.level == 1) {
                    this.graphics.drawImage(this.gameData.level1Image, 0, 0, 20);
                }

                if (this.level == 2) {
                    this.graphics.drawImage(this.gameData.level2Image, 0, 0, 20);
                }

                if (this.level == 3) {
                    this.graphics.drawImage(this.gameData.level3Image, 0, 0, 20);
                }

                if (this.level == 4) {
                    this.graphics.drawImage(this.gameData.level4Image, 0, 0, 20);
                }

                if (this.level == 5) {
                    this.graphics.drawImage(this.gameData.level5Image, 0, 0, 20);
                }

                if (this.level == 6) {
                    this.graphics.drawImage(this.gameData.level6Image, 0, 0, 20);
                }
                break;
            case STATE_MENU:
                // Each menu frame frees play and end images and sets bombCount to 0, so bombs held
                // when play is left do not carry into a new game; loadGame sets its own count
                // after the menu is left.
                this.gameData.clearInfoImages();
                this.gameData.releaseIngameImage();
                this.gameData.releaseEndImages();
                this.gameData.loadMenuImage();
                this.bombCount = 0;
                this.drawMenu(this.graphics);
                break;
            case STATE_SHOP:
                // The shop is drawn into the buffer by renderBuffer and copied to the screen.
                this.gameData.releaseLevelImages();
                this.gameData.loadShopImage();
                this.renderBuffer();
                this.graphics.drawImage(this.bufferImage, 0, 0, 20);
                break;
            case STATE_CONTROLS:
                this.gameData.releaseMenuImage();
                this.gameData.loadHelpImage();
                this.clearScreen(this.graphics);
                this.graphics.setColor(0, 0, 0);
                this.graphics.fillRect(0, 0, 240, 320);
                this.graphics.setColor(255, 255, 255);
                this.graphics.drawString("Catch: 5", 120, 30, 17);
                this.graphics.drawString("After buying items:", 120, 60, 17);
                this.graphics.drawString("Throw away: Up/2 ", 120, 90, 17);
                this.graphics.drawString("Use bomb: Down/8 ", 120, 120, 17);
                this.graphics.drawString("Left softkey:", 120, 150, 17);
                this.graphics.drawString("back to menu", 120, 180, 17);
                this.graphics.drawString("Right sofykey:", 120, 210, 17);
                this.graphics.drawString("pause", 120, 240, 17);
                this.graphics.setColor(255, 255, 0);
                this.graphics.drawString("BACK", 240, 320, 40);
                break;
            case STATE_HELP:
                this.gameData.releaseMenuImage();
                this.gameData.loadHelpImage();
                this.clearScreen(this.graphics);
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 0, 240, 320);
                this.graphics.drawImage(this.gameData.helpImage, 120, 20, 17);
                this.graphics.setColor(255, 255, 0);
                this.graphics.drawString("BACK", 240, 320, 40);
                break;
            case STATE_FINAL_WIN:
                this.gameData.releaseIngameImage();
                this.gameData.loadFinalwinImage();
                this.clearScreen(this.graphics);
                this.graphics.drawImage(this.gameData.finalwinImage, 0, 0, 0);
                break;
            // Draws the frame and rank labels; drawHighScores then writes the scores in white
            // beside them.
            case STATE_HIGH_SCORES:
                this.gameData.releaseMenuImage();
                this.gameData.loadBillImage();
                this.clearScreen(this.graphics);
                this.graphics.drawImage(this.gameData.billImage, 0, 0, 20);
                this.graphics.drawString("TOP", 120, 20, 17);
                this.graphics.drawString("NO.1", 40, 55, 20);
                this.graphics.drawString("NO.2", 40, 85, 20);
                this.graphics.drawString("NO.3", 40, 115, 20);
                this.graphics.drawString("NO.4", 40, 145, 20);
                this.graphics.drawString("NO.5", 40, 175, 20);
                this.drawHighScores(this.graphics);
                this.graphics.setColor(255, 255, 0);
                this.graphics.drawString("BACK", 240, 320, 40);
                break;
            case STATE_TARGET:
                // Shows the level target. While running, only this case counts frameCounter up, so
                // the target stays about 60 frames, at least 3 seconds with the 50 ms sleep in
                // run, before play begins.
                this.gameData.releaseMenuImage();
                this.gameData.loadTargetImage();
                this.renderBuffer();
                this.graphics.drawImage(this.bufferImage, 0, 0, 20);
                ++this.frameCounter;
                if (this.frameCounter >= 60) {
                    this.frameCounter = 0;
                    this.state = STATE_PLAY;
                }
                break;
            case STATE_SOUND:
                // Draws the sound picture and the current sound setting in blue.
                this.clearScreen(this.graphics);
                this.gameData.loadSoundImage();
                this.graphics.drawImage(this.gameData.soundImage, 0, 0, 0);
                this.graphics.setColor(0, 0, 255);
                if (this.soundOn) {
                    this.graphics.drawString("SOUND ON", 120, 160, 17);
                } else {
                    this.graphics.drawString("SOUND OFF", 120, 160, 17);
                }

                this.graphics.setColor(255, 255, 0);
                this.graphics.drawString("BACK", 240, 320, 40);
                break;
            default:
                break;
        }

    }

    /**
     * Clears the buffer to white and draws the play, shop or target screen into it; other states
     * leave it blank. Callers copy the buffer to the screen afterwards.
     */
    private void renderBuffer() {
        this.clearScreen(this.bufferGraphics);
        switch (this.state) {
            case STATE_PLAY:
                this.drawPlayScene(this.bufferGraphics);
                break;
            case STATE_SHOP:
                this.bufferGraphics.drawImage(this.gameData.shopImage, 0, 0, 20);

                int[] item;
                // Each shop entry is {type, x}: its icon is drawn at that x on row 20, and the
                // selected entry's tip lines are listed 30 pixels apart from y 85.
                for (int i = 0; i < this.gameData.itemPositions.size(); ++i) {
                    item = (int[]) this.gameData.itemPositions.elementAt(i);
                    this.bufferGraphics.drawImage(this.gameData.itemImages[item[0]], item[1], 20, 20);
                }

                if (this.gameData.itemPositions.size() > 0) {
                    item = (int[]) this.gameData.itemPositions.elementAt(this.selectedItem);

                    for (int line = 0; line < GameAssets.tipTexts[item[0]].length; ++line) {
                        this.bufferGraphics.drawString(GameAssets.tipTexts[item[0]][line], 25, 85 + line * 30, 0);
                    }

                    this.shopX = item[1];
                    this.shopY = 30;
                    this.bufferGraphics.setColor(YELLOW_COLOR);
                    // The selected entry's price is drawn at (150, 200), beside the player's money
                    // at (25, 200).
                    this.bufferGraphics.drawString("" + this.getItemPrice(item[0]), 150, 200, 20);
                } else {
                    // With every entry bought, the tip area shows THANK YOU and the selector moves
                    // to the bottom right corner.
                    this.bufferGraphics.drawString("THANK YOU", 25, 85, 20);
                    this.shopX = 206;
                    this.shopY = 300;
                }

                this.bufferGraphics.drawImage(this.gameData.selectorImage, this.shopX, this.shopY, 20);
                this.scoreText = "" + this.money;
                this.bufferGraphics.setColor(YELLOW_COLOR);
                this.bufferGraphics.drawString(this.scoreText, 25, 200, 20);
                break;
            case STATE_TARGET:
                this.bufferGraphics.setColor(YELLOW_COLOR);
                this.bufferGraphics.drawImage(this.gameData.targetImage, 0, 0, 20);
                this.bufferGraphics.drawString("" + this.getLevelTarget(), 110, 122, 0);
                break;
            default:
                break;
        }

    }

    /**
     * Each sprite is drawn through a clip of one frame, with the strip shifted left by the frame
     * index times the frame width: clawFrame 1 draws minerImage at x 72, so its second 32-pixel
     * frame shows at x 104.
     */
    private final void drawPlayScene(Graphics g) {
        g.drawImage(this.gameData.ingameImage, 0, 0, 20);
        g.setClip(104, 20, CLAW_WIDTH, CLAW_HEIGHT);
        g.drawImage(this.gameData.minerImage, 104 - this.clawFrame * CLAW_WIDTH, 20, 20);
        g.setClip(this.hookX, this.hookY, HOOK_WIDTH, HOOK_HEIGHT);
        g.drawImage(this.gameData.clampImage, this.hookX - this.swingPhase * HOOK_WIDTH, this.hookY, 20);

        // Each placement is {type, centre x, centre y, width, height}; the clip is that box around
        // the centre and the image hangs from its top centre (anchor 17).
        for (int i = 0; i < this.gameData.placements.size(); ++i) {
            int[] placement = (int[]) this.gameData.placements.elementAt(i);
            g.setClip(placement[1] - placement[3] / 2, placement[2] - placement[4] / 2, placement[3], placement[4]);
            g.drawImage(this.gameData.stoneGoldImages[placement[0]], placement[1], placement[2] - placement[4] / 2, 17);
        }

        // itemLost stays set for six draws, flashFrame 0 to 5, before it is cleared; during those
        // passes updateGame can drop a caught object.
        if (this.itemLost) {
            if (this.flashFrame < 5) {
                ++this.flashFrame;
            } else {
                this.flashFrame = 0;
                this.itemLost = false;
            }
        }

    }

    /**
     * Draws the menu background and the highlight for the current row at y 113 plus 23 per row, so
     * row 3 sits at y 182. Rows 0 to 6 use images 1, 7, 2, 3, 4, 5 and 6 in that order.
     */
    private final void drawMenu(Graphics g) {
        this.loadMenuImages();
        g.drawImage(this.gameData.menuImage, 0, 0, 20);
        if (this.menuIndex == 0) {
            g.drawImage(this.menuImage1, 86, 113 + 23 * this.menuIndex, 0);
        }

        if (this.menuIndex == 1) {
            g.drawImage(this.menuImage7, 86, 113 + 23 * this.menuIndex, 0);
        }

        if (this.menuIndex == 2) {
            g.drawImage(this.menuImage2, 86, 113 + 23 * this.menuIndex, 0);
        }

        if (this.menuIndex == 3) {
            g.drawImage(this.menuImage3, 86, 113 + 23 * this.menuIndex, 0);
        }

        if (this.menuIndex == 4) {
            g.drawImage(this.menuImage4, 86, 113 + 23 * this.menuIndex, 0);
        }

        if (this.menuIndex == 5) {
            g.drawImage(this.menuImage5, 86, 113 + 23 * this.menuIndex, 0);
        }

        if (this.menuIndex == 6) {
            g.drawImage(this.menuImage6, 86, 113 + 23 * this.menuIndex, 0);
        }

    }

    /**
     * Handles one key press for the current screen; it mostly sets state or fields, and the next
     * renderScreen does the drawing and loading for the new screen.
     */
    public final void keyPressed(int keyCode) {
        int[] item;
        switch (this.state) {
            case STATE_PLAY: {
                // A shot starts only while the hook is at rest, so Fire is ignored mid-shot.
                if ((keyCode == keyFire || keyCode == Canvas.KEY_NUM5) && hookAtRest) {
                    // The launch step is taken from the swing phase at the moment of the press and
                    // kept until the hook returns.
                    hookDx = swingTable[swingPhase][0];
                    hookDy = swingTable[swingPhase][1];
                    hookAtRest = false;
                    hookState = HOOK_OUTWARD;
                } else if (keyCode == keyRightSoft) {
                    // Pause toggle; while running is false run only redraws, so the hook and timer
                    // stand still.
                    running = !running;
                } else if (keyCode == keyLeftSoft) {
                    if (thread == null) {
                        running = true;
                    }

                    // Left softkey quits to the menu and clears level and money; running ends
                    // false.
                    resetRound();
                    level = 0;
                    money = 0;
                    running = false;
                    state = STATE_MENU;
                } else if ((keyCode == keyUp || keyCode == Canvas.KEY_NUM2) && dynamiteCount > 0 && !hookAtRest) {
                    // Up or 2 during a shot spends one dynamite; Down or 8 spends one bomb.
                    // Neither works while the hook is at rest.
                    --dynamiteCount;
                    dynamiteUsed = true;
                } else if ((keyCode == keyDown || keyCode == Canvas.KEY_NUM8) && bombCount > 0 && !hookAtRest) {
                    --bombCount;
                    itemLost = true;
                }
                break;
            }
            case STATE_LOSE:
            case STATE_FINAL_WIN:
                // Any key with a non-zero code leaves the lose and final win screens for the menu
                // with a fresh game; updateGame has already saved the score.
                if (keyCode != 0) {
                    this.state = STATE_MENU;
                    this.resetRound();
                    this.level = 0;
                    this.money = 0;
                }
                break;
            case STATE_LEVEL_CLEARED:
                // On the level-cleared screen the left softkey opens the shop, with initItemPositions
                // filling it before the first draw. The right softkey saves and goes on to the
                // next level.
                if (keyCode == keyLeftSoft) {
                    this.gameData.initItemPositions();
                    this.state = STATE_SHOP;
                } else if (keyCode == keyRightSoft) {
                    this.state = STATE_LOADING;
                    this.saveGame(this.level, this.money, this.bombCount);
                }
                break;
            case STATE_MENU:
                if (keyCode == keyUp || keyCode == Canvas.KEY_NUM2) {
                    --this.menuIndex;
                }

                if (keyCode == keyDown || keyCode == Canvas.KEY_NUM8) {
                    ++this.menuIndex;
                }

                // Rows wrap: Up from row 0 gives -1, set to 6; Down from row 6 gives 7, set to 0.
                if (this.menuIndex < 0) {
                    this.menuIndex = 6;
                }

                if (this.menuIndex > 6) {
                    this.menuIndex = 0;
                }

                // Rows: 0 new game, 1 resume the save, 2 scores, 3 sound, 4 help, 5 controls, 6
                // exit. Fire, 5 and the right softkey all select.
                if (keyCode == keyFire || keyCode == keyRightSoft || keyCode == Canvas.KEY_NUM5) {
                    if (this.menuIndex == 0) {
                        this.running = true;
                        this.state = STATE_LOADING;
                    } else if (this.menuIndex == 1) {
                        // loadGame sets level, money and bombs before the loading screen raises
                        // the level.
                        this.loadGame();
                        this.running = true;
                        this.state = STATE_LOADING;
                    } else if (this.menuIndex == 2) {
                        // The current money is stored as a score before the top five are listed; a
                        // stored zero is not displayed.
                        this.saveScore(this.money);
                        this.state = STATE_HIGH_SCORES;
                    } else if (this.menuIndex == 5) {
                        this.state = STATE_CONTROLS;
                    } else if (this.menuIndex == 4) {
                        this.state = STATE_HELP;
                    } else if (this.menuIndex == 3) {
                        this.state = STATE_SOUND;
                    } else if (this.menuIndex == 6) {
                        // Exit closes the music and destroys the MIDlet, then builds the settings
                        // table and calls showAtEnd on VSERV_BCI_CLASS_000.
                        System.gc();
                        try {
                            stopMusic();
                            goldMiner.destroyApp(true);
                                vservConfigHashTable = new Hashtable();
                                vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
                                vservConfigHashTable.put("showAt", "both");
                                vservConfigHashTable.put("categoryId", "23");
                                vservConfigHashTable.put("viewMandatory_end", "true");
                                new VSERV_BCI_CLASS_000(goldMiner, vservConfigHashTable).showAtEnd();
                        } catch (MIDletStateChangeException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case STATE_SHOP:
                if (this.gameData.itemPositions.size() != 0) {
                    // Left or 4 moves back only if an earlier item exists; right or 6
                    // moves forward only if a later one exists.
                    if (keyCode != keyLeft && keyCode != Canvas.KEY_NUM4 || this.selectedItem <= 0) {
                        if (keyCode == Canvas.KEY_NUM6 || keyCode == keyRight) {
                            if (this.selectedItem + 1 < this.gameData.itemPositions.size()) {
                                ++this.selectedItem;
                            }
                        } else if (keyCode == keyLeftSoft) {
                            // Left softkey buys the selected entry, which needs strictly more
                            // money than its price: with 300, item 3 (price 300) cannot be bought
                            // but item 0 (price 200) can, leaving 100. Type 1 adds a bomb, 0 sets
                            // bonus, 2 sets hasBonus, 3 adds a dynamite.
                            item = (int[]) this.gameData.itemPositions.elementAt(this.selectedItem);
                            if (this.money > this.getItemPrice(item[0])) {
                                this.money -= this.getItemPrice(item[0]);
                                if (item[0] == 1) {
                                    ++this.bombCount;
                                } else if (item[0] == 0) {
                                    this.bonus = 100;
                                } else if (item[0] == 2) {
                                    this.hasBonus = true;
                                } else if (item[0] == 3) {
                                    ++this.dynamiteCount;
                                }

                                // The bought entry is removed, so each entry can be bought once
                                // per visit, and the selection goes back to the first entry.
                                this.gameData.itemPositions.removeElementAt(this.selectedItem);
                                this.selectedItem = 0;
                            }
                        }
                    } else {
                        --this.selectedItem;
                    }
                }

                // Right softkey leaves the shop at any time, saving and loading the next level.
                if (keyCode == keyRightSoft) {
                    this.saveGame(this.level, this.money, this.bombCount);
                    this.state = STATE_LOADING;
                }
                break;
            case STATE_CONTROLS:
            case STATE_HELP:
            case STATE_HIGH_SCORES:
                // On these three screens only the right softkey acts, going back to the menu.
                if (keyCode == keyRightSoft) {
                    this.state = STATE_MENU;
                }
                break;
            case STATE_SOUND:
                // Fire, 5 or the left softkey toggle sound: off closes the player, on builds and
                // starts a new one only if none exists.
                if (keyCode == keyFire || keyCode == keyLeftSoft || keyCode == Canvas.KEY_NUM5) {
                    this.soundOn = !this.soundOn;
                    if (!this.soundOn) {
                        this.stopMusic();
                    } else if (this.player == null) {
                        this.playMusic();

                        try {
                            this.player.start();
                        } catch (MediaException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (keyCode == keyRightSoft) {
                    this.state = STATE_MENU;
                }
                break;
            default:
                break;
        }

    }

    /**
     * One play step, called from run once per frame in play. While time and objects remain it
     * moves the hook; otherwise it ends the round and picks the next screen.
     */
    private final void updateGame() {
        boolean roundActive = this.timer > 0 && this.gameData.placements.size() != 0;
        if (roundActive) {
            // At rest the hook swings one phase per frame, 0 up to 16 and back, 32 frames for a
            // full swing, and the clock speed returns to 80.
            if (this.hookAtRest) {
                this.speed = 80;
                if (this.swingDir == 0) {
                    ++this.swingPhase;
                    if (this.swingPhase == 16) {
                        this.swingDir = 1;
                    }
                } else if (this.swingDir == 1) {
                    --this.swingPhase;
                    if (this.swingPhase == 0) {
                        this.swingDir = 0;
                    }
                }
            }

            if (!this.hookAtRest) {
                // Every object is tested each frame of a shot; a hit turns the hook back and sets
                // the clock speed from the object's type.
                for (int i = 0; i < this.gameData.placements.size(); ++i) {
                    int[] placement = (int[]) this.gameData.placements.elementAt(i);
                    if (this.isHookHit(placement[1], placement[2])) {
                        this.hookState = 1;
                        this.speed = this.getItemSpeed(placement[0]);
                        if (!this.dynamiteUsed) {
                            // the caught object follows the hook
                            placement[1] = this.hookX + 14;
                            placement[2] = this.hookY + 9;
                            if (placement[2] <= 53) {
                                // A carried object pays its value and is removed once its centre
                                // reaches y 53 or above, that is when hookY is 44 or less.
                                this.money += this.getItemValue(placement[0]);
                                this.gameData.placements.removeElementAt(i);
                            }

                            // A catch dropped by the Down key before it passes 53 is removed
                            // without scoring, and the pull speed goes back to 80.
                            if (this.itemLost && placement[2] > 53) {
                                this.speed = 80;
                                this.gameData.placements.removeElementAt(i);
                            }
                        }
                    }
                }

                // Going out, the hook turns back once it passes x -29, x 240 or y 338: a
                // straight-down shot (0, 6) from y 36 passes 338 after 51 steps, at y 342.
                if (this.hookState == 0) {
                    this.hookX += this.hookDx;
                    this.hookY += this.hookDy;
                    if (this.hookX < -HOOK_WIDTH || this.hookX > 240 || this.hookY > 338) {
                        this.hookState = 1;
                    }
                } else if (this.hookState == 1) {
                    // Coming back retraces the launch step in reverse, so the hook returns along
                    // its launch line; at y 36 or above it snaps to x 100 and rests.
                    this.hookX -= this.hookDx;
                    this.hookY -= this.hookDy;
                    if (this.clawFrame < 1) {
                        ++this.clawFrame;
                    } else {
                        this.clawFrame = 0;
                    }

                    if (this.hookY <= 36) {
                        this.hookX = 100;
                        this.hookDx = 0;
                        this.hookDy = 0;
                        this.hookAtRest = true;
                        this.dynamiteUsed = false;
                        this.hookState = 0;
                    }
                }
            }
        } else {
            // The shop effects stored in hasBonus and bonus last for one round only.
            this.hasBonus = false;
            this.bonus = 0;
            // Money carries across levels, so targets are totals: if level 1 ends with 1300, level
            // 2 needs 2100 in all. Clearing level 6 saves the score and shows the final win;
            // falling short saves the score and resets level and money to 0.
            if (this.money >= this.getLevelTarget()) {
                this.resetRound();
                if (this.level == 6) {
                    this.saveScore(this.money);
                    this.state = STATE_FINAL_WIN;
                } else {
                    this.state = STATE_LEVEL_CLEARED;
                }
            } else {
                this.saveScore(this.money);
                this.state = STATE_LOSE;
                this.resetRound();
                this.level = 0;
                this.money = 0;
            }
        }

    }

    /**
     * Restores the 60-tick timer, the hook rest position (100, 36) and speed 80, and empties the
     * objects and the shop. Level, money, bombs, dynamite and the shop effects are left as they
     * are.
     */
    private final void resetRound() {
        this.timer = 60;
        this.hookAtRest = true;
        this.hookX = 100;
        this.hookY = 36;
        this.gameData.placements.removeAllElements();
        this.gameData.itemPositions.removeAllElements();
        this.speed = 80;
    }

    /**
     * Shop prices by entry type: 0 costs 200, 1 costs 400, 2 costs 500, 3 costs 300; any other
     * type costs 0.
     */
    private final int getItemPrice(int type) {
        int price = 0;
        switch (type) {
            case 0:
                price = 200;
                break;
            case 1:
                price = 400;
                break;
            case 2:
                price = 500;
                break;
            case 3:
                price = 300;
        }

        return price;
    }

    /**
     * Clock speed while pulling an object of this type: 170 for types 0 and 2, 145 for 1 and 3,
     * 100 for 4, 6 and 7, else 80, and 80 for all while dynamite is in use or hasBonus is set.
     * With no frame delay, 170 gives a tick every 5 frames against 12 at 80.
     */
    private final int getItemSpeed(int type) {
        int itemSpeed = 0;
        if (!this.dynamiteUsed && !this.hasBonus) {
            switch (type) {
                case 0:
                case 2:
                    itemSpeed = 170;
                    break;
                case 1:
                case 3:
                    itemSpeed = 145;
                    break;
                case 4:
                case 6:
                case 7:
                    itemSpeed = 100;
                    break;
                default:
                    itemSpeed = 80;
            }
        } else {
            itemSpeed = 80;
        }

        return itemSpeed;
    }

    /**
     * Money total needed when each level 1 to 6 ends; any other level gives 0.
     */
    private final int getLevelTarget() {
        int target = 0;
        switch (this.level) {
            case 1:
                target = 1200;
                break;
            case 2:
                target = 2100;
                break;
            case 3:
                target = 3500;
                break;
            case 4:
                target = 5200;
                break;
            case 5:
                target = 6500;
                break;
            case 6:
                target = 7500;
        }

        return target;
    }

    /**
     * Money earned per object type: 0 and 1 pay 2, 2 pays 500, 3 pays 100, 4 pays 50, 6 pays 600,
     * 7 pays a random amount; type 5 and others pay 0.
     */
    private final int getItemValue(int type) {
        int value = 0;
        switch (type) {
            case 0:
            case 1:
                value = 2;
                break;
            case 2:
                value = 500;
                break;
            case 3:
                value = 100;
                break;
            case 4:
                value = 50;
                break;
            case 6:
                value = 600;
                break;
            case 7:
                // Type 7 is worth 0..699 plus bonus. Buying shop item 0 sets bonus to 100 until
                // the end of the next round.
                value = Math.abs(this.random.nextInt() % 700) + this.bonus;
        }

        return value;
    }

    /**
     * Tests whether an object's centre lies in the hook's catching box: the hook's full 18-pixel
     * height and a span that slides right as the swing moves left to right.
     */
    private final boolean isHookHit(int x, int y) {
        // the hook's catching span depends on its swing angle
        int left = 0;
        int right = 0;
        // At hookX 100: phases 0 to 5 span x 103 to 117, 6 to 12 span 106 to 123, 13 to 16 span
        // 112 to 126.
        if (this.swingPhase >= 0 && this.swingPhase < 6) {
            left = this.hookX + 3;
            right = this.hookX + HOOK_WIDTH - 12;
        } else if (this.swingPhase >= 6 && this.swingPhase <= 12) {
            left = this.hookX + 6;
            right = this.hookX + HOOK_WIDTH - 6;
        } else if (this.swingPhase > 12 && this.swingPhase < 17) {
            left = this.hookX + 12;
            right = this.hookX + HOOK_WIDTH - 3;
        }

        return x >= left && x <= right && y >= this.hookY && y <= this.hookY + HOOK_HEIGHT;
    }

    /**
     * Resetting the clip here matters: drawPlayScene leaves the last object's clip set on the
     * buffer.
     */
    private final void clearScreen(Graphics g) {
        g.setColor(16777215);
        g.setClip(0, 0, 240, 320);
        g.fillRect(0, 0, 240, 320);
    }

    /**
     * Appends the score as a 4-byte big-endian int to the "time" store, creating the store if
     * needed; each call adds a new record. Any exception is printed and the field is cleared.
     */
    public void saveScore(int score) {
        try {
            this.recordStore = RecordStore.openRecordStore("time", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(score);
            byte[] data = bytes.toByteArray();
            this.recordStore.addRecord(data, 0, data.length);
            out.close();
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.recordStore = null;
    }

    /**
     * Opens the "time" store and draws up to five scores, highest first, at x 130 and y 57 plus 25
     * per rank; a zero score keeps its row blank but still uses a rank.
     */
    public void drawHighScores(Graphics g) {
        try {
            this.recordStore = RecordStore.openRecordStore("time", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        g.setColor(16777215);
        // highest score first
        RecordComparator comparator = new RecordComparator() {
            // Returns 1 when the first score is lower, meaning it follows the second, so 500 sorts
            // ahead of 300; equal scores are equivalent.
            public int compare(byte[] first, byte[] second) {
                int result = 0;
                DataInputStream firstIn = new DataInputStream(new ByteArrayInputStream(first));
                DataInputStream secondIn = new DataInputStream(new ByteArrayInputStream(second));
                int firstScore = 0;
                int secondScore = 0;

                try {
                    firstScore = firstIn.readInt();
                    secondScore = secondIn.readInt();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (firstScore == secondScore) {
                    result = 0;
                } else if (firstScore < secondScore) {
                    result = 1;
                } else {
                    result = -1;
                }

                return result;
            }
        };

        try {
            // No filter and this comparator list every record in falling score order; keepUpdated
            // false makes the enumeration a snapshot.
            RecordEnumeration records = this.recordStore.enumerateRecords(null, comparator, false);
            int rank = 0;

            while (records.hasNextElement()) {
                byte[] data = records.nextRecord();
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                if (rank < 5) {
                    int score = in.readInt();
                    if (score != 0) {
                        g.drawString("" + score, 130, 57 + rank * 25, 20);
                    }
                }

                ++rank;
                in.close();
            }

            this.recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.recordStore = null;
    }

    /**
     * Main loop, never exits. When not paused, each outer pass draws once, then runs the inner
     * play loop while running is true; once that ends it moves flying items, sleeps 50 ms and
     * flushes.
     */
    public void run() {
        while (true) {
            if (!this.paused) {
                this.renderScreen();
                // Outside the inner loop the target screen is also counted here, so with running
                // false it switches to play at whichever limit, 30 here or 60 in renderScreen,
                // comes first.
                if (this.state == STATE_TARGET) {
                    ++this.frameCounter;
                    if (this.frameCounter >= 30) {
                        this.frameCounter = 0;
                        this.state = STATE_PLAY;
                    }
                }

                long startTime = 0L;
                long elapsed = 0L;
                int frames = 0;

                // While running, each pass renders, advances play and its clock only in state 3
                // while shown, and sleeps 50 ms. When running is false, the outer loop still
                // redraws about every 50 ms, which keeps the pause overlay and the menus on screen.
                while (this.running) {
                    this.renderScreen();
                    startTime = System.currentTimeMillis();
                    if (this.state == STATE_PLAY && !this.paused) {
                        this.updateGame();
                        ++frames;
                    }

                    this.flushGraphics();
                    // count the round timer down once per computed interval of play frames
                    if (frames >= 1000L / Math.max(1L, this.speed - elapsed)) {
                        --this.timer;
                        frames = 0;
                    }

                    // elapsed covers the game step through the flush and feeds the next pass's
                    // tick check: with speed 80 and 10 ms, a tick needs 1000 / 70 = 14 frames; if
                    // elapsed reaches speed, the divisor is held at 1 and a tick needs 1000
                    // frames.
                    elapsed = System.currentTimeMillis() - startTime;

                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

                // Runs once per outer pass, after the inner loop has ended.
                for (int i = 0; i < this.flyingItems.size(); ++i) {
                    int[] item = (int[]) this.flyingItems.elementAt(i);
                    item[0] += this.hookDx;
                    item[1] += this.hookDy;
                    if (item[1] >= this.hookY || item[0] > 240 || item[0] < 0 || item[1] > 320) {
                        this.itemLost = true;
                        this.flyingItems.removeElementAt(i);
                    }
                }

                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                this.flushGraphics();
            }
        }
    }

    /**
     * Keeps one 6-byte record in the "save" store: level as a byte, money as an int, then the
     * bombCount field as a byte. The first save adds it; later saves overwrite record 1, the first
     * ID a new store hands out.
     */
    public void saveGame(int savedLevel, int savedMoney, int savedBombs) {
        try {
            this.recordStore = RecordStore.openRecordStore("save", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(savedLevel);
            out.writeInt(savedMoney);
            out.writeByte(this.bombCount);
            byte[] data = bytes.toByteArray();
            if (this.recordStore.getNumRecords() == 0) {
                this.recordStore.addRecord(data, 0, data.length);
            } else {
                this.recordStore.setRecord(1, data, 0, data.length);
            }

            out.close();
            bytes.close();
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the layout written by saveGame; an empty store means a fresh game with level, money
     * and bombs at 0. On an exception the fields already read keep their new values.
     */
    public void loadGame() {
        try {
            this.recordStore = RecordStore.openRecordStore("save", true);
            if (this.recordStore.getNumRecords() == 0) {
                this.level = 0;
                this.money = 0;
                this.bombCount = 0;
                this.recordStore.closeRecordStore();
                return;
            }

            byte[] data = this.recordStore.getRecord(1);
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bytes);
            this.level = in.readByte();
            this.money = in.readInt();
            this.bombCount = in.readByte();
            in.close();
            bytes.close();
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a MIDI player from the /333.mid resource that loops forever, realized and prefetched
     * so start can begin at once; it does not start playback, and any exception is only printed.
     */
    public void playMusic() {
        InputStream music = this.getClass().getResourceAsStream("/333.mid");

        try {
            this.player = Manager.createPlayer(music, "audio/midi");
            this.player.realize();
            this.player.prefetch();
            this.player.setLoopCount(-1);
        } catch (MediaException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Closing frees the player; it is set to null so playMusic builds a new one when sound is
     * turned on again.
     */
    public void stopMusic() {
        if (this.player != null) {
            this.player.close();
            this.player = null;
        }

    }
}
