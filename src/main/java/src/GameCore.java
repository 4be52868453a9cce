package src;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Position, state, ammo and timers are static, so every Hero instance shares them. The constructor
 * resets ammo to 0 and the state to play.
 */
public final class GameCore {
   /*
	 * The map consists of cols and rows where each space is a tile. The tile
	 * index containing the number of the tile image to be drawn is stored in
	 * [mapRow][mapCol]..
	 */

   // Enables the debug output
   public static boolean debugEnabled = true;

   // Map
   public static int mapIndex = 0;

   // The canvas width and height in pixels
   public static int screenWidth = 240;
   public static int screenHeight = 320;

   // The game cell width and height (spacing)
   public static int cellWidth = 18;
   public static int cellHeight = 18;

   // The spacing of the dialog text lines
   public static int lineSpacing = 20;

   // The number of the lines in the map (cols and rows)
   public static byte mapCols = 20, mapRows = 20;

   // The tile image width and height in pixels
   public static byte tileWidth = 16, tileHeight = 16;

   // The map size in pixels
   public static int mapPixelWidth = mapCols * tileWidth;
   /**
    * Both pixel sizes are computed once at class load (20 * 16 = 320). They do not follow later
    * changes to mapCols, mapRows or the tile size.
    */
   public static int mapPixelHeight = mapRows * tileHeight;

   // Stores the current map tiles
   public static byte[][] tiles = new byte[mapCols][mapRows];

   // Pixel positions of the map tiles with a value below 5
   public static int[][] spawnPoints = new int[(mapCols * mapRows)][2];

   // Collision map, 1 where a tile is solid
   // The double length is used for more accuracy in collision detectin
   // where a player will occupy only 1 tile , but the undrlying array will occupy
   // 4 times..

   // mapCols*2 ,  mapRows*2
   public static int[][] collisionGrid = new int[mapCols << 1][mapRows
         << 1];

   // The number of pixels currently shifted left and up
   public static int mapOffsetX = 0, mapOffsetY = 0;

   // The gun chosen in the shop, its power and its price
   public static int gunIndex = 0;
   public static int gunPower = 0;
   public static int gunPrice = 0;
   // Number of lives the Player have
   public static int lives = 0;
   // Interval factor for the ammo refill
   public static int reloadInterval = 0;
   // Duration factor of the shooting state
   public static int effectDuration = 0;

   public static int killCount = 0;
   // The total score the player have
   public static int scoreValue = 0;

   // The player current health
   public static int health = 10;

   // Width and height of the visible area around the player
   public static int playerWidth = 80;
   public static int playerHeight = 80;

   // Used to generate random number between two values
   private static Random random = new Random();

   public static Font smallFont = Font.getFont(Font.FACE_SYSTEM,
         Font.STYLE_PLAIN, Font.SIZE_SMALL);

   // Width of one character of the small font and its line height
   public static int charWidth = smallFont.charWidth('关');
   public static int charHeight = smallFont.getHeight();

   public static boolean soundEnabled = true;

   public static DataInputStream openResource(String path) {
      Object obj = new Object();
      // getResourceAsStream returns null for a missing path. The stream is wrapped anyway, so the
      // failure only appears at the first read.
      InputStream in = obj.getClass().getResourceAsStream(path);
      return new DataInputStream(in);
   }

   /*
	 * Breaks a horizontal strip into horizontalCount frames of the given
	 * width and height.
	 * 
	 * Note: assuming that all frames start from strip's top / left
	 */
   public static Image[] sliceImages(int firstXPose, int horizontalCount,
         int width, int height, Image strip) {

      Image[] resultImg = new Image[horizontalCount];

      for (int j = 0; j < horizontalCount; j++) {
         // createImage(width, height) makes a mutable image, which getGraphics requires. It starts
         // filled white, so every frame is opaque.
         resultImg[j] = Image.createImage(width, height);
      }

      /*
		 * Moves the strip left by one frame width for each frame
		 */
      for (int k = 0; k < horizontalCount; k++) {
         // Drawing the strip at x = -k * width puts frame k at the origin, and the frame image
         // clips the rest. With width 7, frame 3 shows strip pixels 21 to 27.
         resultImg[k].getGraphics().drawImage(strip,
               -(k * width), 0, Graphics.TOP | Graphics.LEFT);
      }

      return resultImg;
   }

