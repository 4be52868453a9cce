package sniper;

import static org.junit.Assert.assertEquals;
import static sniper.Phone.*;

import org.junit.Test;

public class Level1LoseTest {
    /** Jobs 14 and 20: killing a passer-by loses; the lose screen, then the main menu. */
    @Test
    public void passerByKilledLosesThenMainMenu() {
        toMenu(false);
        newGame(0);
        // In level 1, sprite 4 is a passer-by. Hitting it ends the level.
        kill(sprite(4));
        waitFor("the lose screen", () -> canvasState() == 6, 2000);
        // A loss leaves mapIndex at 1, whereas a win moves it to 2.
        assertEquals(1, num("GameCore", "mapIndex"));
        waitFor("the main menu", () -> canvasState() == 2 && scene() == 0, 5000);
    }
}
