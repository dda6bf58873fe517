/*
 * Plays whole levels on the headless game. It covers intros, winning level one, losing by contact
 * or by time, pause and items, and the final picture. It also covers sprite angles and each insect
 * keeping its own animation state, and checks that all fifty levels place their bodies where
 * LevelConfig says.
 */
package com.elvito.struggletosurvive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import app.atlas.SpriteRenderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elvito.struggletosurvive.insects.Crawler;
import com.elvito.struggletosurvive.insects.RopedInsect;
import com.elvito.struggletosurvive.insects.Zombie;
import com.elvito.struggletosurvive.menu.GameScreen;
import com.elvito.struggletosurvive.menu.SplashScreen;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class LevelTest extends HeadlessGame {

    @Test
    public void someLevelsShowTheirIntroFirst() {
        LevelConfig.level = 3;
        game.showShop();
        frame();
        // On the shop, the tap at (740, 60) starts the chosen level. Level 3 goes through
        // SplashScreen with its intro picture first; level 4 goes straight to GameScreen.
        tap(740, 60);
        assertSame(SplashScreen.class, game.getScreen().getClass());
        assertEquals("images/intros/intro2.jpg", SplashScreen.imagePath);
        // The splash ends by itself, and the wait ends when currentScreen reaches 5.
        framesUntil(() -> GameState.currentScreen == 5);
        assertSame(GameScreen.class, game.getScreen().getClass());

        LevelConfig.level = 4;
        game.showShop();
        frame();
        tap(740, 60);
        assertSame(GameScreen.class, game.getScreen().getClass());
    }

    @Test
    public void playingLevelOneTheRopeBringsTheFlyInAndTheLevelIsWon() {
        play(0);
        GameTimer clock = field(level(), "hud");
        // Five ticks by hand bring the clock down to 55 before the shot.
        for (int i = 0; i < 5; i++) clock.run();
        Body fly = bodies(5).first();
        // Tapping the fly itself shoots the rope at it, and the win follows once it is reeled in.
        tap(fly.getPosition().x * 100, fly.getPosition().y * 100);
        framesUntil(() -> GameState.playState == 3);

        // The score comes from the seconds left at the win. With 55 left it is 100 + 550 = 650.
        int score = 100 + 10 * clock.getRoundSeconds();
        assertEquals(score, (int) LevelConfig.bestScores.get(0));
        assertEquals("3", LevelConfig.levelStars.get(0));
        assertEquals(3000 + score, GameConfig.money);
        assertEquals(1, LevelConfig.unlockedLevel);
        verify(bridge).saveMoney();
        verify(bridge).saveLevel();
        verify(bridge).saveScore(0);
        verify(bridge).saveStar(0);
    }

    @Test
    public void theSpiderMeetingABeetleOrTheClockRunningOutLosesTheRound() {
        play(3);
        onSpider(bodies(6).first());
        // A loss calls onLevelEnd at once and submits the total a frame later. With a fresh save
        // that total is 0.
        framesUntil(() -> GameState.playState == 4);
        verify(bridge).onLevelEnd();
        frame();
        verify(bridge).submitScore(0);

        play(3);
        // Stopping at 1 second shows the round still running. The next tick reaches 0 and ends it.
        GameTimer clock = field(level(), "hud");
        while (clock.getRoundSeconds() > 1) clock.run();
        assertEquals(0, GameState.playState);
        clock.run();
        assertEquals(4, GameState.playState);
    }

    @Test
    public void pauseFreezesTheWorldAnItemRunsUntilItsTimerAndReplayAndMenuAsk() {
        game.showShop();
        frame();
        // A confirmed tap at (141, 150) on the shop leaves item 0 bought. Level 1 is then started
        // and paused by the tap at (773, 453).
        tap(141, 150);
        answer(true);
        LevelConfig.level = 1;
        tap(740, 60);
        tap(773, 453);
        assertEquals(1, GameState.playState);
        Vector2 flyAt = bodies(5).first().getPosition().cpy();
        // After twenty paused frames the fly is exactly where it was, so the world did not step.
        frames(20);
        assertEquals(flyAt, bodies(5).first().getPosition());

        // Using the item from the pause screen resumes play and turns its effect on. It also
        // clears the bought flag, counts the use and saves the counters.
        tap(165, 345);
        assertEquals("Use item", answer(true));
        assertEquals(0, GameState.playState);
        assertTrue(GameState.powerActive[0]);
        assertFalse(GameState.powerUsed[0]);
        assertEquals(1, LevelConfig.sandClockUses);
        verify(bridge).saveAchievementCounters();
        GameTimer clock = field(level(), "hud");
        // Four ticks keep the effect on and the fifth ends it, so it lasts five seconds.
        for (int i = 0; i < 4; i++) clock.run();
        assertTrue(GameState.powerActive[0]);
        clock.run();
        assertFalse(GameState.powerActive[0]);

        tap(773, 453);
        frames(20);
        // Paused again, each button asks first. Exit is refused here; replay is confirmed and sets
        // currentScreen to 4.
        tap(500, 70);
        assertEquals("Exit", answer(false));
        tap(300, 70);
        assertEquals("Replay", answer(true));
        assertEquals(4, GameState.currentScreen);
    }

    @Test
    public void winningTheLastLevelShowsTheFinalPicture() {
        LevelConfig.unlockedLevel = 49;
        play(49);
        // Two of its three flies are in already.
        LevelConfig.initialFirstCount = 1;
        catchFly(bodies(5).first());
        // The win hands input to winStage, whose first child spans the full 800-pixel width.
        framesUntil(() -> Gdx.input.getInputProcessor() instanceof Stage);
        Stage finalScene = (Stage) Gdx.input.getInputProcessor();
        assertSame(finalScene, field(level(), "winStage"));
        assertEquals(800, finalScene.getRoot().getChild(0).getWidth(), 0);
        verify(bridge).submitScore(LevelConfig.bestScores.get(49));
    }

    @Test
    public void insectSpritesTurnWithTheirBodiesAndEachKeepsItsOwnState() {
        play(26);
        // A mock renderer records the draw calls, so the angles can be read without a GPU.
        SpriteRenderer renderer = mock(SpriteRenderer.class);
        Zombie fly = ((Zombie[]) field(level(), "flyInsects"))[0];
        Crawler[] beetles = field(level(), "beetleInsects");
        RopedInsect spider = level().getPlayer();
        for (Body body : new Body[] {fly.getBody(), beetles[0].getBody(), spider.getHeadBody()}) {
            // All three bodies are turned to 0.5 rad, so every captured angle can be checked
            // against one value.
            body.setTransform(body.getPosition(), 0.5f);
        }
        fly.setState(1);
        fly.draw(renderer, 0);
        fly.setState(2);
        fly.draw(renderer, 0);
        // Stunned past 0.6 s, the first beetle is dead; the second one is not.
        beetles[0].phase = 1;
        beetles[0].render(renderer, 0.7f);
        beetles[0].render(renderer, 0);
        // Each beetle keeps its own phase: rendering the first leaves the second at 0.
        assertEquals(2, beetles[0].phase);
        assertEquals(0, beetles[1].phase);
        // A second turn plays again for 0.4 s before the attack.
        spider.setState(1);
        while (spider.getState() == 1) spider.draw(renderer, null);
        spider.setState(1);
        spider.draw(renderer, null);
        // After a new setState(1), one draw doesn't finish the turn.
        assertEquals(1, spider.getState());

        // Each is drawn turned as its body is: 0.5 rad, 28.65 degrees.
        ArgumentCaptor<Float> angle = ArgumentCaptor.forClass(Float.class);
        verify(renderer, atLeastOnce()).drawWithTransform(any(), anyFloat(), anyFloat(), anyFloat(), anyFloat(),
                anyFloat(), anyFloat(), angle.capture());
        // 0.5 rad × 180 / π = 28.648 degrees, which is within 0.01 of 28.65.
        for (float degrees : angle.getAllValues()) assertEquals(28.65f, degrees, 0.01f);
    }

    @Test
    public void everyLevelBuildsItsWorldMapInsectsAndTraps() {
        for (int level = 0; level < 50; level++) {
            play(level);
            assertEquals(4, bodies(1).first().getFixtureList().size);
            assertAt(5, LevelConfig.firstX, LevelConfig.firstY, LevelConfig.firstCount);
            assertAt(6, LevelConfig.secondX, LevelConfig.secondY, LevelConfig.secondCount);
            assertAt(7, LevelConfig.fourthX, LevelConfig.fourthY, LevelConfig.fourthCount);
            assertAt(8, LevelConfig.fifthX, LevelConfig.fifthY, LevelConfig.fifthCount);
            assertAt(9, LevelConfig.sixthX, LevelConfig.sixthY, LevelConfig.sixthCount);
            assertAt(10, LevelConfig.thirdX, LevelConfig.thirdY, LevelConfig.thirdCount);
            assertEquals(LevelConfig.hasExtra, bodies(11).size);
        }
    }

    /** Each of the count points has a body with the tag near it. */
    private void assertAt(int tag, float[] xs, float[] ys, int count) {
        // The message names the level and the tag, so a failure among the fifty levels points at
        // the one that broke.
        assertEquals("level " + LevelConfig.level + " tag " + tag, count, bodies(tag).size);
        for (int i = 0; i < count; i++) {
            boolean found = false;
            // Positions are stored in pixels and scaled by 0.01 to world units, with 0.1 units
            // allowed. Any body with the tag may match, so order doesn't matter.
            for (Body body : bodies(tag)) found |= body.getPosition().dst(xs[i] * 0.01f, ys[i] * 0.01f) < 0.1f;
            assertTrue("level " + LevelConfig.level + " tag " + tag + " point " + i, found);
        }
    }
}
