/*
 * Builds a scrolling list of 15 reward rows and pays out coins when an earned row is tapped.
 * show() first fills achieved[] through checkAchievement for every index. It then creates one row
 * per index with a background, an icon and a claim button whose picture and tint come from
 * achieved[] and LevelConfig.rewardsClaimed[]. Releasing an earned, unclaimed button marks it
 * claimed, saves it through the game, adds the matching rewards entry to GameConfig.money and
 * saves the money. render draws the background and title with its own batch before the stage, and
 * the back button returns to the menu.
 */
package com.elvito.struggletosurvive.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elvito.struggletosurvive.Assets;
import com.elvito.struggletosurvive.GameConfig;
import com.elvito.struggletosurvive.GameState;
import com.elvito.struggletosurvive.LevelConfig;
import com.elvito.struggletosurvive.MainGame;
import com.elvito.struggletosurvive.Sounds;

/**
 * Lists 15 rewards. Whether a row can be claimed comes from achieved[], and whether it was already
 * claimed comes from LevelConfig.rewardsClaimed[].
 */
public class AchievementScreen implements Screen {
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;

	private Texture backgroundTexture;
	private TextureRegion titleRegion;
	/**
	 * Filled once per show() by checkAchievement and not recomputed when a row is claimed, so row
	 * 11, which needs rows 1 to 10 claimed, only becomes claimable the next time the screen is
	 * shown.
	 */
	private boolean[] achieved;
	/**
	 * One amount per row. rewards[i] is added to GameConfig.money when row i is claimed, so
	 * this must keep the same 15 entries as achieved[] and the row loop.
	 */
	private final int[] rewards = { 500, 300, 450, 600, 750, 900, 1050, 1200,
			1350, 1500, 2000, 6000, 3000, 5250, 7500 };

	private MainGame game;

