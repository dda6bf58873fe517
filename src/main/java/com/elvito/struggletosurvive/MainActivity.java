/*
 * Implements PlatformBridge for the game on Android. Calls from the game arrive on the render
 * thread. Work that touches Android views is moved to the UI thread with runOnUiThread. Dialog
 * answers come back to the render thread through Gdx.app.postRunnable, so game code keeps running
 * on that one thread. The saved values are loaded before MainGame is built, so its statics hold
 * them from the first frame.
 */
package com.elvito.struggletosurvive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The Android start: loads the saved progress, runs MainGame, and serves the game's platform
 * calls. There is no ad or leaderboard SDK: those calls are stand-ins that only log what was
 * asked.
 */
public class MainActivity extends AndroidApplication implements PlatformBridge {
	private static final String TAG = "PlatformBridge";
	private MainGame game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences are opened before both loads. The game is created only after the loads, and
		// initialize then starts libGDX with the default configuration.
		SaveData.openPreferences(this);
		SaveData.loadAll(this);
		SaveData.loadLevel(this);
		game = new MainGame(this);
		initialize(game, new AndroidApplicationConfiguration());
	}

	@Override
	public void onBackPressed() {
		// The back key arrives on the UI thread. Posting it makes dispatchScreen run on the render
		// thread between frames, where screen changes are made.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				game.dispatchScreen();
			}
		});
	}

	/*
	 * Saving: each call follows the change its caller has just made.
	 */
	@Override
	public void saveMoney() {
		SaveData.saveMoney(this);
	}

	@Override
	public void saveSettings() {
		SaveData.saveSettings(this);
	}

	@Override
	public void saveLevel() {
		SaveData.saveLevel(this);
	}

	@Override
	public void saveScore(int level) {
		SaveData.saveScore(this, level);
	}

	@Override
	public void saveStar(int level) {
		SaveData.saveStar(this, level);
	}

	@Override
	public void saveAchievement(int index) {
		SaveData.saveAchievement(this, index);
	}

	@Override
	public void saveAchievementCounters() {
		SaveData.saveAchievementCounters(this);
	}

	/*
	 * Dialogs and toasts: made on the UI thread; the answer runs on the game's render thread.
	 */
	@Override
	public void showConfirmDialog(final DialogCallback callback, final String title, final String message, final String yes, final String no) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One listener serves both buttons and tells them apart by which.
				DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						// onClick runs on the UI thread, so the answer is posted to run on the
						// render thread.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// Any button other than the positive one, which here means the
								// negative one, runs onCancel.
								if (which == DialogInterface.BUTTON_POSITIVE) callback.onConfirm();
								else callback.onCancel();
							}
						});
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(yes, answer);
				// When no is null, the dialog has only the yes button.
				if (no != null) builder.setNegativeButton(no, answer);
				builder.show();
			}
		});
	}

	@Override
	public void showToast(final String text, final int duration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// duration goes straight to Toast, so it must be one of Toast's length constants.
				Toast.makeText(MainActivity.this, text, duration).show();
			}
		});
	}

	@Override
	public void confirmExit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("Exit")
						.setMessage("Do you want to exit?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Yes finishes the activity. No has no listener and only closes
								// the dialog.
								finish();
							}
						})
						.setNegativeButton("No", null)
						.show();
			}
		});
	}

	/*
	 * Sharing and the store.
	 */
	@Override
	public void shareScore(int totalScore) {
		// The plain text goes through the system chooser, so the user picks the app to share it
		// with.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "My total score is " + totalScore + "!");
		startActivity(Intent.createChooser(intent, "Share"));
	}

	@Override
	public void openRateApp() {
		// The store link is built from this app's own package name.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	@Override
	public void openMoreGames() {
		// The search term is the package name up to its last dot. For a package a.b.c, it searches
		// for a.b.
		String publisher = getPackageName().substring(0, getPackageName().lastIndexOf('.'));
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + publisher)));
	}

	/*
	 * Stand-ins for the leaderboard and ad SDKs, which are not here: they log what was asked.
	 */
	@Override
	public void submitScore(int totalScore) {
		log(TAG, "leaderboard: submit total score " + totalScore);
	}

	@Override
	public void showBannerAd() {
		log(TAG, "ads: show banner");
	}

	@Override
	public void hideBannerAd() {
		log(TAG, "ads: hide banner");
	}

	@Override
	public void onMenuShown() {
		log(TAG, "ads: menu shown");
	}

	@Override
	public void onLevelEnd() {
		log(TAG, "ads: level end");
	}

	@Override
	public void openPrivacyPolicy() {
		log(TAG, "ads: privacy policy");
	}

	@Override
	public void resumeGame() {
		// Only writes a log line; nothing is resumed here.
		log(TAG, "ads: interstitial");
	}
}
