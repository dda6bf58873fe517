/*
 * Shows ten stage cards on a strip that scrolls sideways. The player drags or taps to centre a
 * stage, and tapping the centred card again opens that stage's level list if it is unlocked. All
 * strip actors sit in one Table whose x offset is moved by dragging and by showStage. showStage
 * also sets selectedStage, the title image and the summed score drawn in render. A listener on the
 * whole stage follows the drag and, on release, snaps to the stage nearest the screen centre at x
 * 400; the dragging flag it sets keeps card and frame taps from acting during a drag.
 */
package com.elvito.struggletosurvive.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elvito.struggletosurvive.Assets;
import com.elvito.struggletosurvive.DialogCallback;
import com.elvito.struggletosurvive.LevelConfig;
import com.elvito.struggletosurvive.MainGame;
import com.elvito.struggletosurvive.Sounds;

import java.util.ArrayList;
import java.util.List;

public class StageSelectScreen2 implements Screen {
    /**
     * Entry i has a single '1' at position i and is drawn below the strip for the selected stage.
     */
    private static final String[] levelPatterns = {
            "1000000000", "0100000000", "0010000000", "0001000000",
            "0000100000", "0000010000", "0000001000", "0000000100",
            "0000000010", "0000000001"
    };
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;
    private BitmapFont scoreFont;
    private BitmapFont counterFont;
    private TextureAtlas stageAtlas;
    private Image titleImage;
    private List<Image> stageImages;
    private List<Image> cardImages;
    /**
     * Shared between the strip listener and every card and frame listener.
     */
    private boolean dragging;
    private int levelPoints;
    /**
     * Index 0 to 9 of the centred stage; the card listeners compare against it to tell a first tap
     * from a confirming one.
     */
    private int selectedStage = 0;
    private MainGame game;

    public StageSelectScreen2(MainGame game) {
        this.game = game;
    }

    @Override
    public void render(float delta) {
        // Xoá màn hình về màu đen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        batch.setProjectionMatrix(camera.combined);
        // The stage is drawn first here, so the score, progress count and pattern text appear on
        // top of the cards.
        stage.act();
        stage.draw();

        batch.begin();

        scoreFont.draw(batch, "Điểm " + this.levelPoints, 10, 456);
        // Shows unlockedLevel + 1 out of 50; for example, unlockedLevel 7 reads 8/50.
        scoreFont.draw(batch, (LevelConfig.unlockedLevel + 1) + "/50", 700, 456);
        counterFont.draw(batch, levelPatterns[selectedStage], 260, 64);

        batch.end();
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
        Gdx.input.setInputProcessor(stage);
    }

