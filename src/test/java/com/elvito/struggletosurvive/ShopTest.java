package com.elvito.struggletosurvive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.Test;

public class ShopTest extends HeadlessGame {

    @Test
    public void confirmingBuysWithEnoughCoinsAndTooFewAsksToCheckAgain() {
        game.showSettings();
        frame();
        tap(141, 150);
        assertEquals("Buy item", answer(false));
        assertEquals(3000, GameConfig.spawnDelayMs);

        tap(141, 150);
        assertEquals("Buy item", answer(true));
        assertEquals(0, GameConfig.spawnDelayMs);
        assertTrue(GameState.powerUsed[0]);
        verify(bridge).shareOnFacebook();

        tap(398, 150);
        assertEquals("Check again", answer(true));
        assertFalse(GameState.powerUsed[1]);
        assertEquals(0, GameConfig.spawnDelayMs);
    }
}
