package com.elvito.struggletosurvive;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.List;

/**
 * prefs is static. openPreferences must run before any load or save, otherwise they throw on a
 * null prefs.
 */
public class SaveData {
	public static SharedPreferences prefs;

	public static void openPreferences(MainActivity activity) {
		prefs = activity.getSharedPreferences("DATA", Context.MODE_PRIVATE);
	}

	public static void loadAll(MainActivity activity) {
		loadMoney(activity);
		loadSettings(activity);

		// The lists are filled with 50 defaults only when empty. This keeps the later set(i) calls
		// in range and stops repeated loadAll calls from growing the lists.
		if (LevelConfig.labels.size() == 0) {
			for (int i = 0; i < 50; i++) {
				LevelConfig.labels.add("0");
				LevelConfig.levelIds.add(0);
			}
 		}

		loadStars(activity);
		loadScores(activity);
		// Reset to 15 false entries before the stored flags are read.
		LevelConfig.flags = new boolean[15];
		loadAchievements(activity);
		loadAchievementCounters(activity);

	}

	/*
	 * Money
	 */
	public static void loadMoney(Context context) {
		// getInt throws when the key holds another type. The catch then overwrites it with the
		// current in-memory value. A missing key gives 3000.
		try {
			GameConfig.money = prefs.getInt("MONEY", 3000);
		} catch (Exception e) {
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
		// On the first mismatched entry, all 50 in-memory values are written back and reading
		// stops. Slots from that index on keep their in-memory values.
		for (int i = 0; i < 50; i++) {
			try {
				LevelConfig.labels.set(i, prefs.getString("STAR" + i, "0"));
			} catch (Exception e) {
				saveStars(context);
				break;
			}
		}
	}

	public static void saveStars(Context context) {
		Editor editor = prefs.edit();
		// labels needs at least 50 entries, or get throws.
		for (int i = 0; i < 50; i++) {
			editor.putString("STAR" + i, LevelConfig.labels.get(i));
		}
		editor.commit();
	}

	/**
	 * level must be 0 to 49.
	 */
	public static void saveStar(Context context, int level) {
		Editor editor = prefs.edit();
		editor.putString("STAR" + level, LevelConfig.labels.get(level));
		editor.commit();
	}

	/*
	 * Scores
	 */
	public static List<Integer> loadScores(Context context) {
		for (int i = 0; i < 50; i++) {
			try {
				LevelConfig.levelIds.set(i, prefs.getInt("SCORE" + i, 0));
			} catch (Exception e) {
				saveScores(context);
				break;
			}
		}
		return LevelConfig.levelIds;

	}

	/**
	 * commit writes synchronously. Its boolean result is ignored throughout.
	 */
	public static void saveScores(Context context) {
		Editor editor = prefs.edit();
		for (int i = 0; i < 50; i++) {
			editor.putInt("SCORE" + i, LevelConfig.levelIds.get(i));
		}
		editor.commit();
	}

	public static void saveLevel(Context context) {
		Editor editor = prefs.edit();
		editor.putInt("LEVEL", LevelConfig.stageIndex);
		editor.commit();
	}

	public static void saveScore(Context context, int level) {
		Editor editor = prefs.edit();
		editor.putInt("SCORE" + level, LevelConfig.levelIds.get(level));
		editor.commit();
	}

	/**
	 * loadAll does not call this method.
	 */
	public static void loadLevel(Context context) {
		try {
			LevelConfig.stageIndex = prefs.getInt("LEVEL", 0);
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
				LevelConfig.flags[i] = prefs.getBoolean("ACHI_REC" + i, false);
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
			editor.putBoolean("ACHI_REC" + i, LevelConfig.flags[i]);
		}
		editor.commit();
 	}

	public static void saveAchievement(Context context, int achi) {
		Editor editor = prefs.edit();
		editor.putBoolean("ACHI_REC" + achi, LevelConfig.flags[achi]);
		editor.commit();
	}

	public static void saveAchievementCounters(Context context) {
		Editor editor = prefs.edit();
		// Counters 0, 1 and 2 map to bonusCount, pendingCount and scoreIndex.
		// loadAchievementCounters must use the same mapping.
		editor.putInt("ACHI_COUNTER0", LevelConfig.bonusCount);
		editor.putInt("ACHI_COUNTER1", LevelConfig.pendingCount);
		editor.putInt("ACHI_COUNTER2", LevelConfig.scoreIndex);
		editor.commit();
			}

	public static void loadAchievementCounters(Context context) {
		try {
			LevelConfig.bonusCount = prefs.getInt("ACHI_COUNTER0", 0);
			LevelConfig.pendingCount = prefs.getInt("ACHI_COUNTER1", 0);
			LevelConfig.scoreIndex = prefs.getInt("ACHI_COUNTER2", 0);
		} catch (Exception e) {
			saveAchievementCounters(context);
		}
	}

	public static void noOp(int i) {
	}
}
