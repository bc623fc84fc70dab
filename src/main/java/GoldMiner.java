/*
 * Starts the game: startApp fills a static settings table and passes it with this MIDlet to
 * VSERV_BCI_CLASS_000's showAtStart; VSERV_BCI_orgApp_Start_000 fetches the Display, and
 * VSERV_BCI_orgApp_Start_001 creates the GameScreen once, starts its thread and shows it.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GoldMiner extends MIDlet {

    private Display display;
    private GameScreen gameScreen;
   static Hashtable vservConfigHashTable; 
    /**
     * Needs display from VSERV_BCI_orgApp_Start_000 first; the null check keeps a second call from
     * creating another screen or thread.
     */
    public void VSERV_BCI_orgApp_Start_001() throws MIDletStateChangeException{
    	if (gameScreen == null) {
            gameScreen = new GameScreen(display, this);
            gameScreen.startThread(); 
        }
        display.setCurrent(gameScreen);
    }
    public void pauseApp() {
    }
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }
    
    public void VSERV_BCI_orgApp_Start_000() {
        gameScreen = null;
        display = Display.getDisplay(this);
        
        
    }
    protected void startApp() {
		// Each startApp call replaces the static table with a new one.
		vservConfigHashTable = new Hashtable();
		vservConfigHashTable.put("showAt", "both");			
		vservConfigHashTable.put("appId_start", "498");			
		vservConfigHashTable.put("categoryId","23");			
		vservConfigHashTable.put("viewMandatory_start","true");// for start mandatory screen
		new VSERV_BCI_CLASS_000(this,vservConfigHashTable).showAtStart();// call to get start screen
    }
    
}
