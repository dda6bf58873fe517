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
    void shareOnFacebook();

    /**
     * Saves the settings.
     */
    void pauseGame();

    void showBannerAd();

    void hideBannerAd();

    void confirmExit();

    void showConfirmDialog(DialogCallback callback, String title, String message, String yes, String no);

    void setScreenMode(int totalScore);

    /**
     * Saves the unlocked level.
     */
    void openGameLink();

    void openPrivacyPolicy();

    /**
     * Saves reward i as claimed.
     */
    void setEffectState(int i);

    /**
     * Saves the item counters.
     */
    void openLeaderboard();

    /**
     * Saves the best score of a level.
     */
    void unlockItem(int level);

    /**
     * Saves the stars of a level.
     */
    void setMusicState(int level);

    void showToast(String text, int duration);

    void shareScore(int totalScore);

    void onMenuShown();

    void onLevelEnd();
}
