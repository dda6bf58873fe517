/*
 * Holds game state as mutable statics, shared by the screens, the level timer and the tests. It
 * also has a reset for the item flags and a helper for random numbers.
 */
package com.elvito.struggletosurvive;

import com.badlogic.gdx.math.MathUtils;

/**
 * Shared state of the running game. playState: 0 playing, 1 paused, 3 won, 4 lost. Items are
 * indexed 0 sand clock (freezes the insects), 1 magic smoke (hides the player), 2 strength water.
 */
public class GameState {
    /**
     * The shown screen, as MainGame records it.
     */
    public static int currentScreen = 0;
    public static boolean menuOpen = false;
    /**
     * Seconds counted by the menu's timer.
     */
    public static int menuSeconds = 0;
    public static int playState = 0;
    /**
     * Items bought for the coming level, and items whose effect is running.
     */
    public static boolean[] powerUsed = new boolean[3];
    public static boolean[] powerActive = new boolean[3];

    /**
     * Clears both flags for all three items at once. Afterwards no item is bought and no effect is
     * running.
     */
    public static void resetPowers() {
        for (int i = 0; i < 3; i++) {
            powerUsed[i] = false;
            powerActive[i] = false;
        }
    }

    /**
     * Both ends are included: randomInRange(0, 1) gives 0 or 1.
     */
    public static int randomInRange(int min, int max) {
        return MathUtils.random(min, max);
    }
}
