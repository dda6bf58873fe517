/*
 * Shows a loading screen that starts asset loading, fades in and bounces a logo, prints the load
 * percentage each frame, and switches to the menu once loading is done and the logo animation has
 * ended. show builds the camera, batch and stage before buildLogo, which adds the logo to that
 * stage. render polls Assets every frame. The final custom action of the logo sequence sets
 * finished, so the menu opens only in a frame where both finished is set and Assets.update returns
 * true.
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
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elvito.struggletosurvive.Assets;
import com.elvito.struggletosurvive.MainGame;

public class LoadingScreen implements Screen {
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;
    private BitmapFont font;
    private Texture logo;
    /**
     * Last value read from Assets.getProgress, drawn as a whole-number percent; it is forced to
     * 100 once Assets.update returns true.
     */
    private float progress;
    /**
     * Set by the last action of the logo sequence, so at least 4.5 seconds (3 s fade plus 1.5 s
     * move) pass before the menu can open.
     */
    private boolean finished;
    public MainGame game;

    public LoadingScreen(MainGame game) {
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

        // Draws the value read in the previous frame, because progress is refreshed further down
        // in this method.
        font.draw(batch, "Đang tải "   + (int) progress + "%" , 20, 100);

        batch.end();

        stage.act();
        stage.draw();

        progress = Assets.getProgress();
        if (Assets.update()) {
            progress = 100;
            // The flag is cleared before showMenu so the switch happens once, even if render runs
            // again before the screen changes.
            if (finished) {
                finished = false;
                game.showMenu();
            }
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    private void buildLogo() {
        // Assets.loadImages and loadAudio run here, before the first render calls Assets.update.
        Assets.loadImages(game);
        Assets.loadAudio();
        logo = new Texture(Gdx.files.internal("images/menu/logo.png"));
        logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image logoImage = new Image(logo);
        logoImage.setPosition(101.5f, 109.5f);
        stage.addActor(logoImage);
        Color color = logoImage.getColor();
        // Alpha starts at 0 so the alpha action below fades the logo in from invisible.
        logoImage.setColor(color.r, color.g, color.b, 0);

        font = new BitmapFont(Gdx.files.internal("fonts/font_a_1.fnt"), Gdx.files.internal("fonts/font_a_1.png"), false);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Fades in over 3 s, then rises from y 109.5 to 219 over 1.5 s with an elastic ease, then
        // sets finished; returning true ends the custom action after one call.
        logoImage.addAction(Actions.sequence(
                Actions.alpha(1f, 3f),
                Actions.moveTo(101.5f, 219, 1.5f, Interpolation.elasticOut),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        finished = true;
                        return true;
                    }
                }));
    }

    @Override
    public void show() {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        camera.position.set(400, 240, 0);

        batch = new SpriteBatch();
        stage = new Stage(new StretchViewport(800, 480, camera));

        buildLogo();
    }

    @Override
    public void hide() {
        // Releases what show and buildLogo created; every call to show builds them again.
        batch.dispose();
        stage.dispose();
        font.dispose();
        logo.dispose();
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
