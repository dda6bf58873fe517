/*
 * Walks the back key through a level and then through the menu screens. In a level, the first back
 * pauses the game and asks to exit, and a yes returns to MenuScreen. From the shop, each back
 * lowers currentScreen by one down to 1, the menu. One more back there asks the platform to
 * confirm the exit.
 */
package com.elvito.struggletosurvive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.verify;

import com.elvito.struggletosurvive.menu.MenuScreen;

import org.junit.Test;

public class BackKeyTest extends HeadlessGame {

    /**
     * Calls dispatchScreen directly, as the posted runnable in MainActivity would. One frame then
     * lets the screen change take effect.
     */
    private void back() {
        game.dispatchScreen();
        frame();
    }

    @Test
    public void backStepsOutOfEachScreenAndInALevelPausesAndAsksToExit() {
        game.showGameNormal();
        frame();
        back();
        assertEquals(1, GameState.playState);
        assertEquals("Exit", answer(true));
        assertSame(MenuScreen.class, game.getScreen().getClass());

        game.showShop();
        frame();
        int[] steps = {3, 2, 1};
        for (int step : steps) {
            back();
            assertEquals(step, GameState.currentScreen);
        }
        back();
        verify(bridge).confirmExit();
    }
}