    private void buildUi() {
        Texture background = Assets.getTexture("images/menu/bg_stage.jpg");

        Image backgroundImage = new Image(background);
        stage.addActor(backgroundImage);

        final Table stageTable = new Table();
        stageTable.setSize(800, 480);
        stage.addListener(new ClickListener() {
            private float lastX = 0;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) return true;
                lastX = x;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (pointer > 0) return;
                // Moves the strip by the pointer's x change since the last event, so it follows
                // the finger.
                stageTable.setX(stageTable.getX() + (x - lastX));
                lastX = x;
                // Card listeners read this flag (the card art's on its touchUp, which runs before
                // this one), and touchUp clears it.
                dragging = true;
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) return;
                if (dragging) {
                    // Snap search: first a card whose 319-wide span covers x 400, then a gap whose
                    // left card ends before 400 and whose right card starts after it, choosing the
                    // left card, else the nearer end of the strip.
                    int index = -1;
                    for (int i = 0; i < 10; i++) {
                        float itemX = stageImages.get(i).getX();
                        // Example: with the strip at x -600, card 2 spans 399 to 718, so it covers
                        // 400 and is picked.
                        if (itemX + stageTable.getX() < 400 && itemX + stageTable.getX() + 319 > 400) {
                            index = i;
                            break;
                        }
                    }
                    if (index == -1) {
                        for (int i = 0; i < 9; i++) {
                            float itemX1 = stageImages.get(i).getX();
                            float itemX2 = stageImages.get(i + 1).getX();
                            // Example: with the strip at x -560, card 1 spans 60 to 379 and card 2
                            // spans 439 to 758, so 400 falls in the gap and card 1 is chosen.
                            if (itemX1 + stageTable.getX() + 319 < 400 && itemX2 + stageTable.getX() > 400) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index == -1) {
                        // If the first card starts right of the centre, the strip was dragged past
                        // its start, which gives stage 0; otherwise it was dragged past its end,
                        // which gives stage 9.
                        if (stageImages.get(0).getX() + stageTable.getX() > 400) {
                            index = 0;
                        } else {
                            index = 9;
                        }
                    }
                    showStage(stageTable, index);
                }
                dragging = false;
                super.touchUp(event, x, y, pointer, button);
            }
        });

        stageImages = new ArrayList<Image>();
        cardImages = new ArrayList<Image>();

        stageAtlas = Assets.getAtlas("images/menu/stage/stage_menu.atlas");

        // With layout off, the table keeps the x and y set by hand on each child.
        stageTable.setLayoutEnabled(false);
        TextureAtlas.AtlasRegion stageRegion = stageAtlas.findRegion("stage");
        TextureAtlas.AtlasRegion lockedRegion = stageAtlas.findRegion("stage_locked");

        BitmapFont starsFont = Assets.getFont("fonts/font_b.fnt");
        LabelStyle labelStyle = new LabelStyle(starsFont, null);

        for (int i = 0; i < 10; i++) {
            final Image stageImage = new Image(stageRegion);
            // Frames repeat every 379 px (319 wide plus a 60 px gap); stage 0 at 241 has its
            // centre at 241 + 159 = 400.
            stageImage.setX(241 + 319 * i + 60 * i);
            stageImage.setY(86);

            Image cardImage;
            // Stages past unlockedLevel / 5 are locked. At 7, stages 0 and 1 are open.
            if (i > LevelConfig.unlockedLevel / 5) {
                cardImage = new Image(lockedRegion);
                // Cards use the same 379 px pitch and sit 26 px right of their frames; locked
                // cards keep the region's own size, while unlocked ones are set to 267 by 172.
                cardImage.setX(267 + i * 267 + 112 * i);
                cardImage.setY(185);
            } else {
                AtlasRegion region = stageAtlas.findRegion((i + 1) + "_stage");
                cardImage = new Image(region);
                cardImage.setSize(267, 172);
                cardImage.setX(267 + i * 267 + 112 * i);
                cardImage.setY(185);
            }

            String starsText = "";
            // Each stage joins levelStars i*5 .. i*5+4, so levelStars needs at least 50 entries.
            for (int j = 0; j < 5; j++) {
                starsText += LevelConfig.levelStars.get(i * 5 + j);
            }
            Label starsLabel = new Label(starsText, labelStyle);
            // This works out to 298 + 379*i, the same pitch as the frames and cards.
            starsLabel.setX(298 + i * 37 * 5 + i * 194);
            starsLabel.setY(121);

            stageTable.addActor(stageImage);
            stageTable.addActor(cardImage);

            cardImages.add(cardImage);
            stageImages.add(stageImage);

            stageTable.add(starsLabel);

            stageImage.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A press on a frame centres that stage unless a drag is in progress; it never
                    // enters the stage.
                    if (!dragging) {
                        int index = stageImages.indexOf(stageImage);
                        showStage(stageTable, index);
                    }

                    return super.touchDown(event, x, y, pointer, button);
                }
            });
            cardImage.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (!dragging) {
                        int index = stageImages.indexOf(stageImage);
                        // A first tap on another card only centres it, and a tap on the centred card
                        // enters it.
                        if (index == selectedStage) {
                            // Example: unlockedLevel 14 gives 14 / 5 = 2, so stages 0 to 2 can be
                            // entered.
                            if (index <= LevelConfig.unlockedLevel / 5) {
                                // buildUi reads currentStage the next time this screen is shown
                                // and centres the same stage.
                                LevelConfig.currentStage = index;
                                Sounds.playButton();
                                game.showLevels();
                            } else {
                                showLockedDialog();
                            }
                        } else {
                            showStage(stageTable, index);
                        }
                    }

                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

        stage.addActor(stageTable);

        TextureAtlas atlas = Assets.getAtlas("images/buttons/buttons.atlas");
        TextureAtlas.AtlasRegion backRegion = atlas.findRegion("back");
        final Image backButton = new Image(backRegion);
        backButton.setPosition(10, 10);
        backButton.setOrigin(30, 30);
        stage.addActor(backButton);

        backButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) return true;
                backButton.setScale(0.9f);
                Sounds.playButton();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) return;
                backButton.setScale(1);
                game.showMenu();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        TextureAtlas.AtlasRegion titleRegion = stageAtlas.findRegion("text_stage1");
        titleImage = new Image(new TextureRegionDrawable(titleRegion));
        titleImage.setSize(titleRegion.packedWidth, titleRegion.packedHeight);
        // Centred horizontally, with its top edge 30 px below the top of the 480-high view;
        // showStage places each new title the same way.
        titleImage.setPosition(400 - titleRegion.packedWidth / 2, 480 - titleRegion.packedHeight - 30);

        stage.addActor(titleImage);

        scoreFont = Assets.getFont("fonts/font_a.fnt");
        // Only the score font is halved; the counter font keeps its own scale.
        scoreFont.getData().setScale(0.5f, 0.5f);
        counterFont = Assets.getFont("fonts/font_c.fnt");

        // LevelConfig.currentStage must be 0..9, because it indexes stageImages and the title
        // regions.
        showStage(stageTable, LevelConfig.currentStage);
    }

    /**
     * The move is relative: it shifts the table over 0.1 s so the frame's centre, itemX + tableX +
     * 159, lands on 400. For example, stage 1 at 620 with the table at 0 gives a move of -379.
     */
    private void showStage(Table table, int index) {
        selectedStage = index;
        table.addAction(Actions.moveBy(-(stageImages.get(index).getX() + table.getX() + 159 - 400), 0, 0.1f));
        AtlasRegion titleRegion = stageAtlas.findRegion("text_stage" + (index + 1));
        titleImage.setDrawable(new TextureRegionDrawable(titleRegion));
        titleImage.setSize(titleRegion.packedWidth, titleRegion.packedHeight);
        titleImage.setPosition(400 - titleRegion.packedWidth / 2, 480 - titleRegion.packedHeight - 30);
        // Reset before summing, because each selection recomputes the score from the start.
        levelPoints = 0;
        for (int i = 0; i < 5; i++) {
            // Sums the five bestScores entries of this stage, which are shown as "Điểm".
            levelPoints += LevelConfig.bestScores.get(index * 5 + i);
        }
    }

    private void showLockedDialog() {
        // A notice with one button and callbacks that do nothing, shown when the centred card is
        // past the unlocked stages.
        game.showConfirmDialog(
                new DialogCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, "Locked", "This stage is locked, please choose other stage.", "Close", null);
    }

    @Override
    public void hide() {
        // Only the batch and stage are disposed; the fonts, atlas and background texture come from
        // Assets.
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
