package com.elvito.struggletosurvive;

/**
 * spawnDelayMs is the coin balance: SaveData stores it as MONEY, the shop spends it, rewards and
 * wins add to it.
 */
public class GameConfig {
    public static int spawnDelayMs = 3000;
    public static boolean soundEnabled = true;
}
