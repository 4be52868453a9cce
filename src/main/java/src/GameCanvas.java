/*
 * Runs the whole game on one MIDP Canvas. The constructor starts a thread whose run loop steps a
 * byte state machine each frame and then calls repaint: splash, sound choice, menu, play, won,
 * lost and level loading. paint draws the current state into an off-screen image and copies it to
 * the screen. Key events arrive on the system thread; they store the last key code and switch
 * states, and the loop reads that code to move the Hero and fire. GameCore.mapIndex picks the
 * level: state 7 builds it over nine frames, state 3 plays it through Hero, Sprite and GameMap,
 * and checkResult decides the outcome. Much of the level data lives in static fields of GameCore
 * and Hero, which each load resets.
 */
package src;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
      /**
       * Graphics of bufferImage. Every paint branch draws here, and only the final drawImage in
       * paint puts the result on screen, so the display never shows a half-drawn frame.
       */
      private Graphics backBuffer;
      private Image bufferImage = null;
      /**
       * Bit set of held keys, set in keyPressed and cleared in keyReleased. Digit key n uses bit 1
       * << n, so '5' (code 53) is 0x20. Some negative codes share a bit with a digit: -1 with '1',
       * -3 with '2', -4 with '5' and -2 with '6'. Releasing either key of such a pair clears the
       * shared bit.
       */
      private int keyMask = 0;
      /**
       * Code of the most recent key press; any release sets it back to 0. run polls it every frame
       * in state 3, so a held key repeats its move or shot each frame until some key is released.
       */
      private int lastKeyCode = 0;
      private byte mode = 0;
      private Image splashImage1 = null;
      private Image splashImage2 = null;
      private Image splashImage3 = null;
      private Image stepIcon = null;
      /**
       * Title and subtitle of the level being loaded. Load step 0 rewrites them, and paint centres
       * them on the state 7 screen.
       */
      private StringBuffer sb_Line1 = new StringBuffer();
      private StringBuffer sb_Line2 = new StringBuffer();
      /**
       * Index, 0 to 3, of the map 4 sprite chosen at load step 4. checkResult decides map 4 on
       * this sprite alone: it wins when that sprite reaches state 5 and loses when it leaves the
       * allowed y range.
       */
      private int presidentCar = 0;
      /**
       * Current state code: 0 splash, 1 sound choice, 2 menu, 3 play, 5 won, 6 lost, 7 loading; 9
       * has only a paint branch. Inside this class it is changed only through setState, which also
       * keeps prevState and resets the timers.
       */
      public static byte state = 0;
      /**
       * State held before the last setState. setState(2) reads it to tell a return from play (3),
       * which keeps the level, from any other return, which frees it.
       */
      private static byte prevState = 0;

      /* 主程序位图*/
      private Sprite[] sps;
      /**
       * Sprite images for the current level, loaded at step 5. Each map pairs sprite indexes with
       * these fields differently in paint, and map 4 also uses explodeImg.
       */
      private Image plImg = null;
      private Image enImg1 = null;
      private Image enImg4 = null;
      private Image enImg5;
      private Image enImg2;
      private Image enImg3;
      private Image explodeImg = null;
      private GameScreen menu;
      /**
       * tileImages is cut from a tile sheet at step 7 and passed to GameMap.drawMapTiles. Map 4
       * draws backdropImg instead.
       */
      private GameMap tileMap;
      private Image[] tileImages;
      private Image backdropImg;
      private Hero player;
      /**
       * Values returned by checkResult; 0 means the level is still undecided.
       */
      private int winState = 1;
      private int loseState = 2;
      private Image passImg;
      private Image loseImg;
      /**
       * Minimum idle time in milliseconds after each repaint. The wait loop sleeps in 20 ms steps,
       * so it checks at about 20 ms, finds less than 25, and leaves at about 40 ms.
       */
      private long idleTimeThreshold;
      private long lastTime;
      /**
       * Map 3 frame counter. When it reaches 200, player.showWarning turns on, which changes the
       * map 3 rules in checkResult.
       */
      private int warningTimer = 0;
      /**
       * Counter shared by several states; setState sets it to 0. State 0 adds 50 per frame up to
       * 8000. State 3 counts frames of a decided result up to 5. States 5 and 6 count frames to
       * 40, and their paint waits until it reaches 5.
       */
      private int stateTimer = 0;
      /**
       * Level loading step, 0 to 9, advanced once per frame in state 7 and drawn as the progress
       * bar.
       */
      private static int loadStep = 0;

      /**
       * The buffer is sized from GameCore.screenWidth and screenHeight, so those must be set
       * before construction. The thread is started last, so run never sees the splash images or
       * the menu before they exist. setState(0) with state already 0 only resets the timers.
       */
      public GameCanvas() {
         this.setFullScreenMode(true);
         this.bufferImage = Image.createImage(GameCore.screenWidth, GameCore.screenHeight);
         this.backBuffer = this.bufferImage.getGraphics();

         this.splashImage1 = GameCore.loadImage("/image/bbox.png");
         this.splashImage2 = GameCore.loadImage("/image/S60LOGO.png");
         this.splashImage3 = GameCore.loadImage("/image/gs.png");
         this.stepIcon = GameCore.loadImage("/image/xuege.png");
         this.passImg = GameCore.loadImage("/image/pass.png");
         this.loseImg = GameCore.loadImage("/image/lose.png");

         this.menu = new GameScreen();
         this.idleTimeThreshold = 25L;
         setState((byte)0);
         new Thread(this).start();
      }

      /**
       * Records the previous state, enters the new one and zeroes both timers, so each state
       * starts its own counting from 0. It then frees the images or level objects the new state no
       * longer needs and asks for garbage collection.
       */
      private void setState(byte newState) {
         prevState = state;
         state = newState;
         warningTimer = 0;
         stateTimer = 0;
         switch(state) {
         // Entering state 1 ends the splash screens for good, so their three images are dropped.
         case 1:
            this.splashImage1 = null;
            this.splashImage2 = null;
            this.splashImage3 = null;
            break;
         case 2:
            // Coming from play (state 3) keeps every level object and shows menu scene 8.
            // hideNotify and the -6 key in play both come this way.
            if(prevState == 3) {
               this.menu.setScene((byte)8);
               break;
            }
            // Any other return to the menu frees the whole level, including sprites, map and
            // images. This is why state 7 must rebuild everything before state 3 runs again.
            this.plImg = null;
            this.enImg1 = null;
            this.enImg3 = null;
            this.enImg4 = null;
            this.enImg5 = null;
            this.enImg2 = null;
            this.tileImages = null;
            this.backdropImg = null;
            this.player = null;
            this.tileMap = null;
            this.sps = null;
            System.gc();
            this.menu.setScene((byte)0);
            break;
         default:
            break;
         }
         System.gc();
      }

      /**
       * MIDP calls this when the canvas leaves the screen. During play it switches to the menu,
       * keeping the level through setState's prevState 3 branch. Because state is then 2, the
       * second block also runs in the same call: it turns sound off and stops and rewinds the menu
       * music.
       */
      protected final void hideNotify() {
         if(state == 3) {
            GameCore.soundEnabled = false;
            setState((byte)2);
         }

         if(state == 2) {
            if(GameCore.soundEnabled) {
               GameCore.soundEnabled = false;
            }

            if(this.menu != null) {
               this.menu.soundOn = false;
               if(this.menu.music != null) {
                  this.menu.music.stopAndRewind();
               }
            }
         }

      }

      /**
       * Game loop that never returns. Each pass updates the current state, requests a repaint and
       * idles. It runs on its own thread alongside keyPressed and paint, and shares state,
       * lastKeyCode and the timers with them without locking.
       */
      public final void run() {
         this.lastTime = System.currentTimeMillis();

         while(true) {
            switch(state) {
            // At 50 per frame, stateTimer reaches 8000 after 160 frames, and the sound choice
            // (state 1) follows. paint switches splash images at 3000 and 5000.
            case 0:
               stateTimer += 50;
               if (stateTimer >= 8000) {
                  setState((byte)1);
               }
               break;
            case 2:
               this.menu.update();
               break;
            case 3:
               if(state == 3) {
                  // Direction keys pair a negative device code with a digit key (50 '2', 56 '8',
                  // 54 '6', 52 '4' by Canvas.KEY_NUM constants). lastKeyCode holds one value, so
                  // at most one direction applies per frame. On map 4 the hero moves by moveHero;
                  // on the others it moves by moveWithinMap.
                  if(this.lastKeyCode == -1 || this.lastKeyCode == 50) {
                     Hero.setDirection((byte)3);
                     if (GameCore.mapIndex != 4) Hero.moveWithinMap(); else Hero.moveHero();
                  }

                  if(this.lastKeyCode == -2 || this.lastKeyCode == 56) {
                     Hero.setDirection((byte)4);
                     if (GameCore.mapIndex != 4) Hero.moveWithinMap(); else Hero.moveHero();
                  }

                  if(this.lastKeyCode == -4 || this.lastKeyCode == 54) {
                     Hero.setDirection((byte)0);
                     if (GameCore.mapIndex != 4) Hero.moveWithinMap(); else Hero.moveHero();
                  }

                  if(this.lastKeyCode == -3 || this.lastKeyCode == 52) {
                     Hero.setDirection((byte)2);
                     if (GameCore.mapIndex != 4) Hero.moveWithinMap(); else Hero.moveHero();
                  }

                  // Fire is -5 or '5'. It acts only while Hero.state is 1 or 4, and in those
                  // states Hero.setState(3) follows whether or not any ammo was present.
                  if(this.lastKeyCode == -5 || this.lastKeyCode == 53) {
                     switch(Hero.state) {
                     case 1:
                     case 4:
                        if(Hero.ammo > 0) {
                           int i;
                           for(i = 0; i < this.sps.length; ++i) {
                              // Sprites in state 5 and sprites outside the view are skipped. Every
                              // other sprite is moved to state 6 unless it is already in state 3
                              // or 6, so those two states are not restarted by a shot.
                              if(this.sps[i].state != 5 && this.sps[i].isActive()) {
                                 if(this.sps[i].getState() != 3 && this.sps[i].getState() != 6) {
                                    this.sps[i].changeState((byte)6);
                                 }

                                 // shot hits when the aim point lies inside the sprite
                                 if(this.sps[i].getScreenY() < Hero.getPosY() + 40 && Hero.getPosY() + 40 < this.sps[i].getScreenY() + this.sps[i].getHeight() && this.sps[i].getScreenX() < Hero.getPosX() + 40 + this.player.windForce * this.player.windDirection && Hero.getPosX() + 40 + this.player.windForce * this.player.windDirection < this.sps[i].getScreenX() + this.sps[i].getWidth()) {
                                    // A hit needs the aim point strictly inside the sprite's
                                    // screen box. For example, Hero at (100, 60) with windForce 3
                                    // and windDirection -1 aims at (137, 100). A 16x28 sprite at
                                    // (130, 90) holds it, since 130 < 137 < 146 and 90 < 100 <
                                    // 118, so it goes to state 2 and Hero.targetHit is set.
                                    this.sps[i].changeState((byte)2);
                                    Hero.targetHit = true;
                                 }
                              }
                           }

                           // On map 4 each shot with ammo raises the speed of every sprite by one,
                           // in view or not.
                           if(GameCore.mapIndex == 4) {
                              for(i = 0; i < this.sps.length; ++i) {
                                 ++this.sps[i].speed;
                                 this.sps[i].setSpeed(this.sps[i].speed);
                              }
                           }
                        }

                        Hero.setState((byte)3);
                        break;
                     default:
                        break;
                     }
                  }
               }

               // The player updates after input, so this frame's move or shot is already applied
               // when visibility and results are computed below.
               this.player.update();

               int index;
               // mark the sprites that are inside the view
               for(index = 0; index < this.sps.length; ++index) {
                  // Every sprite starts each frame out of view with depth 0, so only the overlap
                  // test below can make it active. Sprites outside keep depth 0.
                  this.sps[index].setActive(false);
                  GameCore.depths[index] = 0;
                  // Strict rectangle overlap between the sprite and the area of
                  // GameCore.playerWidth by playerHeight at the hero's position. Boxes that only
                  // touch at an edge do not count.
                  if(this.sps[index].getScreenY() + this.sps[index].getHeight() > Hero.getPosY() && Hero.getPosY() + GameCore.playerHeight > this.sps[index].getScreenY() && this.sps[index].getScreenX() + this.sps[index].getWidth() > Hero.getPosX() && Hero.getPosX() + GameCore.playerWidth > this.sps[index].getScreenX()) {
                     this.sps[index].setActive(true);
                     // An active sprite's depth is its screen y, which GameCore.rankValues uses in
                     // paint to order drawing. A sprite in state 5 gets its own index instead.
                     GameCore.depths[index] = this.sps[index].getScreenY();
                     if(this.sps[index].state == 5) {
                        GameCore.depths[index] = index;
                     }
                  }
               }

               // Each map drives its sprites differently. The number passed to update selects the
               // sprite's behaviour for that map, and map 4 uses advance instead.
               switch(GameCore.mapIndex) {
               case 1:
                  for(index = 0; index < this.sps.length; ++index) {
                     this.sps[index].update(1);
                  }

                  // Sprites 1, 2, 3, 6 and 7 take sps[0]'s direction while within 40 px of it on
                  // both axes, strict. A sprite at (100, 50) with sps[0] at (130, 70) has gaps of
                  // 30 and 20, so it copies the direction; at a gap of exactly 40 it does not.
                  if(this.sps[1].getScreenX() + 40 > this.sps[0].getScreenX() && this.sps[1].getScreenX() - 40 < this.sps[0].getScreenX() && this.sps[1].getScreenY() + 40 > this.sps[0].getScreenY() && this.sps[1].getScreenY() - 40 < this.sps[0].getScreenY()) {
                     this.sps[1].setDir(this.sps[0].getDir());
                  }

                  if(this.sps[2].getScreenX() + 40 > this.sps[0].getScreenX() && this.sps[2].getScreenX() - 40 < this.sps[0].getScreenX() && this.sps[2].getScreenY() + 40 > this.sps[0].getScreenY() && this.sps[2].getScreenY() - 40 < this.sps[0].getScreenY()) {
                     this.sps[2].setDir(this.sps[0].getDir());
                  }

                  if(this.sps[3].getScreenX() + 40 > this.sps[0].getScreenX() && this.sps[3].getScreenX() - 40 < this.sps[0].getScreenX() && this.sps[3].getScreenY() + 40 > this.sps[0].getScreenY() && this.sps[3].getScreenY() - 40 < this.sps[0].getScreenY()) {
                     this.sps[3].setDir(this.sps[0].getDir());
                  }

                  if(this.sps[6].getScreenX() + 40 > this.sps[0].getScreenX() && this.sps[6].getScreenX() - 40 < this.sps[0].getScreenX() && this.sps[6].getScreenY() + 40 > this.sps[0].getScreenY() && this.sps[6].getScreenY() - 40 < this.sps[0].getScreenY()) {
                     this.sps[6].setDir(this.sps[0].getDir());
                  }

                  if(this.sps[7].getScreenX() + 40 > this.sps[0].getScreenX() && this.sps[7].getScreenX() - 40 < this.sps[0].getScreenX() && this.sps[7].getScreenY() + 40 > this.sps[0].getScreenY() && this.sps[7].getScreenY() - 40 < this.sps[0].getScreenY()) {
                     this.sps[7].setDir(this.sps[0].getDir());
                  }
                  break;
               case 2:
                  this.sps[0].update(2);

                  for(index = 1; index < this.sps.length; ++index) {
                     this.sps[index].update(3);
                  }
                  break;
               case 3:
                  this.sps[0].update(3);
                  this.sps[1].update(3);

                  for(index = 2; index < this.sps.length; ++index) {
                     this.sps[index].update(1);
                  }

                  // After 200 play frames on map 3 the warning turns on and stays on; warningTimer
                  // stops counting at 200. setState resets it to 0 for the next attempt.
                  if(this.warningTimer == 200) {
                     this.player.showWarning = true;
                  } else {
                     ++this.warningTimer;
                  }
                  break;
               case 4:
                  for(index = 0; index < this.sps.length; ++index) {
                     this.sps[index].advance();
                  }
                  break;
               case 5:
                  for (index = 0; index < this.sps.length; ++index) {
                     this.sps[index].update(2);
                  }
                  break;
               default:
                  break;
               }

               // A decided result must hold on six consecutive checks: five frames raise
               // stateTimer to 5, and the next one acts. A win also advances mapIndex and saves
               // the rank before state 5. checkResult runs again for the lose test, and both tests
               // share stateTimer.
               if(this.checkResult() == this.winState) {
                  if(stateTimer == 5) {
                     GameCore.mapIndex++;
                     GameScreen.saveRank();
                     setState((byte)5);
                  } else {
                     stateTimer++;
                  }
               }

               // A loss goes to state 6 after the same five-frame delay. Health at 0 or below
               // forces a loss on every map.
               if(this.checkResult() == this.loseState) {
                  if(stateTimer == 5) {
                     setState((byte)6);
                  } else {
                     stateTimer++;
                  }
               }
               break;
            case 5:
               // After 40 frames in state 5, the loop returns to the menu. setState(2) first frees
               // the level and sets scene 0, and scene 11 then replaces it.
               if(this.stateTimer >= 40) {
                  setState((byte)2);
                  this.menu.setScene((byte)11);
               } else {
                  ++this.stateTimer;
               }
               break;
            case 6:
               // After 40 frames in state 6, the loop returns to the menu at scene 0 with the
               // level freed.
               if(this.stateTimer >= 40) {
                  setState((byte)2);
                  this.menu.setScene((byte)0);
               } else {
                  ++this.stateTimer;
               }
               break;
            case 7:
               // the level is loaded one step per frame
               if(loadStep == 9) {
                  // When steps 0 to 8 have all run, play starts. loadStep is set back to 0 so the
                  // next level load begins at step 0. The state 7 paint has meanwhile drawn up to
                  // nine progress pairs.
                  setState((byte)3);
                  loadStep = 0;
               } else {
                  int i;
                  // Each map uses the same step plan: 0 frees old objects and resets globals and
                  // titles, 1 hero, 2 sprite array, 3 sprites, 5 images, 6 GameMap, 7 tiles or
                  // backdrop. Step 4 is used only by map 4, and step 8 does nothing; both still
                  // take a frame.
                  switch(GameCore.mapIndex) {
                  case 1:
                      switch (loadStep) {
                          case 0:
                              this.plImg = null;
                              this.enImg1 = null;
                              this.enImg2 = null;
                              this.enImg4 = null;
                              this.enImg5 = null;
                              this.tileImages = null;
                              this.player = null;
                              this.tileMap = null;
                              this.sps = null;
                              // The hero starts at the screen centre; for example, a 240 x 320
                              // screen gives (120, 160).
                              Hero.posX = GameCore.screenWidth >> 1;
                              Hero.posY = GameCore.screenHeight >> 1;
                              GameCore.mapOffsetX = 0;
                              GameCore.mapOffsetY = 0;
                              GameCore.health = 10;
                              GameCore.killCount = 0;
                              // The loop runs over depths.length but also clears ranks, so ranks
                              // must be at least as long as depths.
                              for(i = 0; i < GameCore.depths.length; ++i) {
                                 GameCore.depths[i] = 0;
                                 GameCore.ranks[i] = 0;
                              }

                              // StringBuffer.delete clamps the end index to the current length, so
                              // this empties any text up to 20 characters, including text from the
                              // previous load.
                              this.sb_Line1.delete(0, 20);
                              this.sb_Line2.delete(0, 20);
                              this.sb_Line1.append("第一关");
                              this.sb_Line2.append("幕后黑手");
                              System.gc();
                              break;
                          case 1:
                              this.player = new Hero();
                              break;
                          case 2:
                              // The slots are nulled again at step 3 before filling, so no Sprite
                              // from an earlier fill survives.
                              this.sps = new Sprite[8];
                              break;
                          case 3:
                              for (i = 0; i < this.sps.length; ++i) {
                                  this.sps[i] = null;
                              }
                              this.sps[0] = new Sprite();
                              // sps[0] starts in a random direction from GameCore.randomInt(1, 4).
                              // Sprites 1, 2, 3, 6 and 7 spawn with that same direction, and run
                              // keeps them copying it while they stay close.
                              this.sps[0].spawn(40, 10 * 6, 1, (byte) GameCore.randomInt(1, 4), 16, 4 * 7, 400 * 2, false);

                              this.sps[1] = new Sprite();
                              this.sps[1].spawn(22, 10 * 6, 1, this.sps[0].getDir(), 16, 4 * 7, 400, true);
                              this.sps[2] = new Sprite();
                              this.sps[2].spawn(58, 10 * 6, 1, this.sps[0].getDir(), 16, 4 * 7, 400, true);
                              this.sps[3] = new Sprite();
                              this.sps[3].spawn(40, 10 * 6 + 8, 1, this.sps[0].getDir(), 16, 4 * 7, 400, true);

                              this.sps[4] = new Sprite();
                              // sps[4] and sps[5] move on their own. In checkResult, either of
                              // them reaching state 5 loses map 1.
                              this.sps[4].spawn(11 * 4, 45 * 6, 1, (byte) GameCore.randomInt(1, 4), 16, 4 * 7, 10, false);

                              this.sps[5] = new Sprite();
                              this.sps[5].spawn(45 * 6, 45 * 6, 1, (byte) GameCore.randomInt(1, 4), 16, 4 * 7, 10, false);

                              this.sps[6] = new Sprite();
                              this.sps[6].spawn(10 * 14, 10 * 6 + 8, 1, this.sps[0].getDir(), 16, 4 * 7, 400, true);

                              this.sps[7] = new Sprite();
                              this.sps[7].spawn(10 * 15, 10 * 6 + 8, 1, this.sps[0].getDir(), 16, 4 * 7, 400, true);
                              break;
                          case 5:
                              this.enImg1 = GameCore.loadImage("/image/" + 1 + ".png");
                              this.enImg2 = GameCore.loadImage("/image/" + 4 + ".png");
                              this.plImg = GameCore.loadImage("/image/" + 0 + ".png");
                              this.enImg4 = GameCore.loadImage("/image/" + 6 + ".png");
                              this.enImg5 = GameCore.loadImage("/image/" + 3 + ".png");
                              break;
                          case 6:
                              this.tileMap = new GameMap();
                              break;
                          case 7:
                              // The tile images are cut from map001.png and drawn through
                              // GameMap.drawMapTiles in paint.
                              this.tileImages = GameCore.sliceImages(1, 9, 16, 16, GameCore.loadImage("/image/map001.png"));
                              break;
                          default:
                              break;
                      }

                      // loadStep advances after every step, including steps with no case, so a map
                      // always takes nine frames to load.
                      loadStep++;
                      break;
                  case 2:
                      switch (loadStep) {
                          case 0: {
                              this.enImg4 = null;
                              this.plImg = null;
                              this.enImg1 = null;
                              this.enImg3 = null;
                              this.tileImages = null;
                              this.player = null;
                              this.tileMap = null;
                              this.sps = null;

                              // init data
                              Hero.posX = 20;
                              Hero.posY = 20;
                              GameCore.mapOffsetX = 0;
                              GameCore.mapOffsetY = 0;
                              GameCore.health = 10;
                              GameCore.killCount = 0;

                              for(i = 0; i < GameCore.depths.length; ++i) {
                                  GameCore.depths[i] = 0;
                                  GameCore.ranks[i] = 0;
                              }

                              // init msg
                              this.sb_Line1.delete(0, 20);
                              this.sb_Line2.delete(0, 20);
                              this.sb_Line1.append("第二关");
                              this.sb_Line2.append("阿尔卡防线");

                              System.gc();
                              break;
                          }

                          case 1: {
                              this.player = new Hero();
                              break;
                          }

                          case 2: {
                              this.sps = new Sprite[7];
                              break;
                          }

                          case 3: {
                              for (i = 0; i < this.sps.length; i++) {
                                  this.sps[i] = null;
                              }

                              this.sps[0] = new Sprite();
                              this.sps[0].spawn(
                                      10 * 3 + 4,
                                      10 * 1 + 8,
                                      1,
                                      (byte) GameCore.randomInt(3, 4),
                                      16,
                                      4 * 7,
                                      10,
                                      false
                              );
                              // Only sps[0] is marked vulnerable on map 2. In checkResult, its
                              // state 5 loses the level, while its posX passing 300 wins.
                              this.sps[0].vulnerable = true;
                              this.sps[1] = new Sprite();
                              this.sps[1].spawn(16 * 2, 16 * 5 + 2, 1, (byte) 4, 16, 4 * 7, 100, true);
                              this.sps[2] = new Sprite();
                              this.sps[2].spawn(16 * 10 + 6, 8 * 8 + 4, 1, (byte) 4, 16, 4 * 7, 100, true);
                              this.sps[3] = new Sprite();
                              this.sps[3].spawn(16 * 8, 8 * 16, 1, (byte) 4, 16, 4 * 7, 400, true);
                              this.sps[4] = new Sprite();
                              this.sps[4].spawn(16 * 10, 8 * 26, 1, (byte) 3, 16, 4 * 7, 400, true);
                              this.sps[5] = new Sprite();
                              this.sps[5].spawn(16 * 15, 8 * 24 + 4, 1, (byte) 4, 16, 4 * 7, 400, true);
                              this.sps[6] = new Sprite();
                              this.sps[6].spawn(16 * 6, 8 * 30, 1, (byte) 3, 16, 4 * 7, 400, true);

                              break;
                          }

                          case 5: {
                              // 加载图像
                              this.enImg1 = GameCore.loadImage("/image/2.png");
                              this.enImg3 = GameCore.loadImage("/image/3.png");
                              this.plImg  = GameCore.loadImage("/image/9.png");
                              break;
                          }

                          case 6: {
                              if (this.tileMap != null) {
                                  this.tileMap = null;
                              }

                              if (this.tileMap == null) {
                                  this.tileMap = new GameMap();
                              }

                              this.tileMap = new GameMap();
                              break;
                          }

                          case 7: {
                              this.tileImages = null;
                              this.tileImages = GameCore.sliceImages(1, 9, 16, 16,
                                      GameCore.loadImage("/image/map002.png"));
                              break;
                          }

                          default:
                              break;
                      }

                      loadStep++;
                      break;
                  case 3:
                      switch (loadStep) {
                          case 0: {
                              this.enImg1 = null;
                              this.enImg3 = null;
                              this.plImg = null;
                              this.player = null;
                              this.sps = null;
                              this.tileMap = null;
                              this.tileImages = null;

                              // init data
                              Hero.posX = GameCore.screenWidth >> 1;
                              Hero.posY = GameCore.screenHeight >> 1;
                              GameCore.mapOffsetX = 0;
                              GameCore.mapOffsetY = 0;
                              GameCore.killCount = 0;
                              GameCore.health = 10;

                              for (i = 0; i < GameCore.depths.length; i++) {
                                  GameCore.depths[i] = 0;
                                  GameCore.ranks[i] = 0;
                              }

                              // init msg
                              this.sb_Line1.delete(0, 20);
                              this.sb_Line2.delete(0, 20);
                              this.sb_Line1.append("第三关");
                              this.sb_Line2.append("格鲁街的枪声");
                              System.gc();
                              break;
                          }

                          case 1: {
                              this.player = new Hero();
                              // The map 3 warning starts off. run turns it on after 200 frames,
                              // and from then on sprites 2 and up become vulnerable.
                              this.player.showWarning = false;
                              break;
                          }

                          case 2: {
                              this.sps = new Sprite[8];
                              break;
                          }

                          case 3: {
                              for (i = 0; i < this.sps.length; i++) {
                            	  this.sps[i] = null;
                              }

                              this.sps[0] = new Sprite();
                              // If randomInt returns 0 or 1 here, x is 16 or 16 + 112 = 128. The y
                              // is 48 plus 16 times a random row, for example 48 + 16 * 3 = 96.
                              this.sps[0].spawn(
                            		  16 + 16 * (GameCore.randomInt(0, 1) * 7),
                            		  48 + 16 * (GameCore.randomInt(1, 8)),
                                      1,
                                      (byte) 1,
                                      16,
                                      4 * 7,
                                      400,
                                      true
                              );

                              this.sps[1] = new Sprite();
                              this.sps[1].spawn(
                            		  176,
                            		  48 + 16 * (GameCore.randomInt(1, 8)),
                                      1,
                                      (byte) 1,
                                      16,
                                      4 * 7,
                                      400,
                                      true
                              );
                              this.sps[2] = new Sprite();
                              // Sprites 2 to 7 start in random directions. Before the warning, any
                              // sprite reaching state 2 loses map 3; after it, any of these six
                              // reaching state 5 loses.
                              this.sps[2].spawn(16 * 3, 32 + 16, 1, (byte) GameCore.randomInt(1, 4), 16, 4 * 7, 100, false);
                              this.sps[3] = new Sprite();
                              this.sps[3].spawn(16, 16 * 17, 1, (byte) GameCore.randomInt(1, 4), 16, 4 * 7, 100, false);
                              this.sps[4] = new Sprite();
                              this.sps[4].spawn(16 * 13, 8 * 16, 1, (byte) GameCore.randomInt(1, 4), 16, 4 * 7, 100, false);
                              this.sps[5] = new Sprite();
                              this.sps[5].spawn(16 * 13, 4 * 12, 1, (byte) GameCore.randomInt(1, 4), 16, 4 * 7, 100, false);
                              this.sps[6] = new Sprite();
                              this.sps[6].spawn(16 * 13, 16 * 13, 1, (byte) GameCore.randomInt(1, 4), 16, 4 * 7, 100, false);
                              this.sps[7] = new Sprite();
                              this.sps[7].spawn(16 * 12, 16 * 17, 1, (byte) GameCore.randomInt(1, 4), 16, 4 * 7, 100, false);

                              break;
                          }

                          case 5: {
                              // Step 0 nulled these fields, so each of these checks passes and the
                              // images load.
                              if (this.enImg1 == null) {
                            	  this.enImg1 = GameCore.loadImage("/image/4.png");
                              }

                              if (this.enImg3 == null) {
                            	  this.enImg3 = GameCore.loadImage("/image/6.png");
                              }

                              if (this.plImg == null) {
                            	  this.plImg = GameCore.loadImage("/image/2.png");
                              }
                              break;
                          }

                          case 6: {
                        	  this.tileMap = new GameMap();
                              break;
                          }

                          case 7: {
                        	  this.tileImages = GameCore.sliceImages(1, 9, 16, 16,
                                      GameCore.loadImage("/image/map003.png"));
                              break;
                          }

                          default:
                              break;
                      }
                      loadStep++;
                      break;
                  case 4:
                      switch (loadStep) {
                          case 0: {
                              this.plImg = null;
                              this.enImg1 = null;
                              this.enImg3 = null;
                              this.explodeImg = null;
                              this.tileImages = null;
                              this.player = null;
                              this.tileMap = null;
                              this.tileImages = null;
                              this.sps = null;

                              // init data
                              Hero.posX = 20;
                              Hero.posY = 20;
                              GameCore.health = 10;
                              GameCore.mapOffsetX = 0;
                              GameCore.mapOffsetY = 0;
                              GameCore.killCount = 0;

                              for (i = 0; i < GameCore.depths.length; ++i) {
                                  GameCore.depths[i] = 0;
                                  GameCore.ranks[i] = 0;
                              }

                              // init msg
                              this.sb_Line1.delete(0, 20);
                              this.sb_Line2.delete(0, 20);
                              this.sb_Line1.append("第四关");
                              this.sb_Line2.append("刺杀");
                              System.gc();
                              break;
                          }

                          case 1: {
                              this.player = new Hero();
                              break;
                          }

                          case 2: {
                              this.sps = new Sprite[4];
                              break;
                          }

                          case 3: {
                              for (i = 0; i < this.sps.length; ++i) {
                                  this.sps[i] = null;
                              }

                              this.sps[0] = new Sprite();
                              // All four map 4 sprites share x 38 and start at negative y (-20,
                              // -60, -90 and -120), spaced 40, 30 and 30 apart. They move only
                              // through advance in run.
                              this.sps[0].spawn(
                                      38,
                                      -20,
                                      1,
                                      (byte) 3,
                                      28,
                                      30,
                                      490,
                                      false
                              );
                              this.sps[1] = new Sprite();
                              this.sps[1].spawn(
                                      38,
                                      -60,
                                      1,
                                      (byte) 3,
                                      28,
                                      30,
                                      490,
                                      false
                              );
                              this.sps[2] = new Sprite();
                              this.sps[2].spawn(
                                      38,
                                      -90,
                                      1,
                                      (byte) 3,
                                      28,
                                      30,
                                      490,
                                      false
                              );
                              this.sps[3] = new Sprite();
                              this.sps[3].spawn(
                                      38,
                                      -120,
                                      1,
                                      (byte) 3,
                                      28,
                                      30,
                                      490,
                                      false
                              );
                              break;
                          }

                          case 4: {
                              // 随机选择一辆车
                              this.presidentCar = GameCore.randomInt(0, 3);

                              // 调试输出
                              System.out.println(this.presidentCar);
                              break;
                          }

                          case 5: {
                              this.enImg1 = GameCore.loadImage("/image/car1.png");
                              this.enImg3 = GameCore.loadImage("/image/car2.png");
                              this.plImg = GameCore.loadImage("/image/car5.png");
                              // Loaded for map 4 only; paint draws it for any sprite in state 5.
                              this.explodeImg = GameCore.loadImage("/image/chebaozha.png");
                              break;
                          }

                          case 6: {
                              this.tileMap = new GameMap();
                              break;
                          }

                          case 7: {
                              this.backdropImg = null;
                              // Map 4 uses one backdrop image drawn by GameMap.drawBackdrop
                              // instead of a sliced tile set.
                              this.backdropImg = GameCore.loadImage("/image/map004.png");
                              break;
                          }

                          default:
                              break;
                      }
                      loadStep++;
                      break;
                  case 5:
                      switch (loadStep) {
                          case 0: {
                              this.plImg = null;
                              this.enImg1 = null;
                              this.enImg3 = null;
                              this.enImg4 = null;
                              this.tileImages = null;
                              this.player = null;
                              this.tileMap = null;
                              this.tileImages = null;
                              this.sps = null;

                              // init data
                              Hero.posX = GameCore.screenWidth >> 1;
                              Hero.posY = GameCore.screenHeight >> 1;
                              GameCore.health = 10;
                              GameCore.mapOffsetX = 0;
                              GameCore.mapOffsetY = 0;
                              GameCore.killCount = 0;

                              for (i = 0; i < GameCore.depths.length; i++) {
                                  GameCore.depths[i] = 0;
                                  GameCore.ranks[i] = 0;
                              }

                              // init msg
                              this.sb_Line1.delete(0, 20);
                              this.sb_Line2.delete(0, 20);
                              this.sb_Line1.append("第五关");
                              this.sb_Line2.append("突袭");

                              System.gc();
                              break;
                          }

                          case 1: {
                              this.player = new Hero();
                              break;
                          }

                          case 2: {
                              // Map 5 has seven sprites, and checkResult wins when
                              // GameCore.killCount equals this length, 7.
                              this.sps = new Sprite[7];
                              break;
                          }

                          case 3: {
                              for (i = 0; i < this.sps.length; i++) {
                                  this.sps[i] = null;
                              }

                              this.sps[0] = new Sprite();
                              // Sprites 0 to 6 all start near the top at x 48, 96, 144, 192, 240,
                              // 290 and 290, in random directions. Any of them reaching y 270
                              // loses map 5.
                              this.sps[0].spawn(16 * 3, 10,
                                      1,
                                      (byte) GameCore.randomInt(1, 4),
                                      16,
                                      4 * 7,
                                      400,
                                      true
                              );
                              this.sps[1] = new Sprite();
                              this.sps[1].spawn(
                            		  16 * 6,
                                      10,
                                      1,
                                      (byte) GameCore.randomInt(1, 4),
                                      16,
                                      4 * 7,
                                      400,
                                      true
                              );
                              this.sps[2] = new Sprite();
                              this.sps[2].spawn(
                            		  16 * 9,
                                      10,
                                      1,
                                      (byte) GameCore.randomInt(1, 4),
                                      16,
                                      4 * 7,
                                      400,
                                      true
                              );
                              this.sps[3] = new Sprite();
                              this.sps[3].spawn(
                            		  16 * 12,
                                      10,
                                      1,
                                      (byte) GameCore.randomInt(1, 4),
                                      16,
                                      4 * 7,
                                      400,
                                      true
                              );
                              this.sps[4] = new Sprite();
                              this.sps[4].spawn(
                            		  16 * 15,
                                      10,
                                      1,
                                      (byte) GameCore.randomInt(1, 4),
                                      16,
                                      4 * 7,
                                      400,
                                      true
                              );
                              this.sps[5] = new Sprite();
                              this.sps[5].spawn(
                                      	290,
                                         10,
                                         1,
                                         (byte) GameCore.randomInt(1, 4),
                                         16,
                                         4 * 7,
                                         400,
                                         true
                              );
                              this.sps[6] = new Sprite();
                              this.sps[6].spawn(
                            		  290,
                                      27,
                                      1,
                                      (byte) GameCore.randomInt(1, 4),
                                      16,
                                      4 * 7,
                                      400,
                                      true
                              );

                              break;
                          }

                          case 5: {
                              this.enImg1 = GameCore.loadImage("/image/2.png");
                              this.enImg3 = GameCore.loadImage("/image/3.png");
                              this.plImg = GameCore.loadImage("/image/1.png");
                              this.enImg4 = GameCore.loadImage("/image/3.png");
                              break;
                          }

                          case 6: {
                              this.tileMap = new GameMap();
                              break;
                          }

                          case 7: {
                              this.tileImages = GameCore.sliceImages(1, 9, 16, 16,
                                      GameCore.loadImage("/image/map005.png"));
                              break;
                          }

                          default:
                              break;
                      }

                   loadStep++;
                  break;
                  default:
                     // A mapIndex with no level (for example 6 after map 5 is won) wraps to 1 and
                     // returns to menu scene 0 without loading.
                     GameCore.mapIndex = 1;
                     loadStep = 0;
                     this.setState((byte)2);
                     this.menu.setScene((byte)0);
                  }
               }
               break;
            default:
               break;
            }

            // repaint only queues a paint on the system thread. lastTime is taken afterwards, so
            // the idle wait counts from the end of this frame's work.
            this.repaint();
            this.lastTime = System.currentTimeMillis();

            // Busy-waits in 20 ms sleeps until idleTimeThreshold has passed; an interrupt only
            // ends one sleep early.
            while(System.currentTimeMillis() - this.lastTime < this.idleTimeThreshold) {
               try {
                  Thread.sleep(20L);
               } catch (InterruptedException ignored) {
               }
            }
         }
      }

      /**
       * Returns winState, loseState or 0 for the current map. Later checks override earlier ones,
       * so the health test at the end of each case always decides. It reads sps and player, so it
       * is only valid once loading has finished.
       */
      private int checkResult() {
         int result = 0;
         switch(GameCore.mapIndex) {

         case 1:
            // sps[0] reaching state 5 wins map 1, but sps[4] or sps[5] in state 5 overrides that
            // with a loss.
            if(this.sps[0].state == 5) {
               result = this.winState;
            }

            if(this.sps[4].state == 5 || this.sps[5].state == 5) {
               result = this.loseState;
            }
            if (GameCore.health <= 0) {
               result = this.loseState;
            }
            break;
         case 2:
            if(this.sps[0].state == 5) {
               result = this.loseState;
            }

            // The posX check comes after the state check, so sps[0] past x 300 wins even in state
            // 5.
            if(this.sps[0].posX > 5 * 60) {
               result = this.winState;
            }
            if (GameCore.health <= 0) {
               result = this.loseState;
            }
            break;
         case 3:
            int j;
            // Besides deciding, this marks sprites 2 and up as vulnerable on every call once the
            // warning is shown. The win requires both sps[0] and sps[1] in state 5, and it
            // overrides a loss from this loop.
            if(this.player.showWarning) {
               for(j = 2; j < this.sps.length; ++j) {
                  this.sps[j].vulnerable = true;
                  if(this.sps[j].state == 5) {
                     result = this.loseState;
                  }
               }

               if(this.sps[0].state == 5 && this.sps[1].state == 5) {
                  result = this.winState;
               }
            } else {
               for(j = 0; j < this.sps.length; ++j) {
                  if(this.sps[j].state == 2) {
                     result = this.loseState;
                  }
               }
            }
            if (GameCore.health <= 0) {
               result = this.loseState;
            }
            break;
         case 4:
            // Map 4 is lost when the chosen sprite's y goes above 600 or below -300. The spawns
            // from -20 to -120 fall inside that range.
            if (this.sps[this.presidentCar].getY() > 600 || this.sps[this.presidentCar].getY() < -300) {
               result = this.loseState;
            }
            // Only the chosen sprite counts; other sprites in state 5 decide nothing.
            for(int l = 0; l < this.sps.length; ++l) {
               if(this.sps[l].state == 5 &&  l== this.presidentCar ) {
                  result = this.winState;
               }
            }
            if (GameCore.health <= 0) {
               result = this.loseState;
            }
            break;
         case 5:
        	 // Any sprite reaching y 270 loses. A full kill count (7 with the map 5 array) wins
        	 // and overrides that loss.
        	 for (int i = 0; i < this.sps.length; ++i) {
         	  if (this.sps[i].getY() >= 270  ) {
         	  result = this.loseState;
         	   }
            }
        	 if(GameCore.killCount == this.sps.length){
         	result = this.winState;
         	 }
            if (GameCore.health <= 0) {
               result = this.loseState;
            }
            break;
         default:
            break;
         }
         return result;
      }

      /**
       * Draws the current state into backBuffer, then copies the whole buffer to the screen at the
       * end. Branches that do not clear first draw over the previous frame.
       */
      protected final void paint(Graphics graphics) {
         switch(state) {
         case 0:
            // stateTimer rises by 50 per frame: values 0 to 2950 show the first image (60 frames),
            // 3000 to 4950 the second (40 frames) and 5000 to 7950 the third (60 frames). Only the
            // later two clear to white first.
            if(this.stateTimer < 3000) {
               this.backBuffer.drawImage(this.splashImage1, GameCore.screenWidth / 2 - this.splashImage1.getWidth() / 2, GameCore.screenHeight / 2 - this.splashImage1.getHeight() / 2, 20);
            } else if(this.stateTimer < 5000) {
               this.backBuffer.setColor(0xFFFFFF);
               this.backBuffer.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
               this.backBuffer.drawImage(this.splashImage2, GameCore.screenWidth / 2 - this.splashImage2.getWidth() / 2, GameCore.screenHeight / 2 - this.splashImage2.getHeight() / 2, 20);
            } else {
               this.backBuffer.setColor(0xFFFFFF);
               this.backBuffer.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
               this.backBuffer.drawImage(this.splashImage3, GameCore.screenWidth / 2 - this.splashImage3.getWidth() / 2, GameCore.screenHeight / 2 - this.splashImage3.getHeight() / 2, 20);
            }
            break;
         case 1:
            this.backBuffer.setColor(0);
            this.backBuffer.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
            this.backBuffer.setColor(0, 219, 255);
            this.backBuffer.setFont(GameCore.smallFont);
            // Two labels in the bottom corners; the right one is inset by three character widths.
            // For example, with a width of 240 and charWidth 12 it starts at x 204.
            this.backBuffer.drawString("声音开", 0, GameCore.screenHeight - GameCore.charHeight, 20);
            this.backBuffer.drawString("声音关", GameCore.screenWidth - GameCore.charWidth * 3, GameCore.screenHeight - GameCore.charHeight, 20);
            this.backBuffer.setColor(0);
            break;
         case 2:
            this.menu.paint(this.backBuffer);
            break;
         case 3:
            // Ranks are rebuilt from the depths computed in run before any sprite is drawn.
            GameCore.rankValues();
            int index;
            // sprites are drawn in the order given by GameCore.ranks
            switch(GameCore.mapIndex) {
            case 1:
               GameMap.drawMapTiles(this.backBuffer, this.tileImages);
               // Entries are read from ranks[9] down to ranks[0], so whatever sprite index
               // ranks[0] names is drawn last and appears on top. Each value names a sprite index,
               // and inactive sprites are skipped.
               index = 9;

               while(true) {
                  if(index >= 0) {
                     switch(GameCore.ranks[index]) {
                     // Map 1 pairs each sprite index with its image: 0 plImg, 1 and 3 enImg1, 2, 6
                     // and 7 enImg5, 4 enImg2, 5 enImg4.
                     case 0:
                        if(this.sps[0].active) {
                           this.sps[0].paint(this.backBuffer, this.plImg);
                        }
                        break;
                     case 1:
                        if(this.sps[1].active) {
                           this.sps[1].paint(this.backBuffer, this.enImg1);
                        }
                        break;
                     case 2:
                        if(this.sps[2].active) {
                           this.sps[2].paint(this.backBuffer, this.enImg5);
                        }
                        break;
                     case 3:
                        if(this.sps[3].active) {
                           this.sps[3].paint(this.backBuffer, this.enImg1);
                        }
                        break;
                     case 4:
                        if(this.sps[4].active) {
                           this.sps[4].paint(this.backBuffer, this.enImg2);
                        }
                        break;
                     case 5:
                        if(this.sps[5].active) {
                           this.sps[5].paint(this.backBuffer, this.enImg4);
                        }
                        break;
                     case 6:
                        if(this.sps[6].active) {
                           this.sps[6].paint(this.backBuffer, this.enImg5);
                        }
                        break;
                     case 7:
                        if(this.sps[7].active) {
                           this.sps[7].paint(this.backBuffer, this.enImg5);
                        }
                        break;
                     }

                     --index;
                     continue;
                  }
                  break;
               }
               break;
            case 2:
               GameMap.drawMapTiles(this.backBuffer, this.tileImages);
               index = 9;

               while(true) {
                  if(index >= 0) {
                     switch(GameCore.ranks[index]) {
                     case 1:
                        if(this.sps[1].active) {
                           this.sps[1].paint(this.backBuffer, this.enImg1);
                        }
                        break;
                     case 2:
                        if(this.sps[2].active) {
                           this.sps[2].paint(this.backBuffer, this.enImg3);
                        }
                        break;
                     case 3:
                        if(this.sps[3].active) {
                           this.sps[3].paint(this.backBuffer, this.enImg3);
                        }
                        break;
                     case 4:
                        if(this.sps[4].active) {
                           this.sps[4].paint(this.backBuffer, this.enImg1);
                        }
                        break;
                     case 5:
                        if(this.sps[5].active) {
                           this.sps[5].paint(this.backBuffer, this.enImg3);
                        }
                        break;
                     case 6:
                        if(this.sps[6].active) {
                           this.sps[6].paint(this.backBuffer, this.enImg1);
                        }
                        break;
                     case 7:
                     case 8:
                     case 9:
                     default:
                        break;
                     }

                     --index;
                     continue;
                  }

                  // sps[0] has no rank case on map 2. It is drawn after the ranked loop, so it is
                  // always on top of the other sprites.
                  if(this.sps[0].active) {
                     this.sps[0].paint(this.backBuffer, this.plImg);
                  }
                  break;
               }
               break;
            case 3:
               GameMap.drawMapTiles(this.backBuffer, this.tileImages);
               index = 9;
               while(true) {
            	   if(index >= 0) {
                      switch(GameCore.ranks[index]) {
                      case 0:
                         if(this.sps[0].active) {
                            this.sps[0].paint(this.backBuffer, this.plImg);
                         }
                         break;
                      case 1:
                         if(this.sps[1].active) {
                            this.sps[1].paint(this.backBuffer, this.plImg);
                         }
                         break;
                      case 2:
                         if(this.sps[2].active) {
                            this.sps[2].paint(this.backBuffer, this.enImg3);
                         }
                         break;
                      case 3:
                         if(this.sps[3].active) {
                            this.sps[3].paint(this.backBuffer, this.enImg3);
                         }
                         break;
                      case 4:
                         if(this.sps[4].active) {
                            this.sps[4].paint(this.backBuffer, this.enImg1);
                         }
                         break;
                      case 5:
                         if(this.sps[5].active) {
                            this.sps[5].paint(this.backBuffer, this.enImg3);
                         }
                         break;
                      case 6:
                         if(this.sps[6].active) {
                            this.sps[6].paint(this.backBuffer, this.enImg3);
                         }
                         break;
                      case 7:
                         if(this.sps[7].active) {
                            this.sps[7].paint(this.backBuffer, this.enImg1);
                         }
                         break;
                      }
                      --index;
                      continue;
                   }
            	   break;
               }
               break;
            case 4:
               // Map 4 draws its single backdrop and uses Sprite.render rather than paint.
               GameMap.drawBackdrop(this.backBuffer, this.backdropImg);
               index = 9;

               while(true) {
                  if(index >= 0) {
                     switch(GameCore.ranks[index]) {
                     case 0:
                        if(this.sps[0].active) {
                           // A sprite in state 5 is drawn with explodeImg in place of its own
                           // image.
                           if(this.sps[0].state == 5) {
                              this.sps[0].render(this.backBuffer, this.explodeImg);
                           } else {
                              this.sps[0].render(this.backBuffer, this.plImg);
                           }
                        }
                        break;
                     case 1:
                        if(this.sps[1].active) {
                           if(this.sps[1].state == 5) {
                              this.sps[1].render(this.backBuffer, this.explodeImg);
                           } else {
                              this.sps[1].render(this.backBuffer, this.enImg1);
                           }
                        }
                        break;
                     case 2:
                        if(this.sps[2].active) {
                           if(this.sps[2].state == 5) {
                              this.sps[2].render(this.backBuffer, this.explodeImg);
                           } else {
                              this.sps[2].render(this.backBuffer, this.enImg3);
                           }
                        }
                        break;
                     case 3:
                        if(this.sps[3].active) {
                           if(this.sps[3].state == 5) {
                              this.sps[3].render(this.backBuffer, this.explodeImg);
                           } else {
                              this.sps[3].render(this.backBuffer, this.enImg1);
                           }
                        }
                        break;
                     }

                     --index;
                     continue;
                  }
                  break;
               }
               break;
            case 5:
               GameMap.drawMapTiles(this.backBuffer, this.tileImages);
               index = 9;
               while(true) {
            	   if(index >= 0) {
                      switch(GameCore.ranks[index]) {
                      case 0:
                         if(this.sps[0].active) {
                            this.sps[0].paint(this.backBuffer, this.enImg3);
                         }
                         break;
                      case 1:
                         if(this.sps[1].active) {
                            this.sps[1].paint(this.backBuffer, this.plImg);
                         }
                         break;
                      case 2:
                         if(this.sps[2].active) {
                            this.sps[2].paint(this.backBuffer, this.enImg3);
                         }
                         break;
                      case 3:
                         if(this.sps[3].active) {
                            this.sps[3].paint(this.backBuffer, this.enImg1);
                         }
                         break;
                      case 4:
                         if(this.sps[4].active) {
                            this.sps[4].paint(this.backBuffer, this.enImg3);
                         }
                         break;
                      case 5:
                         if(this.sps[5].active) {
                            this.sps[5].paint(this.backBuffer, this.plImg);
                         }
                         break;
                      case 6:
                         if(this.sps[6].active) {
                            this.sps[6].paint(this.backBuffer, this.enImg1);
                         }
                         break;
                      default:
                          break;
                      }
                      --index;
                      continue;
                   }
            	   break;
               }
               break;
            default:
               break;
            }

            // The hero goes over all sprites, and the menu's paint is then overlaid on play.
            this.player.render(this.backBuffer);
            this.menu.paint(this.backBuffer);
            break;
         case 5:
            // Won and lost screens draw only once stateTimer reaches 5, on top of the last play
            // frame. Hero.setState(5) is called each time it draws.
            if(this.stateTimer >= 5) {
               Hero.setState((byte)5);
               this.backBuffer.drawImage(this.passImg, GameCore.screenWidth / 2 - this.passImg.getWidth() / 2, 60, 20);
            }
            break;
         case 6:
            if(this.stateTimer >= 5) {
               Hero.setState((byte)5);
               this.backBuffer.drawImage(this.loseImg, GameCore.screenWidth / 2 - this.loseImg.getWidth() / 2, 60, 20);
            }
            break;
         case 7:
            this.backBuffer.setColor(0);
            this.backBuffer.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);

            // progress bar, one pair of blocks per loading step
            for(int i = 0; i < loadStep; ++i) {
               this.backBuffer.drawImage(this.stepIcon, 6 + i * 24, GameCore.screenHeight - 30, 20);
               this.backBuffer.drawImage(this.stepIcon, 28 + i * 24, GameCore.screenHeight - 30, 20);
            }

            this.backBuffer.setColor(0, 219, 255);
            this.backBuffer.setFont(GameCore.smallFont);
            // Centring assumes 17 px per character. A 3-character title on a 240 px screen starts
            // at 120 - 51 / 2 = 120 - 25 = 95.
            this.backBuffer.drawString(this.sb_Line1.toString(), (GameCore.screenWidth >> 1) - this.sb_Line1.length() * 17 / 2, GameCore.screenHeight / 2 - 20, 20);
            this.backBuffer.drawString(this.sb_Line2.toString(), (GameCore.screenWidth >> 1) - this.sb_Line2.length() * 17 / 2, GameCore.screenHeight / 2 + 20, 20);
            this.backBuffer.setColor(0);
            break;
         case 9:
            // Clears to white and sets the text colour and font; nothing is drawn on top.
            this.backBuffer.setColor(0xFFFFFF);
            this.backBuffer.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
            this.backBuffer.setColor(0, 219, 255);
            this.backBuffer.setFont(GameCore.smallFont);
            break;
         default:
            break;
         }

         // Anchor 20 is Graphics.TOP | LEFT, so the buffer fills the screen from its corner.
         graphics.drawImage(this.bufferImage, 0, 0, 20);
      }

      // key pressed&updates
      protected final void keyPressed(int keyCode) {
         // Stored first so the game loop sees the key on its next frame. The state switch below
         // then handles menu and state changes on the event thread.
         this.lastKeyCode = keyCode;
         switch(state) {
         case 1:
            // On the sound choice screen, -7 enters the menu with sound off and -6 with sound on;
            // other keys do nothing.
            if(this.lastKeyCode == -7) {
               GameCore.soundEnabled = false;
               this.setState((byte)2);
               break;
            }
            if(this.lastKeyCode == -6) {
               GameCore.soundEnabled = true;
               this.setState((byte)2);
            }
            break;
         case 2:
            this.menu.onKey(this.lastKeyCode);
            // An exit request re-enters state 2. Since prevState is then 2, setState frees any
            // kept level and resets the menu to scene 0.
            if (GameScreen.exitRequested) {
                this.setState((byte)2);
                GameScreen.exitRequested = false;
            }
            // A level starts only when the menu has set levelCleared and one of these keys is
            // pressed. The flag is cleared so the load runs once.
            if ((this.lastKeyCode == -5 || this.lastKeyCode == 53 || this.lastKeyCode == -6)
                    && GameScreen.levelCleared) {
                this.setState((byte)7);
                GameScreen.levelCleared = false;
            }
            break;
         case 3:
            // -6 leaves play for the menu. With prevState 3 the level is kept and scene 8 shown.
            if(this.lastKeyCode == -6) {
               this.setState((byte)2);
            }
            break;
         case 5:
            // Pressing fire on the won screen increments GameCore.mapIndex and goes to menu scene
            // 11 without waiting 40 frames.
            if(this.lastKeyCode == -5 || this.lastKeyCode == 53) {
               GameCore.mapIndex++;
               this.setState((byte)2);
               this.menu.setScene((byte)11);
            }
            break;
         default:
            break;
         }

          // The mask is updated for every press, whatever the state.
          switch (keyCode) {
              case -7:
                  this.keyMask |= 0x40000;
                  break;
              case -6:
                  this.keyMask |= 0x20000;
                  break;
              case -5:
                  this.keyMask |= 0x100000;
                  break;
              case -4:
                  this.keyMask |= 0x20;
                  break;
              case -3:
                  this.keyMask |= 4;
                  break;
              case -2:
                  this.keyMask |= 0x40;
                  break;
              case -1:
                  this.keyMask |= 2;
                  break;
              case 35:
                  this.keyMask |= 0x10000;
                  break;
              case 42:
                  this.keyMask |= 0x8000;
                  break;
              case 48:
                  this.keyMask |= 1;
                  break;
              case 49:
                  this.keyMask |= 2;
                  break;
              case 50:
                  this.keyMask |= 4;
                  break;
              case 51:
                  this.keyMask |= 8;
                  break;
              case 52:
                  this.keyMask |= 0x10;
                  break;
              case 53:
                  this.keyMask |= 0x20;
                  break;
              case 54:
                  this.keyMask |= 0x40;
                  break;
              case 55:
                  this.keyMask |= 0x80;
                  break;
              case 56:
                  this.keyMask |= 0x100;
                  break;
              case 57:
                  this.keyMask |= 0x200;
                  break;
              case 99:
                  this.keyMask |= 0x80000;
                  break;
              default:
          }
      }

      protected final void keyReleased(int keyCode) {
         // Any release zeroes lastKeyCode, so releasing one key stops movement even while another
         // is still held.
         this.lastKeyCode = 0;
         switch(keyCode) {
         case -7:
            this.keyMask &= ~0x40000;
            break;
         case -6:
            this.keyMask &= ~0x20000;
            break;
         case -5:
            this.keyMask &= ~0x100000;
            break;
         case -4:
            this.keyMask &= ~0x20;
            break;
         case -3:
            this.keyMask &= ~4;
            break;
         case -2:
            this.keyMask &= ~0x40;
            break;
         case -1:
            this.keyMask &= ~2;
            break;
         case 35:
            this.keyMask &= ~0x10000;
            break;
         case 42:
            this.keyMask &= ~0x8000;
            break;
         case 48:
            this.keyMask &= ~1;
            break;
         case 49:
            this.keyMask &= ~2;
            break;
         case 50:
            this.keyMask &= ~4;
            break;
         case 51:
            this.keyMask &= ~8;
            break;
         case 52:
            this.keyMask &= ~0x10;
            break;
         case 53:
            this.keyMask &= ~0x20;
            break;
         case 54:
            this.keyMask &= ~0x40;
            break;
         case 55:
            this.keyMask &= ~0x80;
            break;
         case 56:
            this.keyMask &= ~0x100;
            break;
         case 57:
            this.keyMask &= ~0x200;
            break;
         case 99:
            this.keyMask &= ~0x80000;
         }
      }
}
