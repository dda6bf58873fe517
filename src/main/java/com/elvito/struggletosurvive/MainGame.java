/*
 * Owns the game's screens and switches between them, and forwards platform requests to a
 * PlatformBridge supplied by the host. createScreens builds the screens, and the show methods
 * record a screen number in GameState.currentScreen before calling setScreen, so dispatchScreen
 * can later act on whichever screen is recorded. The menu, stage, level, shop and achievement
 * switches are posted with Gdx.app.postRunnable and run on the render thread before the next
 * frame, while showIntro and showGameNormal switch at once. pause remembers the shown screen, and
 * create restores it when one was remembered.
 */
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
 * Screens are created once, in the constructor. currentScreen records the shown screen: 1 MenuScreen,
 * 2 StageSelectScreen2, 3 StageSelectScreen, 4 ShopScreen, 5 GameScreen, 6 AchievementScreen.
 */
public class MainGame extends Game {
    private SplashScreen introScreen;
    private LoadingScreen loadingScreen;
    private MenuScreen menuScreen;
    private AchievementScreen achievementScreen;
    private GameScreen gameScreen;
    private StageSelectScreen levelScreen;
    private StageSelectScreen2 stageScreen;
    private ShopScreen shopScreen;

    /**
     * Set by pause and cleared by resume. create reads it to choose between the remembered screen
     * and the loading screen.
     */
    private Screen pausedScreen = null;
    /**
     * Null when the no-argument constructor is used; every forwarding method below then throws
     * NullPointerException.
     */
    public PlatformBridge platform;

    public MainGame() {
        createScreens();
    }

    public MainGame(PlatformBridge platform) {
        this.platform = platform;
        createScreens();
    }

    /**
     * Each call builds new screen objects and replaces the fields. The screens held before are not
     * disposed here.
     */
    public void createScreens() {
        this.loadingScreen = new LoadingScreen(this);
        this.menuScreen = new MenuScreen(this);
        this.stageScreen = new StageSelectScreen2(this);
        this.levelScreen = new StageSelectScreen(this);
        this.shopScreen = new ShopScreen(this);
        this.gameScreen = new GameScreen(this);
        this.introScreen = new SplashScreen(this);
        this.achievementScreen = new AchievementScreen(this);
    }

    @Override
    public void create() {
        // A screen remembered by pause is shown again. On a fresh start the loading screen is
        // shown first.
        if (pausedScreen != null) {
            setScreen(pausedScreen);
        } else {
            setScreen(loadingScreen);
        }
    }

    @Override
    public void dispose() {
        // Game.dispose only hides the current screen. None of the screens held in the fields is
        // disposed here.
        super.dispose();
    }

    @Override
    public void pause() {
        // Records the screen before Game.pause passes the pause on to it.
        pausedScreen = getScreen();
        super.pause();
    }

    @Override
    public void resume() {

        // Clearing the field means a later create starts at the loading screen instead of the
        // screen shown at pause time.
        pausedScreen = null;
        super.resume();
    }

    @Override
    public void resize(int width, int height) {

        // Game.resize forwards the new size to the current screen.
        super.resize(width, height);
    }

    public void showMenu() {
        // The runnable runs on the render thread at the start of the next frame. As a result,
        // currentScreen and the shown screen change together, after the current frame's input and
        // rendering.
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GameState.currentScreen = 1;
                setScreen(menuScreen);
            }
        });
    }

    public void showStage() {

        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GameState.currentScreen = 2;
                setScreen(stageScreen);
            }
        });
    }

    public void showLevels() {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GameState.currentScreen = 3;
                setScreen(levelScreen);
            }
        });
    }

    public void showShop() {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GameState.currentScreen = 4;
                setScreen(shopScreen);
            }
        });
    }

    /**
     * Levels 0, 3, 12, 20, 25, 30 and 40 show an intro image first. Every other level goes
     * straight to the game. This switch runs immediately and is not posted, and the intro path
     * leaves currentScreen unchanged.
     */
    public void showIntro() {
        // LevelConfig.level is read at call time, so it must already hold the chosen level.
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
                if (gameScreen != null) {
                    gameScreen = new GameScreen(this);
                }

                // Recording 5 here makes later back presses, routed through dispatchScreen, reach
                // the game screen.
                GameState.currentScreen = 5;
                setScreen(gameScreen);

                break;
        }
    }

    /**
     * Unlike the posted switches, this changes screen in the calling thread at once.
     */
    public void showGameNormal() {
        if (gameScreen != null) {
            gameScreen = new GameScreen(this);
        }

        GameState.currentScreen = 5;
        setScreen(gameScreen);

        Gdx.app.log("ShowGameNormal", "Clicked");
    }

    public void showAchievements() {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                GameState.currentScreen = 6;
                setScreen(achievementScreen);
            }
        });
    }

    public void showInterstitial() {
        platform.resumeGame();
    }

    public void hideBanner() {
        platform.openRateApp();
    }

    public void showRewardAd() {
        platform.openMoreGames();
    }

    public void saveMoney() {
        platform.saveMoney();
    }

    public void saveSettings() {
        platform.saveSettings();
    }

    public void showBannerAd() {
        platform.showBannerAd();
    }

    public void hideBannerAd() {
        platform.hideBannerAd();
    }

    public void confirmExit() {
        platform.confirmExit();
    }

    /**
     * The callback is handed to the platform together with the dialog texts and the two button
     * labels.
     */
    public void showConfirmDialog(DialogCallback callback, String title, String message, String yes, String no) {
        platform.showConfirmDialog(callback, title, message, yes, no);
    }

    public void submitScore(int totalScore) {
        platform.submitScore(totalScore);
    }

    public void saveLevel() {
        platform.saveLevel();
    }

    public void signOut() {
        platform.openPrivacyPolicy();
    }

    /**
     * index is passed through unchanged; its range is set by the platform side.
     */
    public void saveAchievement(int index) {
        platform.saveAchievement(index);
    }

    public void saveAchievementCounters() {
        platform.saveAchievementCounters();
    }

    public void saveScore(int level) {
        platform.saveScore(level);
    }

    public void saveStar(int level) {
        platform.saveStar(level);
    }

    public void showToast(String text, int duration) {
        platform.showToast(text, duration);
    }

    public void shareScore(int totalScore) {
        platform.shareScore(totalScore);
    }

    // Acts on the screen recorded in GameState.currentScreen.
    public void dispatchScreen() {
        // Steps back one level from the screen recorded in currentScreen. Example: at 4 it calls
        // showLevels, which sets 3. At 3 it goes to 2, and at 2 it goes to 1. In the game (5) it
        // delegates to GameScreen.handleBack, and at 1 it calls platform.confirmExit.
        switch (GameState.currentScreen) {
            // At 6 the achievements screen is posted again, so currentScreen stays 6.
            case 6:
                showAchievements();
                break;
            case 5:
                gameScreen.handleBack();
                break;

            case 4:
                showLevels();
                break;

            case 3:
                showStage();
                break;

            case 2:
                showMenu();
                break;
            case 1:
                confirmExit();
                break;

            // Any value outside 1 to 6 leaves the screen unchanged.
            default:
                break;
        }
    }


}
