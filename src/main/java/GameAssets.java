/*
 * Holds the game's images and six per-level object layouts, and turns a chosen layout into
 * placement records. Screen images load lazily through null-checked load methods, and the matching
 * release methods set fields back to null so the next load reads the file again. The layout path
 * runs setLevel, then placeObjects, which uses each entry's type to size it from stoneGoldImages
 * and appends {type, x, y, width, height} to placements. loadObjectImages must run before
 * placeObjects, since sizing reads those images; itemPositions is filled separately by
 * initItemPositions.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GameAssets {
    public Image minerImage;
    public Image clampImage;
    public Image shopImage;
    public Image gameoverImage;
    public Image selectorImage;
    public Image figureImage;
    public Image booImage;
    public Image menuImage;
    public Image billImage;  
    public Image targetImage;
    public Image ingameImage;
    public Image helpImage;
    public Image aboutImage;
    public Image finalwinImage;
    public Image soundImage;

  
    /**
     * Slots 5, 8, 9 and 10 are never filled here and stay null; placeObject only reads slots 0 to
     * 4, 6 and 7.
     */
    public Image[] stoneGoldImages = new Image[11];
    public Image[] bonusImages = new Image[6];
    public Image level1Image = null;
    public Image level2Image = null;
    public Image level3Image = null;
    public Image level4Image = null;
    public Image level5Image = null;
    public Image level6Image = null;
    public Image[] itemImages = new Image[4];
    
    /**
     * Each element is an int[5] built by addPlacement; entries accumulate across calls because
     * nothing here removes them, so placing a level twice adds duplicates.
     */
    public Vector placements = new Vector();
    /**
     * Each element is an int[2] {item index, y} built by initItemPositions.
     */
    public Vector itemPositions = new Vector();

   

    /**
     * Each of the three loaders reads its file only while its field is null, so after this call
     * they load fresh copies.
     */
    public final void clearInfoImages() 
    {    	
        this.billImage = null;
        this.aboutImage = null;
        this.helpImage = null;       
    }

    public final void releaseMenuImage() 
    {
        this.menuImage = null;        
    }
    
    public final void releaseTargetImage() 
    {
    	this.targetImage = null;          
    }
    public final void releaseIngameImage() 
    {
        this.ingameImage = null;         
    }
  
    public final void releaseShopImage() 
    {
        this.shopImage = null;         
    }
    
    
    /**
     * Loads only when the field is null, so repeated calls reuse the image; on IOException the
     * trace is printed and menuImage stays null, which callers must tolerate.
     */
    public final void loadMenuImage() {
        try {
            if (this.menuImage == null) {
                this.menuImage = Image.createImage("/menu.png");
            }           
        } catch (IOException e) { e.printStackTrace(); }
    }
    
    public final void loadIngameImage() {
        try {
            if (this.ingameImage == null) {
                this.ingameImage = Image.createImage("/ingame.png");
            }           
        } catch (IOException e) { e.printStackTrace(); }
    }   
    
    public final void loadTargetImage() {
        try {
            if (this.targetImage== null) {
                // Same null-guarded pattern as loadMenuImage, reading /mubiao.png.
                this.targetImage = Image.createImage("/mubiao.png");
            }           
        } catch (IOException e) { e.printStackTrace(); }
    }
    public final void loadShopImage() 
    {
        try 
        {
            if (this.shopImage== null) {
                this.shopImage = Image.createImage("/shop.png");
            }           
        } catch (IOException e) { e.printStackTrace(); }
    }
    public final void loadGameoverImage()
    {
        try 
        {
            if (gameoverImage == null) 
            {
                this.gameoverImage = Image.createImage("/gameover.png");
            }           
        } catch (IOException e) { e.printStackTrace(); }
    }
	 /**
	  * Both end-screen images are cleared together, so loadGameoverImage and loadFinalwinImage
	  * each reload after this.
	  */
	 public final void releaseEndImages() 
	    {
	    	gameoverImage = null;
	    	finalwinImage = null;
	    }
	    public final void loadFinalwinImage()
	    {
	        try 
	        {
	            if (finalwinImage == null) 
	            {
	                this.finalwinImage = Image.createImage("/finalwin.png");
	            }           
	        } catch (IOException e) { e.printStackTrace(); }
	    }
	 
	    public final void loadSoundImage()
	    {
	        try 
	        {
	            if (this.soundImage == null) 
	            {
	                this.soundImage = Image.createImage("/sound.png");
	            }           
	        } catch (IOException e) { e.printStackTrace(); }
	    }
	 
	 public final void loadBillImage() 
	    {
	        try 
	        {
	            if (billImage== null) 
	            {
	                this.billImage = Image.createImage("/bill.png");
	            }           
	        } catch (IOException e) { e.printStackTrace(); }
	    } 
	
       public final void loadAboutImage() {
        try {
            if (this.aboutImage == null) {
                this.aboutImage = Image.createImage("/about.png");
            }           
        } catch (IOException e) { e.printStackTrace(); }
    }
  
    public final void loadHelpImage() {
        try {
            if (this.helpImage == null) {
                this.helpImage = Image.createImage("/help.png");
            }
           
        } catch (IOException e) { e.printStackTrace(); }
    }

    public final void loadLevel1Image() {
        try {
            if (this.level1Image == null) {
                this.level1Image = Image.createImage("/1.png");
            }           
        } catch (IOException e) { e.printStackTrace(); }
    }
    
    

    /**
     * Clears all six at once, so every level image needed afterwards must be loaded again through
     * its own loader.
     */
    public final void releaseLevelImages() {
       
    	this.level1Image = null;
    	this.level2Image = null;
    	this.level3Image = null;
    	this.level4Image = null;
    	this.level5Image = null;
    	this.level6Image = null;
    }

    public final void loadLevel2Image() {
        try {
            if (this.level2Image == null) {
                this.level2Image = Image.createImage("/2.png");
            }           
        } catch (IOException e) { e.printStackTrace(); }
    }

  
    public final void loadLevel3Image() {
        try {
            if (this.level3Image == null) {
                this.level3Image = Image.createImage("/3.png");
            }
            
        } catch (IOException e) { e.printStackTrace(); }
    }

   
    public final void loadLevel4Image() {
        try {
            if (this.level4Image == null) {
                this.level4Image = Image.createImage("/4.png");
            }         
        } catch (IOException e) { e.printStackTrace(); }
    }

    
    public final void loadLevel5Image() {
        try {
            if (this.level5Image == null) {
                this.level5Image = Image.createImage("/5.png");
            }           
        } catch (IOException e) { e.printStackTrace(); }
    }

    
    public final void loadLevel6Image() {
        try {
            if (this.level6Image == null) {
                this.level6Image = Image.createImage("/6.png");
            }
           
        } catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Unlike the screen loaders there is no null check, so each call reloads; an IOException skips
     * the images after the failing one, which keep whatever they held before.
     */
    public final void loadCoreImages() {
        try {
            this.minerImage = Image.createImage("/miner.png");
            this.clampImage = Image.createImage("/clamp.png");                    
            this.selectorImage = Image.createImage("/sz.png");
            this.figureImage = Image.createImage("/figure.png");
   
        } catch (IOException e) { e.printStackTrace(); }
    }

    
    /**
     * Same reload-every-call rule as loadCoreImages; because the item images come last in one try
     * block, a failed stone or gold load also leaves itemImages unloaded.
     */
    public final void loadObjectImages() {
        try {
            this.booImage = Image.createImage("/boo.png");
            this.stoneGoldImages[0] = Image.createImage("/stone_big.png");
            this.stoneGoldImages[1] = Image.createImage("/stone_mid.png");
            this.stoneGoldImages[2] = Image.createImage("/gold_big.png");
            this.stoneGoldImages[3] = Image.createImage("/gold_mid.png");
            this.stoneGoldImages[4] = Image.createImage("/gold_sma.png");
            this.stoneGoldImages[6] = Image.createImage("/DIAMOND.png");
            this.stoneGoldImages[7] = Image.createImage("/xobj.png");

      
            this.itemImages[0] = Image.createImage("/luck.png");
            this.itemImages[1] = Image.createImage("/pao.png");
            this.itemImages[2] = Image.createImage("/upPow.png");
            this.itemImages[3] = Image.createImage("/book.png");
           
        } catch (IOException e) { e.printStackTrace(); }
    }

   
    /**
     * Four rows of two strings, the same count as itemImages.
     */
    public static final String[][] tipTexts = {
        {"Increase the value", "of yellow boy bag"},
        {"Bomb the stone ", "that is caught out"},
        {"Increase the speed", "of pulling sth"},
        {"Put the stone that", "is caught down"} 
    };

    
/**
 * Set by setLevel to the chosen layout's length; placeObjects loops exactly that many entries.
 */
public int objectCount;
/**
 * objectWidth and objectHeight are scratch values written by placeObject and read straight after
 * by addPlacement.
 */
private int objectWidth;
private int objectHeight;
public int[][] currentLayout;

// stores {type, x, y, width, height} for one layout entry
private final void addPlacement(int index) {
    // For level1Layout entry 0 {2,44,76}, placeObject has set the size from stoneGoldImages[2], so
    // p becomes {2, 44, 76, that width, that height}.
    int[] p = new int[5];
    p[0] = currentLayout[index][0];
    p[1] = currentLayout[index][1];
    p[2] = currentLayout[index][2];
    p[3] = objectWidth;
    p[4] = objectHeight;
    this.placements.addElement(p);
}
/**
 * y starts at 60 and steps by 35, giving {0,60}, {1,95}, {2,130}, {3,165}; calling again appends
 * another four.
 */
public final void initItemPositions() {
	for (int i = 0; i < this.itemImages.length; i++) {
	    int[] position = new int[2];
	    position[0] = i;
	    position[1] = 60 + i * 35;
	    this.itemPositions.addElement(position);
	}
}
/**
 * Requires setLevel first; before any valid level is set objectCount is 0 and nothing is placed.
 */
public final void placeObjects() {
for (int index = 0; index < this.objectCount; index++) {
	placeObject(index);
}
}
/**
 * Any level outside 1 to 6 matches no case and leaves objectCount and currentLayout as they were.
 */
public final void setLevel(byte level) {
switch (level) {
case 1:
   this.objectCount = level1Layout.length;
   this.currentLayout = level1Layout;
	break;
case 2:	
   this.objectCount = level2Layout.length;
   this.currentLayout = level2Layout;
	break;
case 3:
	this.objectCount = level3Layout.length;
	this.currentLayout = level3Layout;
	break;
case 4:	
	this.objectCount = level4Layout.length;
	this.currentLayout = level4Layout;
	break;
case 5:
	this.objectCount = level5Layout.length;
	this.currentLayout = level5Layout;
	break;
case 6:	
	this.objectCount = level6Layout.length;
	this.currentLayout = level6Layout;
   break;
	}	
   }
private final void placeObject(int index) {
// A type with no case, such as 5, keeps the width and height from the previous entry; a null image
// here, from skipped or failed loadObjectImages, throws NullPointerException.
switch (this.currentLayout[index][0]) {
	case 0:
		this.objectWidth = this.stoneGoldImages[0].getWidth();
		this.objectHeight = this.stoneGoldImages[0].getHeight();
		break;
	case 1:
		this.objectWidth = this.stoneGoldImages[1].getWidth();
		this.objectHeight = this.stoneGoldImages[1].getHeight();
		break;
	case 2:
		this.objectWidth = this.stoneGoldImages[2].getWidth();
		this.objectHeight = this.stoneGoldImages[2].getHeight();
		break;
	case 3:
		this.objectWidth = this.stoneGoldImages[3].getWidth();
		this.objectHeight = this.stoneGoldImages[3].getHeight();
		break;
	case 4:
		this.objectWidth = this.stoneGoldImages[4].getWidth();
		this.objectHeight = this.stoneGoldImages[4].getHeight();
		break;
	case 6:
		this.objectWidth = this.stoneGoldImages[6].getWidth();
		this.objectHeight = this.stoneGoldImages[6].getHeight();
		break;
	case 7:
		this.objectWidth = this.stoneGoldImages[7].getWidth();
		this.objectHeight = this.stoneGoldImages[7].getHeight();
		break;
   }
addPlacement(index);
}

// each entry: {object type, x, y}
public int[][] level1Layout = {
{2,44,76},{2,146,171},{3,56,138},{3,91,149},{3,113,130},
{4,17,81},{4,52,105},{4,84,112},{4,121,103},{2,139,79},
{0,62,183},{0,140,118},{1,150,98},{7,29,183},{4,193,81},
{7,205,183},{2,44,236},{4,17,215},{2,139,239},{1,150,258}
};
/**
 * 24 entries, all with types 0 to 4.
 */
public int[][] level2Layout = {
{0,65,103},{0,17,110},{0,32,130},{1,64,86},
{1,42,149},{1,44,111},{2,155,186},{2,17,181},
{3,100,161},{3,119,136},{3,154,145},{4,98,76},
{4,139,67},{4,110,111},{4,97,127},{4,146,114},
{4,116,178},{4,130,196},{0,193,110},{0,193,138},
{2,193,181},{0,80,263},{1,75,246},{4,119,236}};
public int[][] level3Layout = {
{2,30,187},{3,96,175},{3,163,89},{4,107,87},
{4,50,60},{4,31,60},{0,144,100},{0,111,126},
{0,161,135},{0,30,141},{1,115,105},{1,128,150},
{1,70,81},{7,12,72},{2,206,187},{4,207,60},
{0,192,141},{3,144,260},{4,50,220},{0,144,230}};

public int[][] level4Layout = {
{0,144,153},{0,65,189},{1,96,97},{2,27,175},
{2,86,163},{3,162,90},{3,91,126},{3,11,117},
{4,111,118},{3,54,88},{4,40,62},{4,14,88},
{7,51,135},{7,116,95},{2,203,175},{3,187,117},
{4,190,88},{1,111,257},{3,144,250}
};
/**
 * Only level5Layout and level6Layout use type 6, which is sized from stoneGoldImages[6].
 */
public int[][] level5Layout = {
{7,119,175},{0,110,92},{0,151,128},{0,49,129},
{0,23,79},{1,83,139},{1,125,117},{1,30,155},
{1,144,163},{2,60,182},{2,10,178},{2,94,160},
{3,67,96},{3,15,113},{3,148,74},{4,41,70},
{4,14,63},{4,115,132},{6,13,160},{6,145,187},
{0,199,79},{2,186,178},{3,191,113},{4,190,63},
{0,110,252}
};
public int[][] level6Layout = {
{7,115,183},{7,12,126},{0,23,73},{0,31,103},
{0,69,113},{0,93,138},{0,149,80},{1,107,81},
{1,120,110},{1,76,150},{1,88,178},{2,156,139},
{2,70,187},{4,58,79},{4,44,143},{4,116,130},
{4,22,150},{6,40,160},{6,138,187},{7,188,126},
{0,204,103},{0,50,233},{0,149,240},{3,180,234}
};
}
