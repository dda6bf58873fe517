/*
 * Runs on a libGDX Timer owned by this task. The constructor resets the counters and schedules the
 * task straight away, so the first tick comes one second later. Each tick counts down the round
 * and the item timers through the screen it was given. reset puts all counters back to the start
 * of a round. dispose stops and clears the Timer, so no more ticks reach the screen.
 */
package com.elvito.struggletosurvive;

import com.badlogic.gdx.utils.Timer;
import com.elvito.struggletosurvive.menu.GameScreen;

/**
 * The clocks of a level. It ticks once a second on the render thread, and only while playState
 * is 0: the round clock counts down from 60 and ends the round at 0, the combo clock counts the
 * seconds since the last kill, and the item timers end their items' effects.
 */
public class GameTimer extends Timer.Task {
    public static final int ROUND_SECONDS = 60;
    /**
     * No kill yet: the 5 s combo window starts closed.
     */
    private static final int NO_KILL = 6;

    private final GameScreen screen;
    private final Timer timer = new Timer();
    private int roundSeconds;
    private int elapsed;
    private int powerTimerA, powerTimerB, powerTimerC;

    public GameTimer(GameScreen screen) {
        this.screen = screen;
        reset();
        timer.scheduleTask(this, 1, 1);
    }

    @Override
    public void run() {
        if (GameState.playState != 0) return;
        elapsed++;
        // Each counter is decremented and then tested, so an effect ends on the tick where its
        // counter reaches zero. A timer set to 5 stays active for four ticks and clears on the
        // fifth, as LevelTest shows.
        if (powerTimerA > 0 && --powerTimerA == 0) GameState.powerActive[0] = false;
        if (powerTimerB > 0 && --powerTimerB == 0) GameState.powerActive[1] = false;
        if (powerTimerC > 0 && --powerTimerC == 0) {
            GameState.powerActive[2] = false;
            // Item 2 also changed the player's state, so when it expires the player goes back to
            // state 0.
            screen.getPlayer().setState(0);
        }
        roundSeconds--;
        // The clock sound plays on each tick with fewer than 10 seconds left, that is from 9 down
        // to 0.
        if (roundSeconds < 10) Sounds.playClock();
        // Starting from 60, the sixtieth unpaused tick brings the clock to 0 and ends the round
        // through onGameOver.
        if (roundSeconds <= 0) screen.onGameOver();
    }

    public int getRoundSeconds() {
        return roundSeconds;
    }

    public int getElapsed() {
        return elapsed;
    }

    public void setElapsed(int elapsed) {
        this.elapsed = elapsed;
    }

    public void setPowerTimerA(int seconds) {
        powerTimerA = seconds;
    }

    public void setPowerTimerB(int seconds) {
        powerTimerB = seconds;
    }

    public void setPowerTimerC(int seconds) {
        powerTimerC = seconds;
    }

    public void reset() {
        roundSeconds = ROUND_SECONDS;
        // elapsed starts beyond the 5-second window, so no combo can count before the first kill.
        elapsed = NO_KILL;
        powerTimerA = powerTimerB = powerTimerC = 0;
    }

    public void dispose() {
        timer.stop();
        timer.clear();
    }
}
