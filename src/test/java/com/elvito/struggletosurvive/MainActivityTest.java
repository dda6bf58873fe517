/*
 * Starts MainActivity under Robolectric and reaches MainGame through the activity's application
 * listener, so the game's save, dialog and toast calls run on the Android side rather than on a
 * mock. ShadowAndroidGraphics replaces the GL check, and it takes hold only because the libGDX
 * Android backend package is listed as instrumented. Game state lives in static fields, so a later
 * start() in the same test reads storage back into the same fields the test checks. Work the
 * activity posts for the game runs only when runPosted drains it, and the dialog and back-key
 * tests need that before their callbacks or dialogs appear.
 */
package com.elvito.struggletosurvive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Toast;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * MainActivity started as Android starts it: progress saved through the game's calls is there
 * after a new start, and its dialogs, toasts and back key answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MainActivityTest {

    private static MainActivity start() {
        // setup() takes the activity through create, start, resume and becoming visible, so the
        // game is created and its saved state loaded before this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainGame gameOf(MainActivity activity) {
        // The cast holds only while MainActivity initializes with a MainGame; every test reaches
        // the game's platform methods through it.
        return (MainGame) activity.getApplicationListener();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The dialog delivers its button listener and its dismissal as messages on the main
        // looper, so until the looper idles the answer has not reached the activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what was posted to the render thread, which does not run here. */
    private static void runPosted(MainActivity activity) {
        // A copy is run and the live list is cleared first, so a runnable that posts again lands
        // in the cleared list for a later call instead of joining the list being iterated.
        Array<Runnable> posted = new Array<>(activity.getRunnables());
        activity.getRunnables().clear();
        for (Runnable runnable : posted) runnable.run();
    }

    @Test
    public void progressSavedThroughTheGameIsThereAfterANewStart() {
        MainActivity activity = start();
        // Robolectric gives each test empty storage, so the first start loads the fresh-install
        // values: 3000 coins and 50 star entries.
        assertEquals(3000, GameConfig.money);
        assertEquals(50, LevelConfig.levelStars.size());
        MainGame game = gameOf(activity);

        // Each value is changed and then saved by its own call, so each assert after the restart
        // checks one save method.
        GameConfig.money = 1234;
        game.saveMoney();
        Sounds.musicOn = false;
        Sounds.vibrateOn = false;
        game.saveSettings();
        LevelConfig.unlockedLevel = 7;
        game.saveLevel();
        LevelConfig.levelStars.set(6, "2");
        game.saveStar(6);
        LevelConfig.bestScores.set(6, 650);
        game.saveScore(6);
        LevelConfig.rewardsClaimed[4] = true;
        game.saveAchievement(4);
        LevelConfig.sandClockUses = 3;
        game.saveAchievementCounters();

        // Every saved field is set to another value, so the asserts below pass only if the second
        // start reads them from storage; soundOn is never turned off, so it checks that
        // saveSettings kept it on.
        GameConfig.money = 0;
        Sounds.musicOn = Sounds.vibrateOn = true;
        LevelConfig.unlockedLevel = 0;
        LevelConfig.levelStars.set(6, "0");
        LevelConfig.bestScores.set(6, 0);
        LevelConfig.sandClockUses = 0;
        start();

        assertEquals(1234, GameConfig.money);
        assertFalse(Sounds.musicOn);
        assertFalse(Sounds.vibrateOn);
        assertTrue(Sounds.soundOn);
        assertEquals(7, LevelConfig.unlockedLevel);
        assertEquals("2", LevelConfig.levelStars.get(6));
        assertEquals(650, (int) LevelConfig.bestScores.get(6));
        assertTrue(LevelConfig.rewardsClaimed[4]);
        assertFalse(LevelConfig.rewardsClaimed[5]);
        assertEquals(3, LevelConfig.sandClockUses);
    }

    @Test
    public void dialogAnswersRunTheirCallbackOnTheRenderThread() {
        MainActivity activity = start();
        DialogCallback callback = mock(DialogCallback.class);

        gameOf(activity).showConfirmDialog(callback, "Buy item", "Sure?", "Buy", "No");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sure?", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Pressing the button only posts the callback, so it has not run until runPosted drains
        // it.
        verify(callback, never()).onConfirm();
        runPosted(activity);
        verify(callback).onConfirm();
        verify(callback, never()).onCancel();

        // The same mock is reused: onCancel must now have run once, while onConfirm stays at the
        // one call counted above.
        gameOf(activity).showConfirmDialog(callback, "Buy item", "Sure?", "Buy", "No");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        runPosted(activity);
        verify(callback).onCancel();

        // With no "no" answer there is one button only.
        gameOf(activity).showConfirmDialog(callback, "Locked", "Choose another stage.", "Close", null);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void toastShowsItsText() {
        MainActivity activity = start();
        gameOf(activity).showToast("Reward claimed", Toast.LENGTH_LONG);
        assertEquals("Reward claimed", ShadowToast.getTextOfLatestToast());
        // Toast.LENGTH_LONG passes through unchanged as the toast's duration.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void backKeyOnTheMenuAsksToExitAndYesFinishes() {
        MainActivity activity = start();
        // Screen 1 is the menu, the value MenuTest waits for once the menu opens.
        GameState.currentScreen = 1;
        activity.onBackPressed();
        // The back key only posts its work, so no dialog exists until the posted runnable runs.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        runPosted(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Yes finishes the activity, not only the dialog.
        assertTrue(activity.isFinishing());
    }
}
