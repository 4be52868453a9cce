/*
 * Checks through the phone helper that sound on the menu and in play follows the sound setting,
 * driving menu keys and shots and reading the player state of the menu tune and the shot sound.
 */
package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static sniper.Phone.*;

import org.junit.Test;

public class SoundTest {
    /** Jobs 2 and 23: with sound on the menu tune loops and each shot starts the shot sound; with it off, neither. */
    @Test
    public void tunesStartOnlyWithSoundOn() {
        toMenu(true);
        Object music = get(menu(), "music");
        assertTrue((Boolean) get("GameCore", "soundEnabled"));
        assertEquals(400, tune(music));
        assertTrue((Boolean) get(music, "loop"));

        key(UP);
        key(UP);
        key(UP);
        key(FIRE);
        key(DOWN);
        key(SOFT_RIGHT);
        assertNotEquals(400, tune(music));
        newGame(0);
        Object shot = get(get(canvas(), "player"), "shotSound");
        fire();
        fire();
        // The check repeats every 5 ms for 700 ms, so a shot sound that starts late still fails
        // the test.
        for (long end = System.currentTimeMillis() + 700; System.currentTimeMillis() < end; sleep(5)) {
            assertNotEquals(400, tune(shot));
        }

        key(SOFT_LEFT);
        key(DOWN);
        key(FIRE);
        key(UP);
        key(SOFT_RIGHT);
        assertEquals(8, scene());
        key(FIRE);
        assertEquals(3, canvasState());
        // Once play has resumed, the menu tune must stay stopped.
        assertNotEquals(400, tune(music));
        fire();
        // With sound back on, a shot must start its sound within one second.
        waitFor("the shot sound", () -> tune(shot) == 400, 1000);
    }
}
