/*
 * Stand-in for the ad service's SDK class, which no registry serves. It shows no ad: it only
 * hands control back to the MIDlet the way the game's callers expect.
 */
import java.util.Hashtable;

import javax.microedition.midlet.MIDletStateChangeException;

public class VSERV_BCI_CLASS_000 {
    private GoldMiner goldMiner;

    public VSERV_BCI_CLASS_000(GoldMiner goldMiner, Hashtable config) {
        this.goldMiner = goldMiner;
    }

    /**
     * Sets the display, then builds and shows the game screen.
     */
    public void showAtStart() {
        this.goldMiner.VSERV_BCI_orgApp_Start_000();
        try {
            this.goldMiner.VSERV_BCI_orgApp_Start_001();
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the MIDlet.
     */
    public void showAtEnd() {
        this.goldMiner.notifyDestroyed();
    }
}
