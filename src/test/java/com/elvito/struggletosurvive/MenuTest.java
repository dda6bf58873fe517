/*
 * Drives MainGame through HeadlessGame's tap and frame helpers with PlatformBridge mocked, and
 * checks the bridge calls each screen makes. Taps are screen coordinates, so moving a button
 * breaks the tap aimed at it. The first test builds its own game from screen 0 to follow loading
 * into the menu; the others act on the menu of the game HeadlessGame provides.
 */
package com.elvito.struggletosurvive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.elvito.struggletosurvive.menu.LoadingScreen;
import com.elvito.struggletosurvive.menu.MenuScreen;
import com.elvito.struggletosurvive.menu.StageSelectScreen2;

import org.junit.Test;

public class MenuTest extends HeadlessGame {

    @Test
    public void startLoadsEveryAssetThenOpensTheMenu() {
        // Starting from 0 means the wait below ends only once loading has set the menu's value, 1.
        GameState.currentScreen = 0;
        bridge = mock(PlatformBridge.class);
        game = new MainGame(bridge);
        game.create();
        assertSame(LoadingScreen.class, game.getScreen().getClass());
        framesUntil(() -> GameState.currentScreen == 1);
        assertSame(MenuScreen.class, game.getScreen().getClass());
        assertTrue(Assets.imageManager.isFinished() && Assets.audioManager.isFinished());
        // Looking up group 10 of the insects animation shows the animation file itself was loaded.
        assertNotNull(Assets.getAnimation("images/insects/insects.scml").getGroup(10));
        verify(bridge).onMenuShown();
    }

    @Test
    public void settingsToggleAndAreSavedOnCloseExitAsksAndPlayOpensTheCarousel() {
        tap(105, 40);
        frames(10);
        // The three taps at x 625 turn vibration, music and sound off, so all three were on
        // before.
        tap(625, 315);
        tap(625, 235);
        tap(625, 155);
        assertFalse(Sounds.vibrateOn || Sounds.musicOn || Sounds.soundOn);
        // Closing the overlay is what saves the settings, once.
        tap(400, 82);
        verify(bridge).saveSettings();
        tap(625, 155);
        assertFalse("the closed overlay takes no touch", Sounds.soundOn);

        tap(770, 450);
        verify(bridge).confirmExit();

        tap(400, 145);
        assertSame(StageSelectScreen2.class, game.getScreen().getClass());
        assertTrue(GameState.currentScreen == 2);
    }

    @Test
    public void menuLevelRowAndLevelShownAgainFreeWhatTheyMadeBefore() {
        // Each round counts managed textures and shader programs after returning to the menu;
        // equal counts show that the level row, a level and the menu free what they made, whereas
        // one texture kept per round would make made[1] equal made[0] + 1.
        int[] made = new int[2];
        for (int round = 0; round < 2; round++) {
            game.showLevels();
            frame();
            game.showGameNormal();
            frame();
            game.showMenu();
            frames(2);
            made[round] = Texture.getNumManagedTextures() + ShaderProgram.getNumManagedShaderPrograms();
        }
        assertEquals(made[0], made[1]);
    }
}
