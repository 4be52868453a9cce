/*
 * Starts level 1 and opens the pause menu with the left soft key. Its settings and help items each
 * return to it, its first item resumes play, and another item leads to the main menu.
 */
package sniper;

import static org.junit.Assert.assertEquals;
import static sniper.Phone.*;

import org.junit.Test;

public class PauseTest {
    /** Job 21: -6 in play opens the pause menu: settings and help come back to it, return, then back to main. */
    @Test
    public void pauseMenuItems() {
        toMenu(false);
        newGame(0);
        key(SOFT_LEFT);
        assertEquals(2, canvasState());
        assertEquals(8, scene());
        key(DOWN);
        key(FIRE);
        assertEquals(3, scene());
        key(SOFT_RIGHT);
        assertEquals(8, scene());
        key(DOWN);
        key(DOWN);
        key(FIRE);
        assertEquals(2, scene());
        key(SOFT_RIGHT);
        assertEquals(8, scene());
        assertEquals(1, num("GameScreen", "menuIndex"));
        // Fire is held down so that hero state 7 can be seen before the key is released; play then
        // resumes and the hero goes back to state 1.
        display().keyPressed(FIRE);
        waitFor("the invincible hero", () -> heroState() == 7, 1000);
        display().keyReleased(FIRE);
        assertEquals(3, canvasState());
        waitFor("the hero back in play", () -> heroState() == 1, 1000);
        // In the pause menu, Up and then Fire from the first item reach the main menu, scene 0.
        key(SOFT_LEFT);
        key(UP);
        key(FIRE);
        assertEquals(2, canvasState());
        assertEquals(0, scene());
    }
}
