/*
 * The process keeps its settings as mutable statics, which any screen reads and writes directly.
 */
package com.elvito.struggletosurvive;

/**
 * money is the coin balance: SaveData stores it as MONEY, the shop spends it, rewards and
 * wins add to it.
 */
public class GameConfig {
    public static int money = 3000;
    public static boolean soundEnabled = true;
}
