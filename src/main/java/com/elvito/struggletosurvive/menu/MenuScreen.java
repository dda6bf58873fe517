/*
 * Runs the main menu: a background, logo, play, side and exit buttons, the insect scene, and a
 * settings panel on a second stage. show builds a fresh camera, batch and both stages, then
 * buildUi adds the actors and listeners; hide frees them, so each show needs a matching hide.
 * Input goes to one stage at a time: the settings button moves it to the panel, and the panel's
 * hide button gives it back. GameState.menuOpen blocks the side buttons while a panel is open, and
 * the settings checkboxes write straight into the Sounds flags.
 */
package com.elvito.struggletosurvive.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elvito.struggletosurvive.Assets;
import com.elvito.struggletosurvive.GameState;
import com.elvito.struggletosurvive.LevelConfig;
import com.elvito.struggletosurvive.MainGame;
import com.elvito.struggletosurvive.Sounds;

public class MenuScreen implements Screen {

    /**
     * Decides whether render acts and draws the settings stage.
     */
    private boolean overlayVisible;
    private MainGame game;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    /**
     * stage holds the menu actors and runs the insect scene's actions; overlayStage holds only the
     * settings panel.
     */
    private Stage stage,overlayStage;
    /**
     * background comes from Assets, while logoTexture is loaded directly and owned by this screen,
     * which is why hide disposes only the logo.
     */
    private Texture background, logoTexture;
    private InsectOverlay insects;
    public MenuScreen(MainGame game) {
        this.game = game;
    }


    @Override
    public void render(float v) {
        // Draw order per frame: background in its own batch pass, then the stage actors, then the
        // insects in a second pass over them, then the panel. stage.act() must come before
        // insects.render, because the insect reset handshake relies on the actions running first.
        com.badlogic.gdx.Gdx.gl.glClearColor(0, 0, 0, 1);
        com.badlogic.gdx.Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); // 1️⃣ clear màn

        // Vẽ background trước
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(background, 0, 0, 800, 480);
        batch.end();

