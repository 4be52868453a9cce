/*
 * Runs the player's aiming view: a scope window moved over the screen, a small state machine for
 * shooting, injury, reloading and dying, and the HUD drawn over it. The state, its tick counter,
 * ammo and position are static so other code can read and set them, while images and the wind and
 * warning display belong to the instance built by the constructor. Each frame update() advances
 * the current state and render() draws it; setState() is the one way into a state and resets the
 * tick counter. Movement is setDirection() followed by moveHero() or moveWithinMap(), and the
 * latter scrolls GameCore.mapOffsetX and mapOffsetY.
 */
package src;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Hero {

	//////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////
	// player status tags

	public static byte state = Hero.PLAYER_STATUS_PLAY;

	/**
	 * Read by both movement methods and set only through setDirection().
	 */
	private static byte direction = Hero.DIRECTION_RIGHT;
	// current position
	static int posX = GameCore.screenWidth >> 1,
			posY = GameCore.screenHeight >> 1;
	/**
	 * Size of the view window; moveWithinMap uses half of it to find the centred position, and
	 * GameMap.drawMapTiles uses it to size the window of tiles it draws.
	 */
	public static int heroWidth = 80;
	public static int heroHeight = 80;

	/**
	 * Pixels moved or scrolled per movement call.
	 */
	private static int moveSpeed = 3;

	/**
	 * Bullets left; setState(SHOOTING) spends one before update() checks it, so a value of -1
	 * means a shot was tried with none left.
	 */
	public static int ammo = 0;

	/**
	 * Ticks spent in the current state; every setState() call sets it back to zero.
	 */
	private static int stateTimer = 0;
	/**
	 * Frame index into the blood strip while injured; cleared when the injury ends.
	 */
	private int animFrame = 0;

	private Image windRight;
	private Image windLeft;
	/**
	 * 1 shows the right-pointing wind arrows, any other value the left ones; flipped in drawHud.
	 */
	public int windDirection = 1;
	/**
	 * Number of wind arrows drawn, from 1 to 4.
	 */
	public int windForce = 1;
	public boolean showWarning = false;
	private Image warningImage;
	/**
	 * Toggled on every HUD draw so the warning shows on every second frame only.
	 */
	private boolean warningBlink = false;

	/**
	 * Chooses the blood splat over the debris effect for the current shot; render clears it once
	 * the three effect frames are done.
	 */
	public static boolean targetHit = false;

	private Image topMenuImage = null;
	private Image bottomMenuImage = null;
	private Image healthIcon = null;
	private Image bulletIcon = null;
	private Image shellIcon = null;

	/**
	 * Effect frame of the current shot, 0 to 3; reset on entering SHOOTING and advanced once per
	 * render.
	 */
	private static int flashCount = 0;
	private Image debrisImage = null;
	private Image bloodImage = null;
	private Image explosionImage = null;
	private Image bloodFrames=null;
	private Image bloodSplatImage = null;

	// player constants
	public static final byte PLAYER_STATUS_RELOADING = 0, PLAYER_STATUS_PLAY = 1,
			PLAYER_STATUS_SHOOTING = 3,
			PLAYER_STATUS_INJURED = 4, PLAYER_STATUS_DYING = 5,
			//
			PLAYER_STATUS_RESUMING = 7;

	// movement directions
	public static final byte DIRECTION_RIGHT = 0,
			DIRECTION_LEFT = 2, DIRECTION_UP = 3,
			DIRECTION_DOWN = 4;

	/**
	 * One shot sound per Hero, restarted from the start on each shot.
	 */
	private MidiPlayer shotSound=new MidiPlayer("/mus/qsh.mid");
	
	// ///////////////////////////////////////////
	// constructor. loads the images and initialize vars..
	public Hero() {
		
		showWarning =false;
		ammo = 0;
		
		if (scopeImage != null)
            scopeImage = null;
		
		// The scope image follows the gun chosen in the shop; a gunIndex outside 0 to 3 leaves it
		// null.
		switch (GameCore.gunIndex)
         {
         case 0:
            scopeImage = GameCore.loadImage("/image/mzj1.png");      
            break;
         case 1:
            scopeImage = GameCore.loadImage("/image/mzj2.png");            
            break;
         case 2:
            scopeImage = GameCore.loadImage("/image/mzj3.png");            
            break;
         case 3:
            scopeImage = GameCore.loadImage("/image/mzj4.png");            
            break;         
         }

		 if (warningImage== null) {
				warningImage = GameCore.loadImage("/image/jingbao.png");
			}

			if (windRight == null) {
				windRight = GameCore.loadImage("/image/fb_r.png");
			}
			if (windLeft == null) {
				windLeft = GameCore.loadImage("/image/fb.png");
			}

			if (avatarImage == null) {
				avatarImage = GameCore.loadImage("/image/my_2.png");
			}
			if (topMenuImage == null) {
				topMenuImage = GameCore.loadImage("/image/topmenu.png");
			}
			if (bottomMenuImage == null) {
				bottomMenuImage = GameCore.loadImage("/image/untopmenu.png");
			}
			if (healthIcon == null) {
				healthIcon = GameCore.loadImage("/image/xuege.png");
			}
			if (bulletIcon == null) {
				bulletIcon = GameCore.loadImage("/image/zidan.png");
			}
			if (shellIcon == null) {
				shellIcon = GameCore.loadImage("/image/danke.png");
			}
			 if (debrisImage == null) {
				debrisImage = GameCore.loadImage("/image/chentu.png");
			}
			if (bloodImage == null) {
				bloodImage = GameCore.loadImage("/image/xue.png");
			}
			if (explosionImage == null) {
				explosionImage = GameCore.loadImage("/image/chebaozha.png");
			}
			 if (bloodFrames == null) {
				bloodFrames = GameCore.loadImage("/image/xuepinmu.png");
			}
			if (bloodSplatImage == null) {
				bloodSplatImage = GameCore.loadImage("/image/xuejian.png");
			}
		
		
	// Starts in PLAY with the tick counter at zero.
	setState(PLAYER_STATUS_PLAY);

}
	
		/**
		 * Sets the state and performs its entry action; every timed state relies on the timer
		 * reset made here.
		 */
		public static void setState(byte s) {

			state = s;
			stateTimer = 0;

			switch (state) {
			case PLAYER_STATUS_PLAY:
				break;
				
			case PLAYER_STATUS_DYING:
				break;

			case PLAYER_STATUS_SHOOTING:
				flashCount = 0;
				// Ammo is spent here, on entry, not in update(); update() then sends a negative
				// count to RELOADING.
				ammo--;
				break;
			case PLAYER_STATUS_INJURED:
				// Each hit costs 2 health while some is left; from the default 10 five hits reach
				// 0 and the sixth moves to DYING through a recursive call, which resets the timer
				// again.
				if (GameCore.health > 0) {
					GameCore.health -= 2;
				} else
					setState(PLAYER_STATUS_DYING);

				break;
				
			case PLAYER_STATUS_RESUMING:
			    break;
				
			default:
				break;
			}
		}

	
		public final void update() {
			switch (state) {

			case PLAYER_STATUS_DYING:
				break;

			case PLAYER_STATUS_RELOADING:
				// refills the ammo and uses up a life
				if (GameCore.lives > 0) {
					// Adds a bullet every reloadInterval*3 ticks and finishes after
					// reloadInterval*15 ticks, so GameCore.reloadInterval must be above zero here.
					// With reloadInterval 2 a bullet is added every 6 ticks, then at tick 30 ammo
					// is set to 5, a life is used up and play resumes.
					if ((++stateTimer % (GameCore.reloadInterval * 15 / 5)) == 0) {
						ammo++;
					}
					if (stateTimer >= (GameCore.reloadInterval * 15)) {
						stateTimer = 0;
						ammo = 5;
						GameCore.lives--;
						setState(PLAYER_STATUS_PLAY);
					}

				} else {
					// With no lives left the reload is skipped and play resumes at once with the
					// ammo unchanged.
					setState(PLAYER_STATUS_PLAY);
				}
				break;

			case PLAYER_STATUS_RESUMING:
                // A pause of four ticks before play resumes.
                if(++stateTimer>3)
                	setState(PLAYER_STATUS_PLAY);  
                break;
			
			case PLAYER_STATUS_PLAY:
				break;

			case PLAYER_STATUS_INJURED:
				animFrame++;
				stateTimer++;
				// Lasts five ticks, the view jerking 2 pixels diagonally one way on odd ticks and
				// back on even ones to shake the scope.
				if (stateTimer > 5) {

					animFrame = 0;
					setState(PLAYER_STATUS_PLAY);
				} else {

					if (stateTimer % 2 == 0) {
						posY -= 2;
						posX += 2;
					} else {
						posY += 2;
						posX -= 2;
					}
				}

				break;

			case PLAYER_STATUS_SHOOTING:
				if (ammo >= 0) {
					// First tick: recoil moves the view up 6 pixels and the shot sound restarts
					// from the beginning; the second tick moves the view back down.
					if (++stateTimer == 1) {
						posY -= 6;
						if (GameCore.soundEnabled) {
							if (shotSound.playing)
								shotSound.stopAndRewind();

							shotSound.play(false);
						}
					}

					if (stateTimer == 2)
						posY += 6;
					// The state ends after effectDuration*15 ticks, stopping the sound.
					if (stateTimer >= GameCore.effectDuration * 15) {
					    	shotSound.stopAndRewind();
							setState(PLAYER_STATUS_PLAY);
					}
					

				} else {
					// A shot taken with no bullets leaves ammo at -1 and starts reloading instead.
					setState(PLAYER_STATUS_RELOADING);
				}

				break;

			}
		}

		public static void setDirection(byte d) {
			direction = d;
		}

		// moves the player view inside the screen
		public static void moveHero() {

			switch (direction) {
			case DIRECTION_RIGHT:
				// Keeps the window on screen: x from -40 to screenWidth-40 and y from -40 to
				// screenHeight-40, so half of the 80-pixel window may pass each edge.
				if (posX < GameCore.screenWidth - 40) {
					posX += moveSpeed;
				}
				break;
			case DIRECTION_LEFT:
				// Unary minus binds before the shift, so this is (-80)>>1, that is -40.
				if (posX > -GameCore.playerWidth >>1) {
					posX -= moveSpeed;
				}
				break;

			case DIRECTION_UP:
				if (posY > -40) {
					posY -= moveSpeed;
				}
				break;

			case DIRECTION_DOWN:
				if (posY < GameCore.screenHeight - 40) {
					posY += moveSpeed;
				}

			default:
				break;
			}
		}

		// moves the player view, scrolling the map while the view is at the screen centre
		public static void moveWithinMap() {

			switch (direction) {
				
			case DIRECTION_RIGHT:
				// Moves the view to the centre column (x = 120 - 40 = 80 by default), then scrolls
				// the map left until mapOffsetX reaches -(mapPixelWidth - screenWidth), -80 for a
				// 320-pixel map on a 240-pixel screen, and only then moves the view on towards the
				// right edge.
				if (posX < (GameCore.screenWidth >>1) - (heroWidth>>1)) {
					posX += moveSpeed;
				} else if (GameCore.mapOffsetX - moveSpeed > -(GameCore.mapPixelWidth - GameCore.screenWidth)) {
					GameCore.mapOffsetX -= moveSpeed;
				}
				else {
					if (posX < GameCore.screenWidth - (heroWidth>>1))
						posX += moveSpeed;
				}

				break;


			case DIRECTION_LEFT:
				// Scrolls the map back only while it is scrolled and the view sits left of centre;
				// otherwise the view itself moves, down to x = -40.
				if (GameCore.mapOffsetX + moveSpeed < 0
						&& posX < (GameCore.screenWidth >>1) - (heroWidth>>1)) {
					GameCore.mapOffsetX += moveSpeed;
				}

				else if (posX > -(heroWidth>>1)) {
					posX -= moveSpeed;
				}

				break;

			case DIRECTION_UP:
				if (GameCore.mapOffsetY + moveSpeed < 0
						&& posY < (GameCore.screenHeight >>1) - (heroHeight>>1)) {
					GameCore.mapOffsetY += moveSpeed;
				}

				else if (posY > -(heroHeight>>1)) {
					posY -= moveSpeed;
				}
				break;

			case DIRECTION_DOWN:
				
				// Same scheme as RIGHT; with the default 320-pixel map and screen heights the
				// limit is 0, so the map never scrolls down and the view just moves.
				if (posY < (GameCore.screenHeight >>1) - (heroHeight>>1)) {
					posY += moveSpeed;
				}
			
				else if (GameCore.mapOffsetY - moveSpeed > -(GameCore.mapPixelHeight - GameCore.screenHeight)) {
					GameCore.mapOffsetY -= moveSpeed;
				} 
				
				else {
					if (posY < GameCore.screenHeight - (heroHeight>>1))
						posY += moveSpeed;
				}
				
				break;

			default:
				break;
			}
		}

		public static int getPosX() {
			return posX;
		}

		public static int getPosY() {
			return posY;
		}

		private Image scopeImage;
		private Image avatarImage;
		
		public final void render(Graphics g) {
			switch (state) {

			// Shows the reload progress; here the bullets are drawn 9 pixels apart and the HUD
			// both before and after the background.
			case PLAYER_STATUS_RELOADING:
				drawHud(g);
				drawBackground(g);
				for (int i = 0; i < ammo; i++)
					g.drawImage(bulletIcon, 63 + (9 * i), 291, Graphics.TOP
							| Graphics.LEFT);

				break;

			case PLAYER_STATUS_RESUMING:
			case PLAYER_STATUS_PLAY:
				drawBackground(g);
				break;

			case PLAYER_STATUS_SHOOTING:
				drawBackground(g);

				// Three effect frames play, one per render, then targetHit is cleared.
				if (flashCount < 3) {

					if (targetHit) {

						// Clips to one 16x16 cell and shifts the strip left 16 pixels per frame,
						// so frame flashCount of the blood splat strip shows through.
						g.setClip(posX + 30, posY + 34, 16, 16);
						
						g.drawImage(bloodSplatImage, 
								posX - (flashCount << 4) + 30,
								posY + 34,
								Graphics.TOP | Graphics.LEFT);

						g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
					} else {
						// Same as the splat but with 21x12 frames of the debris strip.
						g.setClip(posX + 30, posY + 34, 21, 12);
						
						g.drawImage(debrisImage,
								posX - 21*flashCount + 30,
								posY + 34,
								Graphics.TOP | Graphics.LEFT);
						g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
					}

					// The ejected shell moves 30 pixels left per frame and climbs, its clip
					// rectangle following it.
					g.setClip(posX + 36 - 30*flashCount, 
							       posY + 68 - 10*flashCount, 
							             12, 
							             13);
				    g.drawImage(shellIcon, 
				    		posX + 36 - 30*flashCount, 
							       posY + 68 - 13*flashCount - 10*flashCount,
						    		Graphics.TOP | Graphics.LEFT);
					  
					g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);

					flashCount++;
				} else
					targetHit = false;
				break;

			case PLAYER_STATUS_INJURED:
				drawBackground(g);
				// bloodFrames is a strip of 84-pixel frames; the clip and the animFrame*84 shift
				// show one frame over the view.
				g.setClip( posX,  posY, 84, 84);
				
				g.drawImage(bloodFrames, posX - (animFrame) * 84, posY, Graphics.TOP
						| Graphics.LEFT);
				
				g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
				break;

			case PLAYER_STATUS_DYING:
				drawHud(g);
				drawBackground(g);
				break;

			}

			// Every state ends with the HUD so it lies above the scope background.
			drawHud(g);
		}

		private void drawHud(Graphics g) {
		
			
			
			g.drawImage(topMenuImage, 0, 0, Graphics.TOP | Graphics.LEFT);		
			g.drawImage(avatarImage, 4, 6, Graphics.TOP | Graphics.LEFT);		
			
			g.drawImage(bottomMenuImage, 0, GameCore.screenHeight
					- bottomMenuImage.getHeight(), Graphics.TOP
					| Graphics.LEFT);

			// One icon per health point, 8 pixels apart; ammo bullets follow 12 pixels apart.
			for (int i = 0; i < GameCore.health; i++)
				g.drawImage(healthIcon, 43 + (8 * i), 8, Graphics.TOP
						| Graphics.LEFT);

			for (int i = 0; i < ammo; i++)
				g.drawImage(bulletIcon, 63 + (12 * i), 291, Graphics.TOP
						| Graphics.LEFT);

			// digitImages holds ten images, so lives must be 0 to 9 and the score below 1000000.
			g.drawImage(GameCore.digitImages[GameCore.lives], 47, 303, Graphics.TOP
					| Graphics.LEFT);

			// Six fixed digits, most significant first; a score of 4725 draws 0, 0, 4, 7, 2, 5.
			g.drawImage(GameCore.digitImages[GameCore.scoreValue / 100000], 172, 300, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(GameCore.digitImages[(GameCore.scoreValue % 100000) / 10000], 180, 300, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(GameCore.digitImages[(GameCore.scoreValue % 10000) / 1000], 188, 300, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(GameCore.digitImages[(GameCore.scoreValue % 1000) / 100], 196, 300, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(GameCore.digitImages[(GameCore.scoreValue % 100) / 10], 204, 300, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(GameCore.digitImages[(GameCore.scoreValue % 10)], 212, 300, Graphics.TOP
					| Graphics.LEFT);

			// On about one draw in 31 the wind changes to a random force of 1 to 4, and a force of
			// 1 also reverses its direction.
			if ( GameCore.randomInt(0, 30) == 16) {
			   windForce = GameCore.randomInt(1, 4);
			   
			   if (windForce == 1)
				   windDirection = -windDirection;
			   
			}
			if (windDirection == 1)
				for (int i = 0; i < windForce; i++)
					g.drawImage(windRight, (197 + 6 * i), 7, Graphics.TOP
							| Graphics.LEFT);
			else
				for (int i = 0; i < windForce; i++)
					g.drawImage(windLeft, (190 - 6 * i), 7, Graphics.TOP
							| Graphics.LEFT);

			if (showWarning) {

				if (warningBlink) {
					g.drawImage(warningImage, 128, 298, Graphics.TOP
							| Graphics.LEFT);
					warningBlink = false;

				} else
					warningBlink = true;
			}

		}

		// fills everything outside the visible area and draws the scope image
		private void drawBackground(Graphics g) {
            
			// Fills the four bands outside the 80x80 visible area with the current colour; they
			// overlap at the corners, and the scope image is drawn over the window last.
			g.fillRect(0, 0, GameCore.screenWidth, posY);
			g.fillRect(0, 0, posX, GameCore.screenHeight);
			g.fillRect(0, posY + GameCore.playerHeight, GameCore.screenWidth,
					GameCore.screenHeight - posY - GameCore.playerHeight);
			g.fillRect(posX + GameCore.playerWidth, 0, GameCore.screenWidth - posX
					- GameCore.playerWidth, GameCore.screenHeight);
			
					g.drawImage(scopeImage, 	posX, posY, Graphics.TOP | Graphics.LEFT);
	      }

}
