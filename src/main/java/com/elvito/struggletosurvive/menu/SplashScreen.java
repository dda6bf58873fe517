/*
 * Shows one full-screen picture, fades it, then hands control to the game. show() loads the
 * picture named by the static imagePath, so setImagePath must run before the screen is shown. The
 * picture's action sequence takes it to full alpha over 4 seconds, fades it to zero over 3 seconds
 * and then calls game.showGameNormal. Tapping the picture stops those actions and calls
 * showGameNormal at once.
 */
package com.elvito.struggletosurvive.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elvito.struggletosurvive.MainGame;

public class SplashScreen implements Screen {
	/**
	 * Static, so a path set through any instance is the one read by the next show() of any
	 * instance.
	 */
	public static String imagePath;
	private OrthographicCamera camera;
	private Stage stage;
	private Texture texture;

	public void setImagePath(String path) {
		imagePath = path;
	}

	private MainGame game;

	public SplashScreen(MainGame game) {
		this.game = game;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// The last showing's stage and picture are freed here: the switch away runs inside this
		// stage's act, and render still draws the stage after hide().
		if (stage != null) {
			stage.dispose();
			texture.dispose();
		}
		// Viewport-sized camera centred at (400, 240), so world coordinates run from 0 to 800
		// across and 0 to 480 up.
		camera = new OrthographicCamera(800, 480);
		camera.position.set(400, 240, 0);
		stage = new Stage(new StretchViewport(800, 480, camera));
		texture = new Texture(Gdx.files.internal(imagePath));
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		final Image splashImage = new Image(texture);
		stage.addActor(splashImage);
		splashImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clearing the actions stops the timed sequence, so its last step does not call
				// showGameNormal a second time.
				splashImage.clearActions();
				game.showGameNormal();
				Gdx.app.log("Click", "Clicked");
				super.clicked(event, x, y);
			}
		});
		splashImage.addAction(Actions.sequence(Actions.alpha(1f, 4f),
				Actions.alpha(0f, 3f), new Action() {
					// Returning true finishes this action after a single call, so the switch is
					// requested once.
					@Override
					public boolean act(float f) {
						game.showGameNormal();
						return true;
					}
				}));
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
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
