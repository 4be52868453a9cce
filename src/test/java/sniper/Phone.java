package sniper;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs src.MIDlet in MicroEmulator without a window, presses its keys and reads the game's state by reflection
 * through the MIDlet's class loader.
 */
public final class Phone {
    /**
     * These are the negative codes the emulator sends for the arrows, Fire and the soft keys. The
     * number keys use their ASCII codes, such as 56 for 8.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /**
     * Set by start(). Game classes must be loaded through this loader so the reflection reaches
     * the running game's statics and not separate copies.
     */
    private static ClassLoader loader;

    private Phone() {
    }

    /** Starts the game and waits for the splash. */
    public static void start() {
        // This gives a 240x320 screen, and the record store is kept in memory.
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--rms", "memory", "src.MIDlet"});
        loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    }

    /** Starts the game, answers the sound prompt and waits for the main menu. */
    public static void toMenu(boolean sound) {
        start();
        waitFor("the sound prompt", () -> canvasState() == 1, 20000);
        // -6 answers the prompt with sound on, and -7 with sound off.
        key(sound ? SOFT_LEFT : SOFT_RIGHT);
        waitFor("the main menu", () -> canvasState() == 2 && scene() == 0, 5000);
    }

    public static Class<?> game(String name) {
        try {
            return loader.loadClass("src." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads a field declared on exactly c, writing it first when write is set. Any reflection
     * failure fails the test.
     */
    private static Object field(Class<?> c, Object o, String name, Object value, boolean write) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            if (write) {
                f.set(o, value);
            }
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A static field of a game class. */
    public static Object get(String cls, String name) {
        return field(game(cls), null, name, null, false);
    }

    public static void set(String cls, String name, Object value) {
        field(game(cls), null, name, value, true);
    }

    /** A field of a game object. */
    public static Object get(Object o, String name) {
        // Uses the object's runtime class, so a field declared in a superclass is not found.
        return field(o.getClass(), o, name, null, false);
    }

    public static int num(String cls, String name) {
        return ((Number) get(cls, name)).intValue();
    }

    public static int num(Object o, String name) {
        return ((Number) get(o, name)).intValue();
    }

    /** Calls a static method of a game class by its name. */
    public static Object call(String cls, String name, Object... args) {
        try {
            // Takes the first method with that name regardless of its parameters, so overloads are
            // not told apart.
            for (Method m : game(cls).getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    return m.invoke(null, args);
                }
            }
            throw new AssertionError("no method " + name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The level and score of the record that GameScreen.saveRank writes. */
    public static int[] record() {
        // The record is two ints, level then score, as DataInputStream reads them.
        byte[] data = (byte[]) call("GameCore", "accessRecord", true, null, "rank");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            return new int[] {in.readInt(), in.readInt()};
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static Object canvas() {
        // This is null once the MIDlet instance has been cleared, as it is after Exit.
        return get("MIDlet", "instance") == null ? null : get(get("MIDlet", "instance"), "canvas");
    }

    public static Object menu() {
        return get(canvas(), "menu");
    }

    public static int canvasState() {
        return num("GameCanvas", "state");
    }

    public static int scene() {
        return num("GameScreen", "scene");
    }

    public static int heroState() {
        return num("Hero", "state");
    }

    public static Object sprite(int i) {
        return ((Object[]) get(canvas(), "sps"))[i];
    }

    /** The state of a MidiPlayer's MicroEmulator player: 400 once started. */
    public static int tune(Object midiPlayer) {
        return ((javax.microedition.media.Player) get(midiPlayer, "player")).getState();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, leaving the game a few frames to act on it. */
    public static void key(int code) {
        display().keyPressed(code);
        sleep(120);
        display().keyReleased(code);
        sleep(120);
    }

    /** Holds a key down until the condition holds. */
    public static void hold(int code, String what, BooleanSupplier until, long ms) {
        display().keyPressed(code);
        try {
            waitFor(what, until, ms);
        } finally {
            display().keyReleased(code);
        }
    }

    public static void waitFor(String what, BooleanSupplier condition, long ms) {
        // Polls every 5 ms and fails with the description once ms have passed.
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("waited " + ms + " ms for " + what, System.currentTimeMillis() < end);
            sleep(5);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes a record of the level and score with GameScreen.saveRank, as a won level does. */
    public static void saveRank(int level, int score) {
        set("GameCore", "mapIndex", level);
        set("GameCore", "scoreValue", score);
        // saveRank saves these two statics, which is why they are set first.
        call("GameScreen", "saveRank");
    }

    /** Steps through the briefing until the shop opens. */
    public static void toShop() {
        waitFor("the briefing", () -> scene() == 11, 3000);
        // Fire is pressed on every poll until the briefing ends.
        waitFor("the shop", () -> {
            key(FIRE);
            return scene() != 11;
        }, 10000);
        // The shop can take a while to open after the briefing ends.
        waitFor("the shop", () -> scene() == 7, 5000);
        sleep(150);
    }

    /** Pages the shop to rifle (0 M700 .. 3 M82a1), buys it and waits for play. */
    public static void buy(int gun) {
        while (num("GameCore", "gunIndex") != gun) {
            // Left pages towards higher rifle indexes, and Right towards lower ones.
            key(num("GameCore", "gunIndex") < gun ? LEFT : RIGHT);
            // Waits for the shop again before sending the next key.
            waitFor("the next rifle", () -> scene() == 7, 3000);
            sleep(150);
        }
        key(FIRE);
        waitFor("play", () -> canvasState() == 3, 5000);
    }

    /** From the main menu: a new game, its briefing, then the rifle of that index bought. */
    public static void newGame(int gun) {
        key(FIRE);
        toShop();
        buy(gun);
    }

    /** From the main menu: Continue from a record of the level and score, then buys the rifle of that index. */
    public static void level(int level, int score, int gun) {
        saveRank(level, score);
        // Down moves the highlight from the first item to Continue.
        key(DOWN);
        key(FIRE);
        toShop();
        buy(gun);
    }

    /** Fires once, a reload when the clip is empty, and waits until the hero has taken it. */
    public static void fire() {
        // The hero only takes a Fire in states 1 and 4. The wait also ends if play stops.
        waitFor("the hero ready to fire", () -> canvasState() != 3 || heroState() == 1 || heroState() == 4, 10000);
        if (canvasState() == 3) {
            // Fire is held until the hero leaves states 1 and 4, so a press shorter than a frame
            // cannot be missed.
            hold(FIRE, "the shot", () -> canvasState() != 3 || heroState() != 1 && heroState() != 4, 2000);
            sleep(100);
        }
    }

    /** Reloads when the clip is empty, aims at the sprite and fires once; false when there was no shot. */
    public static boolean shoot(Object sprite) {
        return shoot(() -> sprite);
    }

    /** The same, at whichever sprite the target names at each step, null for none. */
    public static boolean shoot(Supplier<Object> target) {
        // The target is read again at every step, so a moving target is followed.
        return shootAt(() -> centre(target.get()));
    }

    /** The screen point at the centre of a live sprite, null for none. */
    public static int[] centre(Object sprite) {
        // State 5 means the sprite is dead.
        if (sprite == null || num(sprite, "state") == 5) {
            return null;
        }
        // For example, screenX 100 with width 20 gives a centre x of 110.
        return new int[] {num(sprite, "screenX") + num(sprite, "width") / 2,
            num(sprite, "screenY") + num(sprite, "height") / 2};
    }

    /** Reloads when the clip is empty, aims at the point and fires once; false when there was no shot. */
    public static boolean shootAt(Supplier<int[]> point) {
        // An empty clip is reloaded first, because that fire() press only reloads.
        if (num("Hero", "ammo") <= 0) {
            fire();
        }
        if (!aim(point, 8000)) {
            return false;
        }
        waitFor("the hero ready to fire", () -> canvasState() != 3 || heroState() == 1 || heroState() == 4, 10000);
        // Aims again after the wait, since the target may have moved in the meantime.
        if (!aim(point, 3000)) {
            return false;
        }
        fire();
        return true;
    }

    /** Shoots at the sprite until it is dead or the level is over. */
    public static void kill(Object sprite) {
        // Also stops when the level ends, so a loss cannot loop forever.
        while (canvasState() == 3 && num(sprite, "state") != 5) {
            shoot(sprite);
        }
    }

    /** Moves the scope until its aim point, wind included, is on the target point. */
    public static boolean aim(Supplier<int[]> point, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && canvasState() == 3) {
            int[] d = miss(point.get());
            if (d == null) {
                return false;
            }
            // Close enough means within 3 px across and 5 px down.
            if (Math.abs(d[0]) <= 3 && Math.abs(d[1]) <= 5) {
                return true;
            }
            // x is corrected first, then y.
            int axis = Math.abs(d[0]) > 3 ? 0 : 1, tolerance = axis == 0 ? 3 : 5;
            int arrow = axis == 0 ? (d[0] > 0 ? RIGHT : LEFT) : (d[1] > 0 ? DOWN : UP);
            display().keyPressed(arrow);
            long stop = System.currentTimeMillis() + 1000;
            int[] now = d;
            // Holds the arrow until the axis is within tolerance, the sign flips (an overshoot),
            // the point is gone, or a second has passed.
            while (System.currentTimeMillis() < stop && now != null && Math.abs(now[axis]) > tolerance
                    && (arrow == RIGHT || arrow == DOWN) == (now[axis] > 0)) {
                sleep(1);
                now = miss(point.get());
            }
            display().keyReleased(arrow);
            // Lets the scope settle before measuring again.
            sleep(30);
        }
        // Returns false on timeout, or when the target is gone or play is over.
        return false;
    }

    /** How far the point lies from the aim point, x and y; null for no point. */
    private static int[] miss(int[] point) {
        if (point == null || canvasState() != 3) {
            return null;
        }
        Object hero = get(canvas(), "player");
        // The aim point is 40 px right of and below the Hero position, with x shifted by windForce
        // times windDirection. For example, posX 100 with force 2 and direction -1 gives an aim x
        // of 138.
        return new int[] {point[0] - (num("Hero", "posX") + 40 + num(hero, "windForce") * num(hero, "windDirection")),
            point[1] - (num("Hero", "posY") + 40)};
    }
}
