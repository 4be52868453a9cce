package src;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMap {
	/**
	 * For map index 4, the tiles, spawn points and collision grid keep whatever the previous map
	 * left.
	 */
	public GameMap() {
		/*
		 * no map file is loaded for map index 4
		 */
		if (GameCore.mapIndex != 4)
			GameMap.loadMap();
	}

	/*
	 * Loads the map from its data files and initialize the spawn points and
	 * collision grid...
	 */
	private static void loadMap() {
		// Index 2 opens "/data_cm/map02.dat". The file is read as 400 bytes, one per tile, row by
		// row. Each tile becomes a 2 by 2 block of collision cells.
		DataInputStream is = GameCore.openResource(new StringBuffer()
			.append("/data_cm/map0").append(GameCore.mapIndex).append(".dat").toString());
		int spawnIndex = 0; // index of spawn points...
		/*
		 * Pixel position of the current tile
		 */
		int x = 0, y = 0;

		// loads all map's rows and cols
		for (int rows = 0; rows < GameCore.mapCols; rows++) { // rows of map
    		for (int cols = 0; cols < GameCore.mapRows; cols++) { // cols of map
    		    try {
					// On a read error the tile keeps its previous value and loading goes on.
					GameCore.tiles[rows][cols] = is.readByte();
                } catch (IOException e) {
                	if (GameCore.debugEnabled)
                		System.out.println("load map exception-------------------------------------------------------------");
                	
                	e.printStackTrace();
                }
    			
    			/*
				 * tiles below 5 are recorded as spawn points
				 */
    			if ( GameCore.tiles[rows][cols] < 5 ) {
    				GameCore.spawnPoints[spawnIndex][0] = x;
    				GameCore.spawnPoints[spawnIndex][1] = y;
    				spawnIndex ++;
    			}
    				
    			// x grows by tileHeight and y by tileWidth. This only works because tiles are
    			// square, and so does indexing an array sized [mapCols][mapRows] as [row][col].
    			x += GameCore.tileHeight;
    		}

    		x = 0;
    		y += GameCore.tileWidth;
    	}

    	// rows * 2, cols * 2; tiles above 3 are solid
    	for (int rows = 0; rows < GameCore.mapRows <<1; rows++)
    		for (int cols = 0; cols < GameCore.mapCols <<1; cols++)
    			if ( GameCore.tiles[rows / 2][cols / 2] > 3 )
    				GameCore.collisionGrid[rows][cols] = 1;
    			else
    				GameCore.collisionGrid[rows][cols] = 0;
		try {
			is.close();
		} catch (IOException e) {
		}
	}
	
	/*
	 * The method that draws the tiles on the canvas bases on their sent images
	 * 
	 * It loops only the part of the map that appears around the player view..
	 * not all the map..
	 */
	static void drawMapTiles(Graphics g, Image[] images) {
		// The first visible column is the number of tiles scrolled off plus the view's own tile
		// column. An offset of -48 and posX 64 give 3 + 4 = 7.
		int startX = -GameCore.mapOffsetX/GameCore.tileWidth + Hero.posX/GameCore.tileHeight;
		int startY = -GameCore.mapOffsetY/GameCore.tileHeight + Hero.posY/GameCore.tileWidth;

		if ( startX <= 0 )
			startX = -GameCore.mapOffsetX/GameCore.tileWidth;

		if ( startY <= 0 )
			startY = -GameCore.mapOffsetY/GameCore.tileHeight;

		// this will determin the window of the map to be drawn on the
		// canvas.. so it never goes past the map border
		int endX = startX + Hero.heroWidth/GameCore.tileWidth + 2;
		// The window spans the view size plus two tiles (80 / 16 + 2 = 7), clamped to the map
		// edge. images needs an entry for every tile value.
		int endY = startY + Hero.heroHeight/GameCore.tileHeight + 2;
		
		if ( endX > GameCore.mapCols )
			endX = GameCore.mapCols;
		
		if ( endY > GameCore.mapRows )
			endY = GameCore.mapRows;
		
		// paint the canvas tiles
		for (int rows = startY; rows < endY; rows++)
			for (int cols = startX; cols < endX; cols++)
    				g.drawImage(images[GameCore.tiles[rows][cols]], 
    						GameCore.mapOffsetX + GameCore.tileWidth * cols, 
    						GameCore.mapOffsetY + GameCore.tileHeight * rows,
    						Graphics.TOP | Graphics.LEFT);
	}
	
	public static void drawBackdrop(Graphics g, Image backDrop) {
		g.drawImage(backDrop, 0, 0,
				Graphics.TOP | Graphics.LEFT);		
	}

}
