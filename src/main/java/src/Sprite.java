/*
 * Moves and draws one actor that walks a grid map. It keeps a numeric state, hit points and a 2x2
 * footprint in GameCore.collisionGrid. The game places it with spawn and then calls update each
 * tick; update runs the state timers and calls tryMove. tryMove steps with advance, and whenever
 * the 8-pixel cell changes it tests the leading cells, then either writes the footprint or steps
 * back and picks a new heading with turn. Damage enters through changeState(2), which leads to
 * state 6 or to state 5, where score and kill count rise and the footprint is cleared. paint and
 * render both draw by clipping one frame out of a horizontal strip image.
 */
package src;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
	public int posX = 0;
    private int posY = 0;
    private int screenX;
    private int screenY;
    private int width;
    private int height;
    /**
     * Heading as read by advance: 1 lowers posY, 2 lowers posX, 3 raises posY and 4 raises posX;
     * other values leave the position unchanged.
     */
    private byte dir;
    /**
     * Walk cycles per heading; each image number appears twice, so it lasts for two consecutive
     * frameIndex values.
     */
    private byte[] framesDir3;
    private byte[] framesDir4;
    private byte[] framesDir2;
    private byte[] framesDir1;
    private byte[] deathFrames;
    /**
     * Advanced once per update call, and by render in state 5; changeState does not reset it, so a
     * new cycle starts wherever the counter stood.
     */
    private int frameIndex;
    public int speed;
    public byte state;
    public boolean active;
    private int health;
    private int maxHealth;
    private boolean fightsBack;
    public boolean vulnerable;
    /**
     * Ticks spent in the current state; changeState zeroes it and update counts it up.
     */
    private int timer;
    /**
     * Copied once when the class is initialised, so later changes to GameCore.screenWidth do not
     * reach the clip reset.
     */
    private static int screenWidth = GameCore.screenWidth;
    private static int screenHeight = GameCore.screenHeight;
    private int frameWidth;
    private int frameHeight;
    private int frame;
    /**
     * Top-left cell of the footprint after the last step, from (pos + 4) / 8; the prev pair holds
     * the cell before the step, so both can be cleared on death.
     */
    private int gridY;
    private int gridX;
    private int prevGridX;
    private int prevGridY;

    public Sprite() {
        this.width = 16;
        this.height = 25;
        this.dir = 4;
        this.framesDir3 = new byte[] { 0, 0, 1, 1 };
        this.framesDir4 = new byte[] { 2, 2, 3, 3, 4, 4 };
        this.framesDir2 = new byte[] { 5, 5, 6, 6, 7, 7 };
        this.framesDir1 = new byte[] { 8, 8, 9, 9 };
        this.deathFrames = new byte[] { 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 3};
        this.frameIndex = 0;
        this.speed = 0;
        this.state = 1;
        this.active = false;
        this.health = 0;
        this.maxHealth = 0;
        this.fightsBack = false;
        this.vulnerable = false;
        this.timer = 0;
        this.frameWidth = 0;
        this.frameHeight = 0;
        this.frame = 0;
        this.gridY = 0;
        this.gridX = 0;
        this.prevGridX = 0;
        this.prevGridY = 0;
    }

    /**
     * Places the sprite and resets it for a new life: the frame size also becomes its reported
     * size, speed becomes 1, and maxHealth is set equal to health so the death score can be
     * derived from it. The third argument is not read, and active is left as it was.
     */
    public final void spawn(final int posX, final int posY, final int ignored, final byte dir, final int frameWidth, final int frameHeight, final int health, final boolean fightsBack) {
        this.posX = posX;
        this.posY = posY;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.width = frameWidth;
        this.height = frameHeight;
        this.speed = 1;
        this.dir = dir;
        this.health = health;
        this.maxHealth = health;
        this.frameIndex = 0;
        this.fightsBack = fightsBack;
        this.changeState((byte)1);
    }

    public final void setDir(final byte dir) {
        this.dir = dir;
    }

    public final void setSpeed(final int speed) {
        this.speed = speed;
    }

    /**
     * Zeroes timer first, so each state's countdown in update starts fresh. States 1, 3, 4 and 6
     * only record the value; 2 and 5 act at once, and 2 never stays set because it always moves on
     * to 6 or 5.
     */
    public final void changeState(final byte state) {
        this.timer = 0;
        this.state = state;
        switch (this.state) {
            case 6: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                // Each unit of gun power removes 100 health; for example, gunPower 2 against
                // health 300 leaves 100, so the sprite goes to state 6.
                this.health -= GameCore.gunPower * 100;
                if (this.health > 0) {
                    this.changeState((byte)6);
                    return;
                }
                // Score gains twice the starting health, for example 600 for maxHealth 300.
                GameCore.scoreValue += this.maxHealth << 1;
                this.changeState((byte)5);
                return;
            }
            case 3: {
                return;
            }
            case 5: {
                ++GameCore.killCount;
                // Clears the blocks at both recorded cells, so the dead sprite no longer blocks
                // anything in collisionGrid.
                fillArea(this.prevGridY, this.prevGridX, 0);
                fillArea(this.gridY, this.gridX, 0);
                return;
            }
            case 4: {
                return;
            }
            default: {
                return;
            }
        }
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final byte getDir() {
        return this.dir;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(final boolean active) {
        this.active = active;
    }

    /**
     * turnMode is only passed through to tryMove, which uses it both as the footprint value and as
     * the turning rule.
     */
    public final void update(final int turnMode) {
        switch (this.state) {
            // State 3 holds still: the first 31 calls only count, and the 32nd sets Hero state 4
            // and returns this sprite to state 1.
            case 3: {
                if (this.timer <= 30) {
                    ++this.timer;
                    break;
                }
                Hero.setState((byte)4);
                this.changeState((byte)1);
                break;
            }
            case 2: {
                // Counts four ticks and then falls back to state 6; the sprite keeps moving the
                // whole time.
                if (this.timer <= 3) {
                    ++this.timer;
                }
                else {
                    this.changeState((byte)6);
                }
                this.tryMove(turnMode);
                break;
            }
            case 1: {
                this.tryMove(turnMode);
                break;
            }
            case 6: {
                // After eleven counted ticks, the twelfth call leaves state 6, going to state 3 if
                // the sprite fights back and to state 1 otherwise; it still moves on that call.
                if (this.timer <= 10) {
                    ++this.timer;
                }
                else if (this.fightsBack) {
                    this.changeState((byte)3);
                }
                else {
                    this.changeState((byte)1);
                }
                this.tryMove(turnMode);
                break;
            }
        }
        // Runs in every state, including 4 and 5 where nothing else happens, so the animation
        // counter always advances.
        ++this.frameIndex;
    }

    /**
     * Steps by speed, then does collision work only when the footprint's cell changes, so moves
     * inside a cell cost no grid reads. Cells are 8 pixels and the +4 rounds to the nearest cell:
     * posX 12 gives (12 + 4) / 8 = 2. Rows up to gridY + 3 and column gridX + 1 are read without
     * bounds checks, so the map must keep the sprite that far inside the grid.
     */
    private void tryMove(final int turnMode) {
        this.prevGridX = (this.posX + 4) / 8;
        this.prevGridY = (this.posY + 4) / 8;
        this.advance();
        this.gridY = (this.posY + 4) / 8;
        this.gridX = (this.posX + 4) / 8;
        if (this.prevGridX != this.gridX || this.prevGridY != this.gridY) {
            // Only vulnerable sprites test for hazards, reading the same two leading cells that
            // the blocking test uses; for heading 1 the row comes from posY + 16 rather than from
            // gridY.
            if (this.vulnerable) {
                // a cell of value 3 ahead ends the sprite
                boolean onHazard = false;
                switch (this.dir) {
                    case 1: {
                        if (GameCore.collisionGrid[(posY + 16) / 8][this.gridX] == 3) {
                            onHazard = true;
                            break;
                        }
                        if (GameCore.collisionGrid[(posY + 16) / 8][this.gridX + 1] == 3) {
                            onHazard = true;
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (GameCore.collisionGrid[this.gridY + 2][this.gridX] == 3) {
                            onHazard = true;
                            break;
                        }
                        if (GameCore.collisionGrid[this.gridY + 3][this.gridX] == 3) {
                            onHazard = true;
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (GameCore.collisionGrid[this.gridY + 3][this.gridX] == 3) {
                            onHazard = true;
                            break;
                        }
                        if (GameCore.collisionGrid[this.gridY + 3][this.gridX + 1] == 3) {
                            onHazard = true;
                            break;
                        }
                        break;
                    }
                    case 4: {
                        if (GameCore.collisionGrid[this.gridY + 2][this.gridX + 1] == 3) {
                            onHazard = true;
                            break;
                        }
                        if (GameCore.collisionGrid[this.gridY + 3][this.gridX + 1] == 3) {
                            onHazard = true;
                            break;
                        }
                        break;
                    }
                }
                // Once in state 5 the sprite stops moving, because update has no case for that
                // state.
                if (onHazard) {
                    this.changeState((byte)5);
                }
            }
            // the way is free only if both cells ahead are empty
            boolean free = false;
            switch (this.dir) {
                case 1: {
                    // Any positive cell blocks, including another sprite's footprint when that
                    // sprite marked it with a nonzero turnMode; zero or negative cells let it
                    // pass.
                    if (GameCore.collisionGrid[(posY + 16) / 8][this.gridX] > 0) {
                        break;
                    }
                    if (GameCore.collisionGrid[(posY + 16) / 8][this.gridX + 1] > 0) {
                        break;
                    }
                    free = true;
                    break;
                }
                case 2: {
                    if (GameCore.collisionGrid[this.gridY + 2][this.gridX] > 0) {
                        break;
                    }
                    if (GameCore.collisionGrid[this.gridY + 3][this.gridX] > 0) {
                        break;
                    }
                    free = true;
                    break;
                }
                case 3: {
                    if (GameCore.collisionGrid[this.gridY + 3][this.gridX] > 0) {
                        break;
                    }
                    if (GameCore.collisionGrid[this.gridY + 3][this.gridX + 1] > 0) {
                        break;
                    }
                    free = true;
                    break;
                }
                case 4: {
                    if (GameCore.collisionGrid[this.gridY + 2][this.gridX + 1] > 0) {
                        break;
                    }
                    if (GameCore.collisionGrid[this.gridY + 3][this.gridX + 1] > 0) {
                        break;
                    }
                    free = true;
                    break;
                }
                // A heading outside 1 to 4 never blocks, and advance does not move such a sprite
                // anyway.
                default: {
                    free = true;
                    break;
                }
            }
            // The old block is cleared before the new one is written because after a one-cell step
            // the two blocks share two cells, which must end up marked. turnMode becomes the cell
            // value, so with turnMode 3 other vulnerable sprites read this footprint as a hazard.
            if (free) {
                fillArea(this.prevGridY, this.prevGridX, 0);
                fillArea(this.gridY, this.gridX, turnMode);
                return;
            }
            // Blocked: undo the advance by moving speed the opposite way, which puts the sprite
            // back in its previous cell with the grid untouched, then choose a new heading.
            switch (this.dir) {
                case 1: {
                    this.posY += this.speed;
                    break;
                }
                case 4: {
                    this.posX -= this.speed;
                    break;
                }
                case 2: {
                    this.posX += this.speed;
                    break;
                }
                case 3: {
                    this.posY -= this.speed;
                    break;
                }
            }
            this.turn(turnMode);
        }
    }

    // marks the 2x2 block of grid cells occupied by a sprite
    private static void fillArea(final int row, final int column, final int value) {
        // Covers rows row + 2 and row + 3 in columns column and column + 1; for example, row 5 and
        // column 7 mark [7][7], [7][8], [8][7] and [8][8].
        GameCore.collisionGrid[row + 2][column] = value;
        GameCore.collisionGrid[row + 2][column + 1] = value;
        GameCore.collisionGrid[row + 3][column] = value;
        GameCore.collisionGrid[row + 3][column + 1] = value;
    }

    /**
     * Moves speed pixels along the heading and refreshes the screen position from GameCore's map
     * offset; it never reads the grid, which is left to tryMove.
     */
    public final void advance() {
        switch (this.dir) {
            case 1: {
                this.posY -= this.speed;
                break;
            }
            case 4: {
                this.posX += this.speed;
                break;
            }
            case 2: {
                this.posX -= this.speed;
                break;
            }
            case 3: {
                this.posY += this.speed;
                break;
            }
        }
        this.screenX = this.posX + GameCore.mapOffsetX;
        this.screenY = this.posY + GameCore.mapOffsetY;

    }

    /**
     * Picks headings until one differs from the heading held on entry: mode 1 calls
     * GameCore.randomInt with bounds 1 and 4, mode 2 with bounds 2 and 4, and mode 3 reverses the
     * heading. Any other turnMode, or mode 3 with a heading outside 1 to 4, leaves the heading
     * unchanged and the recursion repeats, so callers need modes 1 to 3 and a heading of 1 to 4.
     */
    private void turn(final int turnMode) {
        final byte dir = this.dir;
        switch (turnMode) {
            case 1: {
                this.dir = (byte)GameCore.randomInt(1, 4);
                break;
            }
            case 2: {
                this.dir = (byte)GameCore.randomInt(2, 4);
                break;
            }
            case 3: {
                if (this.dir == 1) {
                    this.dir = 3;
                    break;
                }
                if (this.dir == 3) {
                    this.dir = 1;
                    break;
                }
                if (this.dir == 2) {
                    this.dir = 4;
                    break;
                }
                if (this.dir == 4) {
                    this.dir = 2;
                    break;
                }
                break;
            }
        }
        if (this.dir == dir) {
            this.turn(turnMode);
        }
    }

    public final int getY() {
        return this.posY;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * States 1, 2 and 6 use the walk cycle, 3 and 5 show the fixed strip frames 12 and 11, and any
     * other state draws nothing. Case 3 runs on into case 4, whose return ends the call.
     */
    protected final void paint(final Graphics graphics, final Image image) {
        switch (this.state) {
            default: {
                return;
            }
            case 1: {
                this.drawFrame(graphics, image);
                return;
            }
            case 2: {
                this.drawFrame(graphics, image);
                return;
            }
            case 3: {
                this.frame = 12;
                // The clip is the sprite's screen rectangle and the image is shifted left by frame
                // * frameWidth, so only that frame shows; for example, frame 12 at width 16 shifts
                // the image 192 pixels. The clip is then reset to the full screen.
                graphics.setClip(this.posX + GameCore.mapOffsetX, this.posY + GameCore.mapOffsetY, this.frameWidth, this.frameHeight);
                graphics.drawImage(image, this.posX - this.frame * this.frameWidth + GameCore.mapOffsetX, this.posY + GameCore.mapOffsetY, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, Sprite.screenWidth, Sprite.screenHeight);
            }
            case 4: {
                return;
            }
            case 5: {
                this.frame = 11;
                graphics.setClip(this.posX + GameCore.mapOffsetX, this.posY + GameCore.mapOffsetY, this.frameWidth, this.frameHeight);
                graphics.drawImage(image, this.posX - this.frame * this.frameWidth + GameCore.mapOffsetX, this.posY + GameCore.mapOffsetY, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, Sprite.screenWidth, Sprite.screenHeight);
                return;
            }
            case 6: {
                this.drawFrame(graphics, image);
                return;
            }
        }
    }

    /**
     * Wraps frameIndex to 0 once it passes the last index of the heading's cycle (3 for the
     * four-entry arrays, 5 for the six-entry ones), then draws that image. A heading outside 1 to
     * 4 redraws the last frame chosen.
     */
    private void drawFrame(final Graphics graphics, final Image image) {
        switch (this.dir) {
            case 1: {
                if (this.frameIndex > 3) {
                    this.frameIndex = 0;
                }
                this.frame = this.framesDir1[this.frameIndex];
                break;
            }
            case 2: {
                if (this.frameIndex > 5) {
                    this.frameIndex = 0;
                }
                this.frame = this.framesDir2[this.frameIndex];
                break;
            }
            case 3: {
                if (this.frameIndex > 3) {
                    this.frameIndex = 0;
                }
                this.frame = this.framesDir3[this.frameIndex];
                break;
            }
            case 4: {
                if (this.frameIndex > 5) {
                    this.frameIndex = 0;
                }
                this.frame = this.framesDir4[this.frameIndex];
                break;
            }
        }
        graphics.setClip(this.posX + GameCore.mapOffsetX, this.posY + GameCore.mapOffsetY, this.frameWidth, this.frameHeight);
        graphics.drawImage(image, this.posX - this.frame * this.frameWidth + GameCore.mapOffsetX, this.posY + GameCore.mapOffsetY, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, Sprite.screenWidth, Sprite.screenHeight);
    }

    /**
     * Draws without regard to state, except that state 5 plays the death strip; otherwise the
     * heading picks a fixed frame from 0 to 3. Unlike paint, it can change the heading, so calling
     * it affects how the sprite moves next.
     */
    public final void render(final Graphics graphics, final Image image) {
        // Death frames advance once per call, starting wherever frameIndex stood; past the end,
        // the index is pinned at the array length and frame keeps its last value. frameWidth
        // becomes 38 for good, which also affects later paint calls.
        if (this.state == 5) {
            ++this.frameIndex;
            if (this.frameIndex < this.deathFrames.length) {
                this.frame = this.deathFrames[this.frameIndex];
            }
            else {
                this.frameIndex = this.deathFrames.length;
            }
            this.frameWidth = 38;
        }
        else {
            switch (this.dir) {
                case 2: {
                    this.frame = 1;
                    break;
                }
                case 1: {
                    this.frame = 2;
                    break;
                }
                case 3: {
                    this.frame = 0;
                    // While posY is between 211 and 229, heading 3 may switch to 4; this is tried
                    // on every call inside that band, with odds set by GameCore.randomInt(1, 2).
                    if (this.posY > 210 && this.posY < 230 && GameCore.randomInt(1, 2) == 2) {
                        this.dir = 4;
                        break;
                    }
                    break;
                }
                case 4: {
                    this.frame = 3;
                    // While posX is between 166 and 184, heading 4 always turns: to 3 when
                    // randomInt(1, 3) returns 2, and to 1 otherwise.
                    if (this.posX > 165 && this.posX < 185) {
                        if (GameCore.randomInt(1, 3) == 2) {
                            this.dir = 3;
                            break;
                        }
                        this.dir = 1;
                        break;
                    }
                    else {
                        break;
                    }
                }
            }
        }
        graphics.setClip(this.posX + GameCore.mapOffsetX, this.posY + GameCore.mapOffsetY, this.frameWidth, this.frameHeight);
        graphics.drawImage(image, this.posX - this.frame * this.frameWidth + GameCore.mapOffsetX, this.posY + GameCore.mapOffsetY, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, Sprite.screenWidth, Sprite.screenHeight);
    }
    /**
     * Screen position as of the last advance; spawn and the step-back in tryMove do not refresh
     * it.
     */
    public final int getScreenX() {
        return screenX;
    }

    public final int getScreenY() {
        return screenY;
    }

}
