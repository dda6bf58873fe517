/*
 * Builds the shop: three item panels, each with an item image that previews on press, a price and
 * a buy button, plus back and play buttons, over a background drawn by hand in render. show
 * creates the camera, batch and stage, calls buildUi, then routes input to the stage. render draws
 * the background, panels, titles, sign and coin count with the batch, then the stage actors on
 * top. A confirmed purchase sets the item's GameState.powerUsed flag, subtracts its price from
 * GameConfig.money and calls game.saveMoney.
 */
package com.elvito.struggletosurvive.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elvito.struggletosurvive.Assets;
import com.elvito.struggletosurvive.DialogCallback;
import com.elvito.struggletosurvive.GameConfig;
import com.elvito.struggletosurvive.GameState;
import com.elvito.struggletosurvive.LevelConfig;
import com.elvito.struggletosurvive.MainGame;
import com.elvito.struggletosurvive.Sounds;

/**
 * Shop screen with three item panels, each with a buy button. GameConfig.money is shown,
 * compared and spent here as the coin balance.
 */
public class ShopScreen implements Screen {
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;
    private BitmapFont font;
    private Texture background;
    private TextureRegion panelRegion;
    private TextureRegion shopSignRegion;
    private TextureRegion[] titleRegions;
    /**
     * Pixel widths of the three title regions, in text1 to text3 order, used to centre each title
     * on its panel.
     */
    private float[] titleWidths = {213, 241, 235};
    private MainGame game;

    public ShopScreen(MainGame game) {
        this.game = game;
    }

    @Override
    public void render(float delta) {
        // Xoá màn hình về màu đen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        batch.setProjectionMatrix(camera.combined);

        batch.begin();

        batch.draw(background, 0, 0, 800, 480);

        for (int i = 0; i < 3; i++) {
            batch.draw(panelRegion, 20 + 258 * i, 150, 243, 241);
            // Panel i starts at 20 + 258*i and is 243 wide, so its centre is 20 + 258*i + 122; for
            // i = 1 that is 400, and the 241-wide title starts at 279.5.
            batch.draw(titleRegions[i], 20 + 258 * i + 122 - titleWidths[i] / 2, 350);
        }
        batch.draw(shopSignRegion, 334, 417, 212, 48);

        // The balance is read every frame, so a purchase shows in the next frame.
        font.draw(batch, "x" + GameConfig.money, 38, 448);

        batch.end();

        stage.act();
        // Stage actors are drawn after the batch ends, so buttons and item images appear over the
        // panels.
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        camera.position.set(400, 240, 0);

        batch = new SpriteBatch();
        stage = new Stage(new StretchViewport(800, 480, camera));

        buildUi();
        // Input goes to the stage only after buildUi has attached every listener.
        Gdx.input.setInputProcessor(stage);
    }