	public AchievementScreen(MainGame game) {
		this.game = game;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 1, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// Coordinates are in the 800 by 480 world set up by camera.setToOrtho in show().
		batch.draw(backgroundTexture, 0, 0, 800, 480);
		batch.draw(titleRegion, 275, 430, 250, 47);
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
		batch = new SpriteBatch();
		// The stage shares the batch's camera, so actors and batch drawing use the same 800 by 480
		// coordinates.
		stage = new Stage(new StretchViewport(800, 480, camera));
		achieved = new boolean[15];
		// Must run before the rows are built, because each row's tint and its claim listener read
		// achieved[].
		for (int i = 0; i < 15; i++) {
			checkAchievement(i);
		}
		game.signOut();
		backgroundTexture = Assets.getTexture("images/menu/bg_stage.jpg");
		Table table = new Table();
		ScrollPane scrollPane = new ScrollPane(table);
		scrollPane.setBounds(43, 80, 714, 340);
		// Only vertical scrolling is allowed: 15 rows of 107 plus 10 padding take 1755 units, far
		// more than the pane's 340-unit height.
		scrollPane.setScrollingDisabled(true, false);
		TextureAtlas atlas = Assets.getAtlas("images/menu/achi/achiv.atlas");
		AtlasRegion bgAR = atlas.findRegion("achi_bg");
		titleRegion = atlas.findRegion("phanthuong");
		final TextureRegionDrawable claimDrawable = new TextureRegionDrawable(
				atlas.findRegion("nhan"));
		final TextureRegionDrawable doneDrawable = new TextureRegionDrawable(
				atlas.findRegion("da_nhan"));
		for (int i = 0; i < 15; i++) {
			Image background = new Image(bgAR);
			TextureRegion icoTR = atlas.findRegion("achi" + (i + 1));
			Image ico = new Image(icoTR);
			ico.setPosition(27, 27);
			final Image claimButton = new Image(LevelConfig.rewardsClaimed[i] ? doneDrawable
					: claimDrawable);
			// Claimed rows and earned, unclaimed rows keep full colour; a row neither earned nor
			// claimed is darkened to a tenth of each colour channel.
			if (!achieved[i] && !LevelConfig.rewardsClaimed[i]) {
				Color c = claimButton.getColor();
				claimButton.setColor(c.r * 0.1f, c.g * 0.1f, c.b * 0.1f, 1);
			}
			claimButton.setPosition(585, 12);
			// Sets the point setScale shrinks around, so the 0.9 press effect in touchDown scales
			// about that point rather than the lower-left corner.
			claimButton.setOrigin(52, 45);
			// Copied into a final local so each listener, created inside the loop, keeps its own
			// row number.
			final int index = i;
			claimButton.addListener(new ClickListener() {
				// Belongs to one row's listener, so the already-claimed toast shows at most once
				// per row each time the screen is shown.
				boolean haveReportThis = false;

				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Only the first touch pointer presses the button; touches from further
					// fingers are consumed and ignored.
					if (pointer > 0)
						return true;
					claimButton.setScale(0.9f);
					Sounds.playButton();
					return super.touchDown(event, x, y, pointer, button);
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					if (pointer > 0)
						return;
					claimButton.setScale(1f);
					// Checked again at release, so a second tap on a row already claimed takes the
					// else branch instead of paying again.
					if (!LevelConfig.rewardsClaimed[index] && achieved[index]) {
						claimButton.setDrawable(doneDrawable);
						LevelConfig.rewardsClaimed[index] = true;
						game.saveAchievement(index);
						// For example, claiming row 11 adds rewards[11], 6000 coins, before the
						// new total is saved.
						GameConfig.money += rewards[index];
						game.saveMoney();
						game.showToast("Xin chúc mừng bạn đã nhận được "
								+ rewards[index] + " xu!", 1);
					} else if (LevelConfig.rewardsClaimed[index] && !haveReportThis) {
						// Reached only for a claimed row, so tapping an unearned row gives just
						// the press effect and sound.
						game.showToast(
								"Bạn đã nhận quà này rồi mà ^^!", 0);
						this.haveReportThis = true;
					}
					super.touchUp(event, x, y, pointer, button);
				}
			});
			Group group = new Group();
			group.addActor(background);
			group.addActor(ico);
			group.addActor(claimButton);
			table.add(group).pad(10, 0, 0, 0).width(714).height(107).expandX();
			table.row();
		}
		stage.addActor(scrollPane);
		TextureAtlas buttons = Assets.getAtlas("images/buttons/buttons.atlas");
		AtlasRegion backBt = buttons.findRegion("back");
		Image back = new Image(backBt);
		back.setPosition(10, 10);
		back.setOrigin(30, 30);
		stage.addActor(back);
		back.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer > 0)
					return true;
				back.setScale(0.9f);
				Sounds.playButton();
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (pointer > 0)
					return;
				GameState.menuOpen = false;
				back.setScale(1f);
				game.showMenu();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		// Routes touches to this stage; without it the list and buttons receive no input.
		Gdx.input.setInputProcessor(stage);
	}

	// Decides whether the reward at the given index can be claimed.
	private void checkAchievement(int ix) {
		// Reset first so each branch only has to set true when its condition holds.
		achieved[ix] = false;
		if (ix == 0) {
			// Row 0 also counts as achieved once it has been claimed, even if menuSeconds has since
			// dropped below 3600.
			if (GameState.menuSeconds >= 3600 || LevelConfig.rewardsClaimed[0]) {
				achieved[0] = true;
			}
		} else if (ix == 1 || ix == 2 || ix == 3 || ix == 4 || ix == 5
				|| ix == 6 || ix == 7 || ix == 8 || ix == 9 || ix == 10) {
			// Rows 1 to 10 each check a block of five levelStars entries starting at (ix - 1) * 5.
			// For example, ix = 3 reads entries 10 to 14. Every entry must parse to 3, and a
			// non-numeric entry throws NumberFormatException.
			for (int i = 0; i < 5; i++) {
				// Row 3, for example, reads levelStars entries 10 to 14; the first entry that is
				// not 3 ends the loop with false.
				if (Integer
						.parseInt(LevelConfig.levelStars.get((ix - 1) * 5 + i)) != 3) {
					achieved[ix] = false;
					return;
				} else {
					achieved[ix] = true;
				}
			}
		} else if (ix == 11) {
			// Row 11 needs rows 1 to 10 claimed, not just achieved; the loop stops at the first
			// unclaimed row.
			for (int i = 1; i <= 10; i++) {
				if (!LevelConfig.rewardsClaimed[i]) {
					achieved[11] = false;
					return;
				} else {
					achieved[11] = true;
				}
			}
		} else if (ix == 12) {
			// Rows 12 to 14 each compare one usage count against 10.
			if (LevelConfig.sandClockUses >= 10) {
				achieved[12] = true;
			}
		} else if (ix == 13) {
			if (LevelConfig.magicSmokeUses >= 10) {
				achieved[13] = true;
			}
		} else if (ix == 14) {
			if (LevelConfig.strengthWaterUses >= 10) {
				achieved[14] = true;
			}
		}
	}

	@Override
	public void hide() {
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
