/*
 * Starts level 1 with the first rifle and moves the scope with the arrow and number keys. It
 * checks a shot and reload, then repeated hits on guard sprite 1 and the score that kills add.
 */
package sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sniper.Phone.*;

import org.junit.Test;

public class ShootTest {
    /** Job 12: the scope moves and scrolls the map; an empty clip reloads; a hit takes power x 100, a kill scores. */
    @Test
    public void moveReloadHitAndKill() {
        toMenu(false);
        newGame(0);
        // Holding Right scrolls the map, shown by a negative mapOffsetX, and by then the scope has
        // reached at least x 80.
        hold(RIGHT, "the map to scroll", () -> num("GameCore", "mapOffsetX") < 0, 5000);
        assertTrue(num("Hero", "posX") >= 80);
        int x = num("Hero", "posX");
        // Keys 52 and 56 move the scope left and down.
        hold(52, "the scope to move left", () -> num("Hero", "posX") < x, 2000);
        int y = num("Hero", "posY");
        hold(56, "the scope to move down", () -> num("Hero", "posY") > y, 2000);

        assertEquals(4, num("GameCore", "lives"));
        // One shot and then the reload leave the hero with 5 rounds and lives down from 4 to 3.
        fire();
        waitFor("the reload", () -> heroState() == 1, 5000);
        assertEquals(5, num("Hero", "ammo"));
        assertEquals(3, num("GameCore", "lives"));

        Object guard = sprite(1);
        // Shots go on while health is still 400, and each one uses one round. The first hit leaves
        // 400 - 2 x 100 = 200, which is the rifle's power of 2 times 100.
        while (num(guard, "health") == 400) {
            assertTrue(num("Hero", "ammo") > 0);
            int ammo = num("Hero", "ammo");
            shoot(guard);
            assertEquals(ammo - 1, num("Hero", "ammo"));
        }
        assertEquals(400 - 2 * 100, num(guard, "health"));
        kill(guard);
        // Each dead sprite adds twice its maxHealth to the starting 5000, so a sprite with
        // maxHealth 400 adds 800.
        int score = 5000;
        for (int i = 0; i < 8; i++) {
            if (num(sprite(i), "state") == 5) {
                score += 2 * num(sprite(i), "maxHealth");
            }
        }
        assertEquals(score, num("GameCore", "scoreValue"));
    }
}