        // Vẽ stage mà không clear lại màn
        stage.act();
        stage.draw();           // act và draw nút play, bóng, logo...
        batch.begin();
        insects.render(batch, com.badlogic.gdx.Gdx.graphics.getDeltaTime());
        batch.end();
        // While the panel shows, the menu stage still acts and draws beneath it, so the insect
        // scene keeps moving behind the blur.
        if(overlayVisible){
            overlayStage.act();
            overlayStage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {

    }



    private void buildUi()
    {
        background = Assets.getTexture("images/menu/bg_main.jpg");

        // Logo
        logoTexture = new Texture(com.badlogic.gdx.Gdx.files.internal("images/menu/logo.png"));
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image logo = new Image(logoTexture);
        logo.setPosition(101.5f, 219f);
        stage.addActor(logo);

        // Play button
        TextureAtlas buttonsAtlas = Assets.getAtlas("images/buttons/buttons.atlas");
       final TextureRegionDrawable playUp = new TextureRegionDrawable(buttonsAtlas.findRegion("play_up"));
        final TextureRegionDrawable playDown = new TextureRegionDrawable(buttonsAtlas.findRegion("play_down"));
        final Image playButton = new Image(playUp);
        playButton.setPosition(335f, 80f);
        // The origin is the point the 0.9 press scale shrinks around.
        playButton.setOrigin(65f, 65f);
        stage.addActor(playButton);
        playButton.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                     int button) {
                // Extra pointers are claimed with true, so their touchUp comes back to this
                // listener and the matching check there ignores it.
                if (pointer > 0) return true;
                playButton.setScale(0.9f);
                playButton.setDrawable(playDown);
                Sounds.playButton();
                return super.touchDown(event, x, y, pointer, button);
            }
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) return;
                playButton.setScale(1f);
                playButton.setDrawable(playUp);
                game.showStage();
                super.touchUp(event, x, y, pointer, button);

            }
        });

        // Two side buttons from the regions button1 and button2, at x 10 and 75. The loop index is
        // copied into a final local so each listener knows which button it belongs to.
        for (int i = 0; i < 2; i++) {
            TextureAtlas.AtlasRegion buttonRegion = buttonsAtlas.findRegion("button" + (i + 1));
            final Image buttonImage = new Image(buttonRegion);
            buttonImage.setPosition(10 + i * 65, 10f);
            buttonImage.setOrigin(30f, 30);
            stage.addActor(buttonImage);
            final int index = i;
            buttonImage.addListener(new ClickListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // While GameState.menuOpen is set, presses do nothing, so a second panel
                    // cannot open over the first.
                    if (pointer > 0 || GameState.menuOpen) return true;
                    buttonImage.setScale(0.9f);
                    Sounds.playButton();
                    return super.touchDown(event, x, y, pointer, button);
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer > 0 || GameState.menuOpen) return;
                    // menuOpen is set before onMenuButton runs; for the settings panel, the hide
                    // button's touchDown clears it again.
                    GameState.menuOpen = true;
                    buttonImage.setScale(1f);
                    onMenuButton(index);
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }
        TextureAtlas.AtlasRegion exit = buttonsAtlas.findRegion("exit");

        final Image exitButton = new Image(exit);
        exitButton.setPosition(740f,420f);
        exitButton.setOrigin(30f, 30);
        stage.addActor(exitButton);
        exitButton.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0 ) return true;
                exitButton.setScale(0.9f);
                Sounds.playButton();
                return super.touchDown(event, x, y, pointer, button);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0 ) return;
                exitButton.setScale(1f);
                Sounds.vibrate(300);
                game.confirmExit();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        // The blur image is added to the panel first, so it is drawn beneath the title, the
        // checkboxes and the hide button.
        Texture blurTexture= Assets.getTexture("images/menu/bg_blur.png");

        Image blurImage=new Image(blurTexture);
        overlayStage.addActor(blurImage);

        TextureAtlas settingsAtlas = Assets.getAtlas("images/setting/setting.atlas");
        Image settingTitle = new Image(settingsAtlas.findRegion("caidat"));
        settingTitle.setPosition(104f,80f);
        overlayStage.addActor(settingTitle);
        final TextureRegionDrawable checkedDrawable = new TextureRegionDrawable(settingsAtlas.findRegion("box_checked"));
        final TextureRegionDrawable uncheckedDrawable = new TextureRegionDrawable(settingsAtlas.findRegion("box_uncheck"));
        // Snapshot of the three flags in checkbox order: vibrate, music, sound, placed top to
        // bottom at the heights in checkboxY. The array is final so the listeners can read and
        // update it.
        final boolean[] settingsStates = { Sounds.vibrateOn, Sounds.musicOn, Sounds.soundOn };

        float[] checkboxY = {285f, 205f, 125f};
        // Tạo vòng lặp để hiển thị
        for (int j = 0; j < checkboxY.length; j++) {
            Image checkbox = new Image(settingsStates[j] ? checkedDrawable : uncheckedDrawable);
            checkbox.setPosition(600, checkboxY[j]);
            checkbox.setOrigin(25, 30);
            overlayStage.addActor(checkbox);

            final int index = j;
            final Image checkboxImage = checkbox;

            checkbox.addListener(new ClickListener() {
                @Override
                public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer > 0 ) return true;
                    checkboxImage.setScale(0.9f);
                    Sounds.playButton();
                    return super.touchDown(event, x, y, pointer, button);
                }
                @Override
                public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer > 0 ) return ;
                    checkboxImage.setScale(1f);

                    // The image is picked from the state before the toggle, so a checked box
                    // becomes unchecked and the reverse. The matching Sounds flag is then flipped
                    // and copied back, so the next click picks the right image. Only the music
                    // toggle also refreshes the menu music.
                    checkboxImage.setDrawable(settingsStates[index] ? uncheckedDrawable : checkedDrawable);
                    switch (index) {
                        case 0: Sounds.vibrateOn = !Sounds.vibrateOn; settingsStates[0] = Sounds.vibrateOn; break;
                        case 1: Sounds.musicOn = !Sounds.musicOn; settingsStates[1] = Sounds.musicOn; Sounds.updateMenuMusic(); break;
                        case 2: Sounds.soundOn = !Sounds.soundOn; settingsStates[2] = Sounds.soundOn; break;
                    }

                    super.touchUp(event, x, y, pointer, button);

                }
            });
        }

        //Button Hide
        TextureAtlas.AtlasRegion reg = settingsAtlas.findRegion("hide");
        final Image hideButton = new Image(reg);
        hideButton.setPosition(329f,50f);
        hideButton.setOrigin(71f,32f);
        overlayStage.addActor(hideButton);
        hideButton.addListener(new ClickListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0 ) return true;
                // Clearing menuOpen on press lets the side buttons take input again.
                GameState.menuOpen = false;
                hideButton.setScale(0.9f);

                Sounds.playButton();
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0 ) return ;
                hideButton.setScale(1f);
                // Saves the settings, hides the panel and hands input back to the menu stage.
                game.saveSettings();
                overlayVisible=false;
                Gdx.input.setInputProcessor(stage);
                super.touchUp(event, x, y, pointer, button);
            }
        });


        // The insect scene is built after the other actors, so its shadow image is drawn above
        // them, and its actions run on the menu stage.
        insects = new InsectOverlay(stage);

        Sounds.updateMenuMusic();
        // Starts a one-second counter only when rewardsClaimed[0] is unset and menuSeconds is 0.
        if (!LevelConfig.rewardsClaimed[0] && GameState.menuSeconds == 0) {
            // postRunnable moves creating the timer to the render thread on a later frame. With
            // delay 0 and interval 1, menuSeconds goes up at once and then every second; once it
            // passes 3600, the timer is stopped and cleared. While menuSeconds stays above zero, a
            // later show starts no second counter.
            com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    final Timer timer = new Timer();
                    timer.scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            GameState.menuSeconds++;
                            if (GameState.menuSeconds > 3600){
                                timer.stop();
                                timer.clear();
                            }
                        }
                    }, 0, 1);
                }
            });
        }

    }

    private void animateOverlayIn() {
        // The root scale jumps to 8 in a near-zero step, then shrinks to 1 over 0.2 s, so the
        // panel seems to zoom in; the scaling is about the root's origin.
        overlayStage.addAction(Actions.sequence(
                Actions.scaleTo(8f, 8f, 0.0001f),
                Actions.scaleTo(1f, 1f, 0.2f)
        ));

    }

    @Override
    public void show() {

        // The camera is centred on an 800x480 view. Both stages use a StretchViewport with this
        // same camera, so their world coordinates match the batch that draws the background and
        // insects.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        camera.position.set(400, 240, 0);
        batch = new SpriteBatch();  // SpriteBatch riêng
        stage = new Stage(new StretchViewport(800, 480, camera));
        overlayStage = new Stage(new StretchViewport(800, 480, camera));

        buildUi();
        game.showBannerAd();
        game.platform.onMenuShown();
        // Input starts on the menu stage; the panel gets touches only after the settings button
        // moves input to it.
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Index 0 opens achievements. Index 1 shows the settings panel, points input at it and starts
     * its zoom-in. Any other index does nothing.
     */
    private void onMenuButton(int index) {
        switch (index) {
            case 0: // button1
                game.showAchievements();
                break;
            case 1:
                overlayVisible = true;
                Gdx.input.setInputProcessor(overlayStage);
                animateOverlayIn();
                break;
        }
    }


    @Override
    public void hide() {
        // Frees what show created. Textures from Assets are not released here and dispose frees
        // nothing, so showing the screen again rebuilds everything in show.
        game.hideBannerAd();
        batch.dispose();
        stage.dispose();
        overlayStage.dispose();
        logoTexture.dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
