/*
 * Persists money, sound settings, per-level stars and best scores, the unlocked level, claimed
 * rewards and item-use counters in an Android SharedPreferences file named "DATA". It reads into
 * and writes from static fields of GameConfig, LevelConfig and Sounds. openPreferences must run
 * first, because every other method uses the static prefs field. When reading throws, which
 * SharedPreferences does when a key holds a value of another type, each load method falls back to
 * writing the current in-memory values. Every save commits synchronously.
 */
package com.elvito.struggletosurvive;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.List;

public class SaveData {
	/**
	 * Null until openPreferences runs.
	 */
	public static SharedPreferences prefs;

	public static void openPreferences(MainActivity activity) {
		prefs = activity.getSharedPreferences("DATA", Context.MODE_PRIVATE);
	}

	public static void loadAll(MainActivity activity) {
		loadMoney(activity);
		loadSettings(activity);

		// The star and score lists are padded to 50 entries only when empty. loadStars and
		// loadScores replace entries with set and need all 50 indices to exist. A second call
		// leaves the existing entries as they are.
		if (LevelConfig.levelStars.size() == 0) {
			for (int i = 0; i < 50; i++) {
				LevelConfig.levelStars.add("0");
				LevelConfig.bestScores.add(0);
			}
 		}

		loadStars(activity);
		loadScores(activity);
		// A fresh array of 15 false values, replaced on every loadAll, so it exists before
		// loadAchievements fills it by index.
		LevelConfig.rewardsClaimed = new boolean[15];
		loadAchievements(activity);
		loadAchievementCounters(activity);

	}

	/*
	 * Money
	 */
	public static void loadMoney(Context context) {
		try {
			// 3000 is the starting money when the key has never been written.
			GameConfig.money = prefs.getInt("MONEY", 3000);
		} catch (Exception e) {
			// If MONEY is stored as another type, getInt throws and the current in-memory money
			// overwrites it.
			saveMoney(context);
		}
	}

	public static void saveMoney(Context context) {
		Editor editor = prefs.edit();
		editor.putInt("MONEY", GameConfig.money);
		editor.commit();
	}

	/*
	 * Settings
	 */
	public static void loadSettings(Context context) {
		try {
			Sounds.musicOn = prefs.getBoolean("MUSIC", true);
			Sounds.soundOn = prefs.getBoolean("SOUND", true);
			Sounds.vibrateOn = prefs.getBoolean("VIBRATE", true);
		} catch (Exception e) {
			saveSettings(context);
		}
	}

	public static void saveSettings(Context context) {
		Editor editor = prefs.edit();
		editor.putBoolean("MUSIC", Sounds.musicOn);
		editor.putBoolean("SOUND", Sounds.soundOn);
		editor.putBoolean("VIBRATE", Sounds.vibrateOn);
		editor.commit();
	}

	/*
	 * Stars
	 */
	public static void loadStars(Context context) {
		for (int i = 0; i < 50; i++) {
			try {
				// Stars are stored as strings, "0" when absent. On the first failing key,
				// saveStars rewrites all 50 from the in-memory list and the loop stops. Entries
				// before that index already hold stored values, and the later entries keep their
				// in-memory values.
				LevelConfig.levelStars.set(i, prefs.getString("STAR" + i, "0"));
			} catch (Exception e) {
				saveStars(context);
				break;
			}
		}
	}

	public static void saveStars(Context context) {
		Editor editor = prefs.edit();
		// levelStars needs at least 50 entries, or get throws.
		for (int i = 0; i < 50; i++) {
			editor.putString("STAR" + i, LevelConfig.levelStars.get(i));
		}
		editor.commit();
	}

	/**
	 * level must be 0 to 49.
	 */
	public static void saveStar(Context context, int level) {
		Editor editor = prefs.edit();
		// Writes only this level's key, leaving the other 49 untouched.
		editor.putString("STAR" + level, LevelConfig.levelStars.get(level));
		editor.commit();
	}

	/*
	 * Scores
	 */
	public static List<Integer> loadScores(Context context) {
		for (int i = 0; i < 50; i++) {
			try {
				LevelConfig.bestScores.set(i, prefs.getInt("SCORE" + i, 0));
			} catch (Exception e) {
				saveScores(context);
				break;
			}
		}
		// Returns the same shared list that was just filled, not a copy.
		return LevelConfig.bestScores;

	}

	public static void saveScores(Context context) {
		Editor editor = prefs.edit();
		for (int i = 0; i < 50; i++) {
			editor.putInt("SCORE" + i, LevelConfig.bestScores.get(i));
		}
		editor.commit();
	}

	public static void saveLevel(Context context) {
		Editor editor = prefs.edit();
		editor.putInt("LEVEL", LevelConfig.unlockedLevel);
		editor.commit();
	}

	public static void saveScore(Context context, int level) {
		Editor editor = prefs.edit();
		editor.putInt("SCORE" + level, LevelConfig.bestScores.get(level));
		editor.commit();
	}

	public static void loadLevel(Context context) {
		try {
			LevelConfig.unlockedLevel = prefs.getInt("LEVEL", 0);
		} catch (Exception e) {
			saveLevel(context);
		}
	}

	/*
	 * Achievements
	 */
	public static void loadAchievements(Context context) {
		Editor editor = prefs.edit();
		
		for (int i = 0; i < 15; i++) {
			try {
				LevelConfig.rewardsClaimed[i] = prefs.getBoolean("ACHI_REC" + i, false);
			} catch (Exception e) {
				saveAchievements(context);
				break;
			}
		}

		editor.commit();
		
 	}

	public static void saveAchievements(Context context) {
		Editor editor = prefs.edit();
		for (int i = 0; i < 15; i++) {
			editor.putBoolean("ACHI_REC" + i, LevelConfig.rewardsClaimed[i]);
		}
		editor.commit();
 	}

	/**
	 * achi must be 0 to 14, or the array access throws.
	 */
	public static void saveAchievement(Context context, int achi) {
		Editor editor = prefs.edit();
		editor.putBoolean("ACHI_REC" + achi, LevelConfig.rewardsClaimed[achi]);
		editor.commit();
	}

	public static void saveAchievementCounters(Context context) {
		Editor editor = prefs.edit();
		// Counters 0, 1 and 2 map to sandClockUses, magicSmokeUses and strengthWaterUses.
		// loadAchievementCounters must use the same mapping.
		editor.putInt("ACHI_COUNTER0", LevelConfig.sandClockUses);
		editor.putInt("ACHI_COUNTER1", LevelConfig.magicSmokeUses);
		editor.putInt("ACHI_COUNTER2", LevelConfig.strengthWaterUses);
		editor.commit();
			}

	public static void loadAchievementCounters(Context context) {
		try {
			LevelConfig.sandClockUses = prefs.getInt("ACHI_COUNTER0", 0);
			LevelConfig.magicSmokeUses = prefs.getInt("ACHI_COUNTER1", 0);
			LevelConfig.strengthWaterUses = prefs.getInt("ACHI_COUNTER2", 0);
		} catch (Exception e) {
			saveAchievementCounters(context);
		}
	}

	public static void noOp(int i) {
	}
}
