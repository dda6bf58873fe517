package com.elvito.struggletosurvive.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.elvito.struggletosurvive.GameConfig;
import com.elvito.struggletosurvive.LevelConfig;
import com.elvito.struggletosurvive.MainGame;

/**
 * Stands in for the phone: runs the real MainGame in an 800x480 desktop window, with DesktopBridge
 * in place of the phone's services. Android's storage is not here, so progress starts as on a
 * fresh install and is not kept.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		freshSave();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("MainGame");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new MainGame(new DesktopBridge()), config);
	}

	/**
	 * The state SaveData.loadAll gives on a fresh install: 3000 coins, no stars, no scores, no
	 * rewards claimed, the first level open.
	 */
	public static void freshSave() {
		GameConfig.money = 3000;
		LevelConfig.unlockedLevel = 0;
		LevelConfig.levelStars.clear();
		LevelConfig.bestScores.clear();
		for (int i = 0; i < 50; i++) {
			LevelConfig.levelStars.add("0");
			LevelConfig.bestScores.add(0);
		}
		LevelConfig.rewardsClaimed = new boolean[15];
		LevelConfig.sandClockUses = LevelConfig.magicSmokeUses = LevelConfig.strengthWaterUses = 0;
	}
}
