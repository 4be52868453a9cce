package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static sniper.Phone.*;

import org.junit.Test;

public class Level4WinTest {
    /** Job 17: on the backdrop with no tile map, one M82a1 shot destroys the president's car and wins. */
    @Test
    public void presidentsCarDestroyedWins() {
        toMenu(false);
        level(4, 9000, 3);
        Object canvas = canvas();
        // Level 4 draws a backdrop image instead of tiles.
        assertNull(get(canvas, "tileImages"));
        assertNotNull(get(canvas, "backdropImg"));
        Object car = sprite(num(canvas, "presidentCar"));
        // A single hit kills the car (state 5) immediately.
        shoot(car);
        assertEquals(5, num(car, "state"));
        waitFor("the pass screen", () -> canvasState() == 5, 2000);
    }
}
