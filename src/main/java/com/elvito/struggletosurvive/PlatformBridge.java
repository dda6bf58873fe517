/*
 * Gathers every call the game makes outside libGDX behind one interface. The core code then
 * doesn't depend on Android, and tests can mock it, as HeadlessGame does.
 */
package com.elvito.struggletosurvive;

/**
 * What the game asks of the platform: saving, dialogs, toasts, sharing, store pages and ads.
 * MainGame forwards its calls here.
 */
public interface PlatformBridge {
    void resumeGame();

    void openRateApp();

    void openMoreGames();

    /**
     * Saves the coin balance.
     */
    void saveMoney();

    /**
     * Saves the settings.
     */
    void saveSettings();

    void showBannerAd();

    void hideBannerAd();

    void confirmExit();

    /**
     * When the user answers, callback gets one of its two methods. A null no asks for a dialog
     * with only the yes button.
     */
    void showConfirmDialog(DialogCallback callback, String title, String message, String yes, String no);

    void submitScore(int totalScore);

    /**
     * Saves the unlocked level.
     */
    void saveLevel();

    void openPrivacyPolicy();

    /**
     * Saves reward index as claimed.
     */
    void saveAchievement(int index);

    /**
     * Saves the item counters.
     */
    void saveAchievementCounters();

    /**
     * Saves the best score of a level.
     */
    void saveScore(int level);

    /**
     * Saves the stars of a level.
     */
    void saveStar(int level);

    void showToast(String text, int duration);

    void shareScore(int totalScore);

    void onMenuShown();

    void onLevelEnd();
}
