package com.elvito.struggletosurvive;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import com.elvito.struggletosurvive.menu.AchievementScreen;
import com.elvito.struggletosurvive.menu.GameScreen;
import com.elvito.struggletosurvive.menu.LoadingScreen;
import com.elvito.struggletosurvive.menu.MenuScreen;
import com.elvito.struggletosurvive.menu.ShopScreen;
import com.elvito.struggletosurvive.menu.SplashScreen;
import com.elvito.struggletosurvive.menu.StageSelectScreen;
import com.elvito.struggletosurvive.menu.StageSelectScreen2;

/**
 * Screens are created once, in the constructor. lastPower records the shown screen: 1 MenuScreen,
 * 2 StageSelectScreen2, 3 StageSelectScreen, 4 ShopScreen, 5 GameScreen, 6 AchievementScreen.
 */
public class MainGame extends Game {
    private SplashScreen introScreen;
    private LoadingScreen menuScreen;
    private MenuScreen stageScreen;
    private AchievementScreen winScreen;
    private GameScreen gameScreen;
    private StageSelectScreen settingsScreen;
    private StageSelectScreen2 shopScreen;
    private ShopScreen achievementScreen;

    private Screen pausedScreen = null;
    public PlatformBridge platform;

    /**
     * Leaves platform null, so every method that forwards to platform throws when built this way.
     */
    public MainGame() {
        createScreens();
    }

    public MainGame(PlatformBridge platform) {
        this.platform = platform;
        createScreens();
    }

    public void createScreens() {
        this.menuScreen = new LoadingScreen(this);
        this.stageScreen = new MenuScreen(this);
        this.shopScreen = new StageSelectScreen2(this);
        this.settingsScreen = new StageSelectScreen(this);
        this.achievementScreen = new ShopScreen(this);
        this.gameScreen = new GameScreen(this);
        this.introScreen = new SplashScreen(this);
        this.winScreen = new AchievementScreen(this);
    }

    @Override
    public void create() {
        // pausedScreen is set only between pause() and resume(). A create() in that window returns
        // to it, otherwise it starts on the loading screen.
        if (pausedScreen != null) {
            setScreen(pausedScreen);
        } else {
            setScreen(menuScreen);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void pause() {
        // The current screen is captured before Game.pause forwards the pause to it.
        pausedScreen = getScreen();
        super.pause();
    }

    @Override
    public void resume() {

        pausedScreen = null;
        super.resume();
    }

    @Override
    public void resize(int width, int height) {

        super.resize(width, height);
    }

    public void showMenu() {
        // The switch is posted, so it runs on the render thread at the start of the next frame
        // rather than during the caller's frame.
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GameState.lastPower = 1;
                setScreen(stageScreen);
            }
        });
    }

    public void showStage() {

        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GameState.lastPower = 2;
                setScreen(shopScreen);
            }
        });
    }

    public void showShop() {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GameState.lastPower = 3;
                setScreen(settingsScreen);
            }
        });
    }

    public void showSettings() {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GameState.lastPower = 4;
                setScreen(achievementScreen);
            }
        });
    }

    /**
     * Levels 0, 3, 12, 20, 25, 30 and 40 show an intro image first. Every other level goes
     * straight to the game. This switch runs immediately and is not posted, and the intro path
     * leaves lastPower unchanged.
     */
    public void showIntro() {
        switch (LevelConfig.level) {
            case 0:
                introScreen.setImagePath("images/intros/intro1.jpg");
                setScreen(introScreen);
                break;

            case 3:
                introScreen.setImagePath("images/intros/intro2.jpg");
                setScreen(introScreen);
                break;

            case 12:
                introScreen.setImagePath("images/intros/intro3.jpg");
                setScreen(introScreen);
                break;

            case 20:
                introScreen.setImagePath("images/intros/intro4.jpg");
                setScreen(introScreen);
                break;

            case 25:
                introScreen.setImagePath("images/intros/intro5.jpg");
                setScreen(introScreen);
                break;

            case 30:
                introScreen.setImagePath("images/intros/intro6.jpg");
                setScreen(introScreen);
                break;

            case 40:
                introScreen.setImagePath("images/intros/intro7.jpg");
                setScreen(introScreen);
                break;
            default:
                // gameScreen is non-null after createScreens, so each entry builds a fresh
                // GameScreen in place of the previous one.
                if (gameScreen != null) {
                    gameScreen = new GameScreen(this);
                }

                GameState.lastPower = 5;
                setScreen(gameScreen);

                break;
        }
    }

    /**
     * Same as the default branch of showIntro but skips the intro, and it switches synchronously.
     */
    public void showGameNormal() {
        if (gameScreen != null) {
            gameScreen = new GameScreen(this);
        }

        GameState.lastPower = 5;
        setScreen(gameScreen);

        Gdx.app.log("ShowGameNormal", "Clicked");
    }

    public void showWinScreen() {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GameState.lastPower = 6;
                setScreen(winScreen);
            }
        });
    }

    /**
     * This method and the ones below only pass their arguments unchanged to platform.
     */
    public void showInterstitial() {
        platform.resumeGame();
    }

    public void hideBanner() {
        platform.openRateApp();
    }

    public void showRewardAd() {
        platform.openMoreGames();
    }

    public void shareScore() {
        platform.shareOnFacebook();
    }

    public void rateApp() {
        platform.pauseGame();
    }

    public void openLeaderboard() {
        platform.showBannerAd();
    }

    public void signIn() {
        platform.hideBannerAd();
    }

    public void showAchievements() {
        platform.confirmExit();
    }

    public void submitResult(DialogCallback d1, String s, String s1, String s2, String s3) {
        platform.showConfirmDialog(d1, s, s1, s2, s3);
    }

    public void unlockAchievement(int i1) {
        platform.setScreenMode(i1);
    }

    public void requestLogin() {
        platform.openGameLink();
    }

    public void signOut() {
        platform.openPrivacyPolicy();
    }

    public void reportScore(int i1) {
        platform.setEffectState(i1);
    }

    public void resetProgress() {
        platform.openLeaderboard();
    }

    public void showAdForLevel(int i1) {
        platform.unlockItem(i1);
    }

    public void showBannerAt(int i1) {
        platform.setMusicState(i1);
    }

    public void reportAchievementProgress(String s, int i1) {
        platform.showToast(s, i1);
    }

    public void trackEvent(int i1) {
        platform.shareScore(i1);
    }

    // Acts on the screen recorded in GameState.lastPower.
    public void dispatchScreen() {
        // Steps back one level from the screen recorded in lastPower. Example: at 4 it calls
        // showShop, which sets 3. At 3 it goes to 2, and at 2 it goes to 1. In the game (5) it
        // delegates to GameScreen.handleBack, and at 1 it calls platform.confirmExit.
        switch (GameState.lastPower) {
            case 6:
                showWinScreen();
                break;
            case 5:
                gameScreen.handleBack();
                break;

            case 4:
                showShop();
                break;

            case 3:
                showStage();
                break;

            case 2:
                showMenu();
                break;
            case 1:
                showAchievements();
                break;

            // 0, or any unrecorded value, does nothing.
            default:
                break;
        }
    }


}
