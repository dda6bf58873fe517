/*
 * Drives the stage carousel and the level screen by taps and raw touches, reads the carousel's
 * private levelPoints and selectedStage through field, and checks which screen and level each
 * gesture leads to.
 */
package com.elvito.struggletosurvive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elvito.struggletosurvive.menu.ShopScreen;
import com.elvito.struggletosurvive.menu.StageSelectScreen;
import com.elvito.struggletosurvive.menu.StageSelectScreen2;

import org.junit.Test;

public class StageSelectTest extends HeadlessGame {

    @Test
    public void aTapCentresACardAndTheCentredCardOpensItsLevelsUnlessLocked() {
        // Levels 5 to 9 get scores 50 to 90; these sum to 350, the points shown once stage 1 is
        // centred, while stage 0 shows 0.
        for (int i = 5; i < 10; i++) LevelConfig.bestScores.set(i, 10 * i);
        tap(400, 145);
        assertEquals(0, (int) field(game.getScreen(), "levelPoints"));

        // Tapping the right-hand card centres it; five frames let the scroll settle before its
        // points are read.
        tap(630, 100);
        frames(5);
        assertEquals(350, (int) field(game.getScreen(), "levelPoints"));
        tap(400, 270);
        // Stage 1 is still locked, so tapping the centred card only shows the dialog and the
        // screen stays 2.
        assertEquals("Locked", answer(true));
        assertEquals(2, GameState.currentScreen);

        tap(100, 100);
        frames(5);
        tap(400, 270);
        assertSame(StageSelectScreen.class, game.getScreen().getClass());
        assertEquals(0, LevelConfig.currentStage);
    }

    @Test
    public void aDragFromTheCentredCardScrollsAndEntersNoStage() {
        tap(400, 145);
        InputProcessor input = Gdx.input.getInputProcessor();
        // A 300-pixel drag that begins on the centred card scrolls on to stage 1 without entering
        // stage 0.
        input.touchDown(400, 210, 0, 0);
        input.touchDragged(100, 210, 0);
        input.touchUp(100, 210, 0, 0);
        frames(5);
        assertSame(StageSelectScreen2.class, game.getScreen().getClass());
        assertEquals(1, (int) field(game.getScreen(), "selectedStage"));
    }

    @Test
    public void aLockedLevelDoesNothingAndAnOpenOneGoesToTheShop() {
        LevelConfig.unlockedLevel = 6;
        LevelConfig.currentStage = 1;
        LevelConfig.levelStars.set(5, "3");
        // As read back from storage: an equal string, not the same one.
        LevelConfig.levelStars.set(6, new String("0"));
        game.showLevels();
        frame();
        Actor hand = ((Stage) Gdx.input.getInputProcessor()).getRoot().getChildren().peek();
        // The hand stands at x 412 over the first unplayed level of stage 1; because of the new
        // String above, this passes only if stars are compared by value.
        assertEquals("the hand points at the first unplayed level", 412, hand.getX(), 0);
        // The tap at x 533 hits a locked level, so level stays 0 and the screen stays 3.
        tap(533, 50);
        assertEquals(0, LevelConfig.level);
        assertEquals(3, GameState.currentScreen);

        // Level 6 equals unlockedLevel, so it is open; entering it goes to the shop without any
        // confirm dialog.
        tap(440, 50);
        assertEquals(6, LevelConfig.level);
        assertSame(ShopScreen.class, game.getScreen().getClass());
        verify(bridge, never()).showConfirmDialog(any(), any(), any(), any(), any());
    }
}
