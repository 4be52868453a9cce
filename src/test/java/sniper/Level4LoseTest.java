/*
 * Continues at level 4 with the first rifle and fires six shots away from the cars, checking the
 * convoy's speed after each. It then waits for the level to be lost with the president's car past
 * y 600.
 */
package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sniper.Phone.*;

import org.junit.Test;

public class Level4LoseTest {
    /** Job 17: each shot speeds the convoy up; the president's car getting away loses. */
    @Test
    public void shotsSpeedTheConvoyUntilItGetsAway() {
        toMenu(false);
        level(4, 5000, 0);
        hold(RIGHT, "the scope away from the road", () -> num("Hero", "posX") >= 150, 5000);
        fire();
        // The first shot is not checked; after that, shot n leaves all four cars at speed 1 + n,
        // so the fifth shot ends at 6.
        for (int shot = 1; shot <= 5; shot++) {
            fire();
            for (int car = 0; car < 4; car++) {
                assertEquals(1 + shot, num(sprite(car), "speed"));
            }
        }
        Object car = sprite(num(canvas(), "presidentCar"));
        waitFor("the lose screen", () -> canvasState() == 6, 20000);
        assertTrue(num(car, "posY") > 600);
    }
}