   /**
    * Ten 7 by 9 frames, so digitImages[d] draws digit d. Any index outside 0 to 9 throws.
    */
   public static Image[] digitImages = GameCore.sliceImages(1, 10, 7, 9,
         GameCore.loadImage("/image/number.png"));

   /**
    * Random integer number generator.
    * 
    * @param min
    *           The lowest possible value
    * @param max
    *           The highest possible value
    * @return A random value between min (inclusive) and max (inclusive)
    */
   public static int randomInt(int min, int max) {
      // Shifting left and then unsigned right clears the sign bit, so the remainder is never
      // negative. For min 1 and max 4 the range is 4 and the result is 1 to 4. max - min + 1 must
      // be positive; zero divides by zero.
      return (random.nextInt() << 1 >>> 1) % (max - min + 1) + min;
   }

   // drawing depth of each sprite, its screen y, and the drawing order
   public static int[] depths = new int[10];
   public static int[] ranks = new int[10];

   // Stores the indexes of the 8 highest depths in ranks, clearing each one picked
   public static void rankValues() {
      // Each z that collects depths.length hits is a current maximum, and tied maxima are picked
      // in turn. The pass overwrites depths, so callers must refill it before the next call.
      // ranks[8] and ranks[9] keep their old values.
      int count = 0,counti=0, i, z, t;

      for (i = 0; i < depths.length; i++) {
         for (z = 0; z < depths.length; z++) {
            count = 0;
            
            for ( t = 0; t < depths.length; t++)
            {
               if (depths[z] >= depths[t]) {
                  count++;
                  // The count only reaches depths.length when depths[z] is at least every entry.
                  // Cleared entries become 0, which keeps them from being picked again only while
                  // the remaining depths are above 0.
                  if (count == depths.length) {
                     ranks[counti] = z;
                     depths[z] = 0;
                     counti++;
                     if (counti== 8) {
                        return;
                     }
                  }
               }
            }
            
         }
      }
   }

   public static Image loadImage(String path) {
      Image img = null;
      
      try {
         img = Image.createImage(path);
      } catch (Exception ex) {
         System.out.println("path: " + path + " load failed.");
      }
      
     
      return img;
   }
   
   public static void log(String s) {
      System.out.println(s);
   }

   /**
    * Utility method to write or read binary data in the record store
    * 
    * @param bOnlyRead
    *           true to read the record, false to replace it with bin
    * @param bin
    *           the data to write
    * @param recordKey
    *           the name of the record store to write or read
    * @return the requested data if the mode is read
    */
   public final static byte[] accessRecord(boolean bOnlyRead, byte[] bin,
         String recordKey) {
      byte[] data = null;

      RecordStore rs = null;

      // Writing null data returns at once and leaves the store untouched.
      if (bin == null && bOnlyRead == false)
         return null;

      if (bOnlyRead == false)
         try {
            // Deleting first means a write always starts from an empty store and takes the
            // addRecord path. The exception raised when no store exists yet is ignored.
            RecordStore.deleteRecordStore(recordKey);
         } catch (Exception ex) {
            ;
         }

      try {
         // true creates a missing store, so reading an unknown key leaves an empty store behind
         // and returns null.
         rs = RecordStore.openRecordStore(recordKey, true);
         // all read methods in rs are 1 based

         if (rs.getNumRecords() == 0) {
            if (bOnlyRead == false)
               // append
               rs.addRecord(bin, 0, bin.length);

         } else {
            if (bOnlyRead) {
               // Record ids start at 1, and only that single record is used.
               data = rs.getRecord(1);
            } else { // setRecord is 1 based
               rs.setRecord(1, bin, 0, bin.length);
            }
         }

         rs.closeRecordStore();

      } catch (Exception ex1) {
         try {
            // rs is still null when opening failed. The exception this raises is absorbed too, and
            // null is returned.
            rs.closeRecordStore();
         } catch (Exception ex2) {
            ;
         }
      }

      // This is null in write mode, and whenever a read found nothing or failed.
      return data;

   }

}
