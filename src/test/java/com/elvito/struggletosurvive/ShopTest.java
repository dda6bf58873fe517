/*
 * Buys from the shop through confirm dialogs answered by HeadlessGame's answer helper: a declined
 * purchase keeps the 3000 coins, an accepted one spends all of them on the item at (141, 150), and
 * with 0 coins left the item at (398, 150) gets "Check again" and is not bought.
 */
package com.elvito.struggletosurvive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.Test;

public class ShopTest extends HeadlessGame {

    @Test
    public void confirmingBuysWithEnoughCoinsAndTooFewAsksToCheckAgain() {
        game.showShop();
        frame();
        tap(141, 150);
        assertEquals("Buy item", answer(false));
        assertEquals(3000, GameConfig.money);

        tap(141, 150);
        assertEquals("Buy item", answer(true));
        assertEquals(0, GameConfig.money);
        assertTrue(GameState.powerUsed[0]);
        verify(bridge).saveMoney();

        tap(398, 150);
        assertEquals("Check again", answer(true));
        assertFalse(GameState.powerUsed[1]);
        assertEquals(0, GameConfig.money);
    }
}
