package com.elvito.struggletosurvive.desktop;

import com.badlogic.gdx.Gdx;
import com.elvito.struggletosurvive.DialogCallback;
import com.elvito.struggletosurvive.PlatformBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Stands in for the phone's services on the desktop: dialogs are asked on the terminal, and every
 * other call (toasts, saving, sharing, store pages, ads, leaderboard) prints what was asked.
 */
public class DesktopBridge implements PlatformBridge {
	private final BufferedReader terminal = new BufferedReader(new InputStreamReader(System.in));

	/**
	 * Prints the dialog and reads the answer on its own thread, so the game keeps running; the
	 * chosen callback then runs on the render thread. No input counts as cancel.
	 */
	@Override
	public void showConfirmDialog(final DialogCallback callback, final String title, final String message, final String yes, final String no) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer;
				synchronized (terminal) {
					System.out.println("[" + title + "] " + message);
					System.out.println("Type \"" + yes + "\"" + (no != null ? " or \"" + no + "\"" : "") + ", then Enter:");
					try {
						answer = terminal.readLine();
					} catch (IOException e) {
						answer = null;
					}
				}
				final boolean confirmed = answer != null && answer.trim().equalsIgnoreCase(yes);
				System.out.println(confirmed ? "-> " + yes : "-> cancelled");
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (confirmed) callback.onConfirm();
						else callback.onCancel();
					}
				});
			}
		}).start();
	}

	private void say(String what) {
		System.out.println("[phone] " + what);
	}

	@Override
	public void showToast(String text, int duration) {
		say("toast: " + text);
	}

	@Override
	public void confirmExit() {
		showConfirmDialog(new DialogCallback() {
			@Override
			public void onConfirm() {
				Gdx.app.exit();
			}

			@Override
			public void onCancel() {
			}
		}, "Exit", "Do you want to exit?", "Yes", "No");
	}

	@Override
	public void saveMoney() {
		say("save coins");
	}

	@Override
	public void saveSettings() {
		say("save settings");
	}

	@Override
	public void saveLevel() {
		say("save unlocked level");
	}

	@Override
	public void saveScore(int level) {
		say("save score of level " + (level + 1));
	}

	@Override
	public void saveStar(int level) {
		say("save stars of level " + (level + 1));
	}

	@Override
	public void saveAchievement(int index) {
		say("save reward " + (index + 1) + " claimed");
	}

	@Override
	public void saveAchievementCounters() {
		say("save item counters");
	}

	@Override
	public void shareScore(int totalScore) {
		say("share total score " + totalScore);
	}

	@Override
	public void openRateApp() {
		say("open the store page");
	}

	@Override
	public void openMoreGames() {
		say("open the store's more games");
	}

	@Override
	public void submitScore(int totalScore) {
		say("leaderboard: submit " + totalScore);
	}

	@Override
	public void showBannerAd() {
		say("ads: show banner");
	}

	@Override
	public void hideBannerAd() {
		say("ads: hide banner");
	}

	@Override
	public void onMenuShown() {
		say("ads: menu shown");
	}

	@Override
	public void onLevelEnd() {
		say("ads: level end");
	}

	@Override
	public void openPrivacyPolicy() {
		say("ads: privacy policy");
	}

	@Override
	public void resumeGame() {
		say("ads: interstitial");
	}
}
