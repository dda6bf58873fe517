/*
 * Opens the rewards list from the menu and claims rows by scrolling each into view and tapping its
 * button, then checks coins, the claimed flags and the bridge's save and toast calls. A payment
 * shows as money rising above its value before the tap. Each condition comes from static progress
 * fields (stars, item counters, menuSeconds) set before the list opens; after changing them, the
 * second test opens the list again with showAchievements.
 */
package com.elvito.struggletosurvive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.junit.Test;

public class RewardsTest extends HeadlessGame {

    private void openRewards() {
        tap(40, 40);
        // Screen 6 is the rewards list.
        assertEquals(6, GameState.currentScreen);
    }

    /** Scrolls row i into view and taps its claim button. */
    private void claim(int i) {
        // The pane must be the stage root's first child and row i the i-th child of its table, so
        // the list's layout order is relied on here.
        ScrollPane pane = (ScrollPane) ((Stage) Gdx.input.getInputProcessor()).getRoot().getChild(0);
        Group row = (Group) ((Table) pane.getActor()).getChild(i);
        pane.scrollTo(row.getX(), row.getY(), row.getWidth(), row.getHeight());
        // Applying the scroll at once and then drawing a frame puts the row at its new place
        // before the tap, which is aimed at the row's third child.
        pane.updateVisualScroll();
        frame();
        tap(row.getChild(2));
    }

    @Test
    public void anAchievedRewardPaysOnceAndAClaimedOneSaysSo() {
        for (int i = 0; i < 5; i++) LevelConfig.levelStars.set(i, "3");
        openRewards();
        claim(1);
        // Five three-star levels fulfil reward 1, which pays 300 on top of the starting 3000.
        assertEquals(3300, GameConfig.money);
        assertTrue(LevelConfig.rewardsClaimed[1]);
        verify(bridge).saveAchievement(1);
        verify(bridge).saveMoney();
        // The duration 1 is Toast.LENGTH_LONG; the repeated claim below uses 0,
        // Toast.LENGTH_SHORT.
        verify(bridge).showToast("Xin chúc mừng bạn đã nhận được 300 xu!", 1);

        claim(1);
        assertEquals(3300, GameConfig.money);
        verify(bridge).showToast("Bạn đã nhận quà này rồi mà ^^!", 0);
    }

    @Test
    public void eachRewardPaysOnlyWhenItsConditionHolds() {
        GameState.menuSeconds = 3599;
        for (int i = 5; i < 10; i++) LevelConfig.levelStars.set(i, "3");
        for (int i = 10; i < 14; i++) LevelConfig.levelStars.set(i, "3");
        LevelConfig.levelStars.set(14, "2");
        for (int i = 4; i <= 10; i++) LevelConfig.rewardsClaimed[i] = true;
        LevelConfig.sandClockUses = 10;
        LevelConfig.magicSmokeUses = 9;
        LevelConfig.strengthWaterUses = 11;
        openRewards();
        // Of the 15 rows only 2, 12 and 14 pay; rows 4 to 10 are already claimed, and rows 0 and
        // 11 pay only in the second pass.
        boolean[] pays = {false, false, true, false, false, false, false, false, false, false, false, false, true, false, true};
        for (int i = 0; i < 15; i++) {
            int before = GameConfig.money;
            claim(i);
            assertEquals("reward " + i, pays[i], GameConfig.money > before);
        }
        assertFalse(LevelConfig.rewardsClaimed[11]);
        verify(bridge, never()).saveAchievement(0);

        // Between the passes only menuSeconds goes from 3599 to 3600 and rewards 1 and 3 become
        // claimed; after that, rewards 0 and 11 pay.
        GameState.menuSeconds = 3600;
        LevelConfig.rewardsClaimed[1] = LevelConfig.rewardsClaimed[3] = true;
        game.showAchievements();
        frame();
        claim(0);
        claim(11);
        assertTrue(LevelConfig.rewardsClaimed[0] && LevelConfig.rewardsClaimed[11]);
        verify(bridge).saveAchievement(11);
    }
}