    private void buildUi() {
        font = Assets.getFont("fonts/font_a.fnt");
        // Scales the font to 40/60, about 0.67, of its native size.
        font.getData().setScale(40f / 60f);

        background = Assets.getTexture("images/menu/bg_stage.jpg");

        final TextureAtlas buttonsAtlas = Assets.getAtlas("images/buttons/buttons.atlas");
        final Image backButton = new Image(buttonsAtlas.findRegion("back"));
        backButton.setPosition(10, 10);
        backButton.setOrigin(30, 30);
        stage.addActor(backButton);
        backButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touches from a second finger are claimed but do nothing, so only the first
                // pointer presses the button.
                if (pointer > 0) return true;
                backButton.setScale(0.9f);
                Sounds.playButton();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Matches the touchDown filter, so a second finger's release neither resets the
                // scale nor leaves the screen.
                if (pointer > 0) return;
                backButton.setScale(1);
                game.showLevels();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        final TextureRegionDrawable playUpDrawable = new TextureRegionDrawable(buttonsAtlas.findRegion("play_up"));
        final TextureRegionDrawable playDownDrawable = new TextureRegionDrawable(buttonsAtlas.findRegion("play_down"));
        final Image playImage = new Image(playUpDrawable);
        playImage.setSize(100, 100);
        playImage.setPosition(690, 10);
        playImage.setOrigin(50, 50);
        stage.addActor(playImage);

        playImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) return true;
                playImage.setScale(0.9f);
                Sounds.playButton();
                // The pressed look comes from both the 0.9 scale about the centre origin and the
                // play_down region.
                playImage.setDrawable(playDownDrawable);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) return;
                playImage.setScale(1);
                playImage.setDrawable(playUpDrawable);
                // Integer division maps a level to its group of five: level 12 gives stage 2, and
                // level 4 gives stage 0.
                LevelConfig.currentStage = LevelConfig.level / 5;
                game.showIntro();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        TextureAtlas shopAtlas = Assets.getAtlas("images/menu/shop/shop.atlas");
        panelRegion = shopAtlas.findRegion("bang");
        titleRegions = new TextureRegion[3];
        for (int i = 0; i < 3; i++) {
            titleRegions[i] = shopAtlas.findRegion("text" + (i + 1));
        }
        shopSignRegion = shopAtlas.findRegion("cuahang");

        // One region shared by all three buy buttons.
        final AtlasRegion buyRegion = shopAtlas.findRegion("nutmua");

        final TextureRegionDrawable signDrawable = new TextureRegionDrawable(shopAtlas.findRegion("toast"));
        final TextureRegionDrawable[] toastDrawables = {
                new TextureRegionDrawable(shopAtlas.findRegion("toast1")),
                new TextureRegionDrawable(shopAtlas.findRegion("toast2")),
                new TextureRegionDrawable(shopAtlas.findRegion("toast3")),
        };
        // The sign at the bottom shows the default toast and switches to an item's own toast while
        // that item is held.
        final Image signImage = new Image(signDrawable);
        signImage.setPosition(100, 5);
        stage.addActor(signImage);

        // Display sizes of item images 1 to 3; the widths also centre each image on its panel, as
        // with the titles.
        final float[] itemSizeX = {98, 152, 125};
        final float[] itemSizeY = {152, 135, 138};
        for (int i = 0; i < 3; i++) {
            final int itemNumber = i + 1;
            final TextureRegionDrawable downDrawable = new TextureRegionDrawable(shopAtlas.findRegion("item" + itemNumber + "_down"));
            final TextureRegionDrawable upDrawable = new TextureRegionDrawable(shopAtlas.findRegion("item" + itemNumber + "_up"));
            // Starts on the _down region; pressing swaps to _up and releasing swaps back, with the
            // sign changing along with it.
            final Image itemImage = new Image(downDrawable);
            itemImage.setSize(itemSizeX[i], itemSizeY[i]);
            itemImage.setPosition(20 + 258 * i + 122 - itemSizeX[i] / 2, 190);
            stage.addActor(itemImage);

            itemImage.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer > 0) return true;
                    itemImage.setDrawable(upDrawable);
                    Sounds.playButton();
                    signImage.setDrawable(toastDrawables[itemNumber - 1]);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer > 0) return;
                    itemImage.setDrawable(downDrawable);
                    signImage.setDrawable(signDrawable);
                    super.touchUp(event, x, y, pointer, button);
                }
            });

            AtlasRegion priceRegion = shopAtlas.findRegion("cost" + itemNumber);
            Image priceImage = new Image(priceRegion);
            // The price image sits 100 px into panel i, at the same height of 190 as the item
            // image.
            priceImage.setPosition(20 + 258 * i + 100, 190);
            stage.addActor(priceImage);

            // Prices and names line up with GameState.powerUsed through the index itemNumber - 1.
            final int[] prices = {3000, 2500, 4500};
            final String[] names = {
                    "sand clock (3000 coin)",
                    "magic smoke (2500 coin)",
                    "strengthen water (4500 coin)"
            };
            final Image buyButton = new Image(buyRegion);
            buyButton.setPosition(70 + i * 257, 128);
            buyButton.setOrigin(71, 62);
            stage.addActor(buyButton);

            buyButton.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer > 0) return true;
                    buyButton.setScale(0.9f, 0.9f);
                    Sounds.playButton();
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer > 0) return;
                    buyButton.setScale(1);
                    // The balance is compared at release time; for example, 5000 coins can buy
                    // item 1 at 3000, and leaves 2000 after confirmation.
                    if (GameConfig.money >= prices[itemNumber - 1]) {
                        game.showConfirmDialog(new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // A bought item's button stops taking touches and is darkened to
                                // 20% of its colour, which lasts until buildUi builds new buttons.
                                buyButton.setTouchable(Touchable.disabled);
                                Color color = buyButton.getColor();
                                buyButton.setColor(color.r * 0.2f, color.g * 0.2f, color.b * 0.2f, 1);
                                GameState.powerUsed[itemNumber - 1] = true;
                                GameConfig.money -= prices[itemNumber - 1];
                                game.saveMoney();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, "Buy item", "Are you sure you want to buy " + names[itemNumber - 1] + "?", "Buy", "No");
                    } else {
                        // Not enough coins: a notice with one button whose callbacks do nothing;
                        // null is passed as the second button label.
                        game.showConfirmDialog(
                                new DialogCallback() {
                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, "Check again", "You don't have " + prices[itemNumber - 1] + " coin to buy", "Close", null);
                    }

                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }
        // GameState.resetPowers runs each time the shop is built, before any purchase in this
        // visit can set a powerUsed flag.
        GameState.resetPowers();
        // levelMusic can be null here, so it is checked; both level and menu music are stopped
        // while the shop is open.
        if (Sounds.levelMusic != null) {
            Sounds.levelMusic.stop();
        }
        Sounds.stopMenuMusic();
    }

    @Override
    public void hide() {
        // Only the batch and stage are disposed; the font, textures and atlases come from Assets
        // and are left as they are.
        batch.dispose();
        stage.dispose();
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
