/*
 * Builds the level picker for the group in LevelConfig.currentStage: five star buttons, a
 * star-count label under each unlocked level, a bouncing hand pointer and a back button. show()
 * creates the camera, batch and stage, and buildUi adds the actors. render draws the group's
 * background, an overlay and the title with the batch before drawing the stage. Releasing an
 * unlocked star stores its level in LevelConfig.level and opens the shop, while the back button
 * calls game.showStage. hide disposes the batch, the stage and the background texture, which is
 * loaded straight from file rather than through Assets.
 */
package com.elvito.struggletosurvive.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elvito.struggletosurvive.Assets;
import com.elvito.struggletosurvive.LevelConfig;
import com.elvito.struggletosurvive.MainGame;
import com.elvito.struggletosurvive.Sounds;

/**
 * Shows the five levels of group LevelConfig.currentStage. Level number = currentStage * 5 + i;
 * for example, group 2, star 3 is level 13. It is unlocked while that number is at most
 * LevelConfig.unlockedLevel.
 */
public class StageSelectScreen implements Screen {
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;

	private Texture backgroundTexture;
	private Texture overlayTexture;
	private AtlasRegion titleRegion;

	private MainGame game;

	public StageSelectScreen(MainGame game) {
		this.game = game;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(backgroundTexture, 0, 0, 800, 480);
		batch.draw(overlayTexture, 0, 0, 800, 480);
		// Centres the title across the screen with its top 30 units below the top edge; a 300 by
		// 50 region gets its corner at (250, 400).
		batch.draw(titleRegion, 400 - titleRegion.packedWidth / 2, 480
				- titleRegion.packedHeight - 30, titleRegion.packedWidth,
				titleRegion.packedHeight);
		batch.end();
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	};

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
		// The file number is currentStage + 1, so group 0 loads bg_stage_1.jpg; this screen owns
		// the texture and frees it in hide().
		backgroundTexture = new Texture(Gdx.files.internal("images/maps/bgs/bg_stage_"
				+ (LevelConfig.currentStage + 1) + ".jpg"));
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		overlayTexture = Assets.getTexture("images/menu/bg_level.png");
		titleRegion = Assets.getAtlas("images/menu/stage/stage_menu.atlas")
				.findRegion("text_stage" + (LevelConfig.currentStage + 1));
		TextureAtlas atlas = Assets.getAtlas("images/buttons/buttons.atlas");
		AtlasRegion backImageRegion = atlas.findRegion("back");
		// Back button
		Image backImage = new Image(backImageRegion);
		backImage.setPosition(10, 10);
		backImage.setOrigin(30, 30);
		stage.addActor(backImage);
		backImage.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer > 0)
					return true;
				backImage.setScale(0.9f);
				Sounds.playButton();
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer > 0)
					return;
				backImage.setScale(1f);
				game.showStage();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		// Stars
		final TextureRegionDrawable starUp = new TextureRegionDrawable(
				atlas.findRegion("star_up"));
		final TextureRegionDrawable starDown = new TextureRegionDrawable(
				atlas.findRegion("star_down"));
		AtlasRegion handTR = atlas.findRegion("hand");
		final Image handImage = new Image(handTR);
		for (int i = 0; i < 5; i++) {
			final Image star = new Image(starUp);
			// Stars are 93 units apart, from x = 307 for i = 0 to x = 679 for i = 4.
			star.setPosition(400 + (i - 1) * 93, 10);
			// Locked levels are dimmed to half brightness but still get a listener, which repeats
			// the same lock test.
			if (LevelConfig.currentStage * 5 + i > LevelConfig.unlockedLevel) {
				Color c = star.getColor();
				star.setColor(c.r * 0.5f, c.g * 0.5f, c.b * 0.5f, 1);
			}
			stage.addActor(star);
			final int ix = i;
			star.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					if (pointer > 0)
						return true;
					// The pressed picture appears even on a locked star; touchUp restores starUp.
					star.setDrawable(starDown);
					// For a locked level there is no sound and the hand does not move; only the
					// base press handling runs.
					if (ix + LevelConfig.currentStage * 5 > LevelConfig.unlockedLevel) {
						return super.touchDown(event, x, y, pointer, button);
					}
					Sounds.playButton();
					// Places the hand 12 units right of the pressed star's left edge at y = 95;
					// for ix = 0 that is x = 319.
					handImage.setPosition(440 + (ix - 1) * 93 - 28, 95);
					// The old bounce is cleared and rebuilt because moveTo targets are absolute
					// positions taken from where the hand was; the old targets would pull it back
					// to the previous star.
					handImage.clearActions();
					handImage.addAction(Actions.forever(Actions.sequence(
							Actions.moveTo(handImage.getX(),
									handImage.getY() + 10, 0.25f),
							Actions.moveTo(handImage.getX(),
									handImage.getY() - 10, 0.25f))));
					Gdx.app.log("TouchDown", "" + handImage.getX()
							+ "");
					return super.touchDown(event, x, y, pointer, button);
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					if (pointer > 0)
						return;
					star.setDrawable(starUp);
					// Same lock test as touchDown. The level must be stored before showShop
					// opens.
					if (ix + LevelConfig.currentStage * 5 <= LevelConfig.unlockedLevel) {
						LevelConfig.level = ix + LevelConfig.currentStage * 5;
						game.showShop();
					}
					super.touchUp(event, x, y, pointer, button);
				}
			});
		}
		// Star label
		BitmapFont font = Assets.getFont("fonts/font_b.fnt");
		Label.LabelStyle style = new LabelStyle(font, null);
		for (int i = 0; i < 5; i++) {
			// Star labels are shown only for unlocked levels.
			if (LevelConfig.currentStage * 5 + i <= LevelConfig.unlockedLevel) {
				// The label shows the levelStars string as stored, without parsing it.
				String stars = LevelConfig.levelStars
						.get(LevelConfig.currentStage * 5 + i);
				Label label = new Label(stars, style);
				// Each label sits 60 units right of its star's left edge, at y = 0.
				label.setPosition(460 + (i - 1) * 93, 0);
				stage.addActor(label);
			}
		}
		// Points the hand at the first level in the group whose stars entry is "0"; if none is,
		// the loop ends with it over the fifth star at x = 691.
		for (int i = 0; i < 5; i++) {
			handImage.setPosition(440 + (i - 1) * 93 - 28, 95);
			if ("0".equals(LevelConfig.levelStars.get(LevelConfig.currentStage * 5 + i))) {
				break;
			}
		}
		stage.addActor(handImage);
		// One bounce cycle lasts half a second: up 10 units, then back down to the starting y,
		// repeated forever.
		handImage.addAction(Actions.forever(Actions.sequence(Actions.moveTo(
				handImage.getX(), handImage.getY() + 10, 0.25f), Actions
				.moveTo(handImage.getX(), handImage.getY() - 10, 0.25f))));
		// Menu music is refreshed only when music is switched on.
		if (Sounds.musicOn) {
			Sounds.updateMenuMusic();
		}
	}

	@Override
	public void hide() {
		batch.dispose();
		stage.dispose();
		// The overlay and title come from Assets and are left alone here.
		backgroundTexture.dispose();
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
