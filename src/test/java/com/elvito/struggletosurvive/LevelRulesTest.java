/*
 * Covers scoring and stars, an ant freeing a caught fly, which contacts end the round, and insects
 * held on the rope, all on the headless game.
 */
package com.elvito.struggletosurvive;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.physics.box2d.Body;

import org.junit.Test;

public class LevelRulesTest extends HeadlessGame {

    /** Plays level 1 with the round clock at the given seconds, wins it, and gives the seconds left. */
    private int winLevelOneAt(int secondsLeft) {
        play(0);
        // Ticking the round clock by hand skips ahead to the wanted seconds without rendering
        // frames.
        GameTimer clock = field(level(), "hud");
        while (clock.getRoundSeconds() > secondsLeft) clock.run();
        catchFly(bodies(5).first());
        framesUntil(() -> GameState.playState == 3);
        return clock.getRoundSeconds();
    }

    @Test
    public void starsFollowTheTimeTakenAndOnlyABetterScoreIsKept() {
        // The clock may tick while the fly is reeled in, so the score uses the seconds left at the
        // win. With 48 left it is 100 + 480 = 580.
        int best = 100 + 10 * winLevelOneAt(50);
        assertEquals("3", LevelConfig.levelStars.get(0));
        assertEquals(best, (int) LevelConfig.bestScores.get(0));
        assertEquals(3000 + best, GameConfig.money);

        // A level won before pays 100 coins, whatever its score.
        winLevelOneAt(30);
        assertEquals("2", LevelConfig.levelStars.get(0));
        assertEquals(best, (int) LevelConfig.bestScores.get(0));
        assertEquals(3100 + best, GameConfig.money);
        // The worse score is not saved, so saveScore ran only on the first win. The stars were
        // saved on both wins.
        verify(bridge, times(1)).saveScore(0);
        verify(bridge, times(2)).saveStar(0);

        winLevelOneAt(15);
        assertEquals("1", LevelConfig.levelStars.get(0));
        // Replaying doesn't unlock again: unlockedLevel stays 1 and saveLevel ran once over three
        // wins.
        assertEquals(1, LevelConfig.unlockedLevel);
        verify(bridge, times(1)).saveLevel();
    }

    @Test
    public void anAntFreesACaughtFlyAndTakesItsPointsBack() {
        play(23);
        Body fly = bodies(5).first();
        catchFly(fly);
        assertEquals(1, LevelConfig.initialFirstCount);
        assertEquals(100, LevelConfig.roundScore);
        // An ant moved onto the caught fly's spot frees it. The count goes back to 2 and the 100
        // points are taken back, while play goes on.
        bodies(8).first().setTransform(fly.getPosition(), 0);
        framesUntil(() -> LevelConfig.initialFirstCount == 2);
        assertEquals(0, LevelConfig.roundScore);
        assertEquals(0, GameState.playState);
    }

    @Test
    public void strengthWaterAndAnUnmarkedBossLeaveTheSpiderAliveAMarkedBossOrAShockDoNot() {
        play(3);
        // With the player in state 3, ten frames with a beetle on the spider leave playState at 0.
        level().getPlayer().setState(3);
        onSpider(bodies(6).first());
        frames(10);
        assertEquals(0, GameState.playState);

        play(12);
        Body boss = bodies(11).first();
        onSpider(boss);
        frames(10);
        assertEquals(0, GameState.playState);
        // Merely touching the spider does nothing; once the boss has been shot at, reaching the
        // spider loses the round.
        shootNear(boss);
        framesUntil(() -> GameState.playState == 4);

        play(40);
        onSpider(bodies(10).first());
        framesUntil(() -> GameState.playState == 4);
    }

    @Test
    public void aBeetleAntOrWaspOnTheRopeStopsChasingAndWandering() {
        // Each tag gets its own fresh copy of level 26.
        for (int tag : new int[] {6, 8, 7}) {
            play(26);
            Body insect = bodies(tag).first();
            shootNear(insect);
            framesUntil(() -> field(level(), "target") == insect);
            frames(5);
            // The velocity is zeroed and one frame is run. An insect held on the rope stays at
            // rest instead of being given speed again.
            insect.setLinearVelocity(0, 0);
            frame();
            assertEquals(0, insect.getLinearVelocity().x, 0);
        }
    }
}
