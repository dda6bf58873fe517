/*
 * Base class for the game tests. It starts one headless libGDX backend per JVM with a mocked GL on
 * which shaders compile and programs link. It also fixes the screen size and the frame time, and
 * its input keeps the processor it is given. Before each test it builds a new MainGame over a
 * mocked bridge and waits for the menu. Helpers render frames, tap the screen, answer captured
 * dialogs, find Box2D bodies by user data, open levels and read private fields by reflection.
 */
package com.elvito.struggletosurvive;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.elvito.struggletosurvive.desktop.DesktopLauncher;
import com.elvito.struggletosurvive.menu.GameScreen;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.ArgumentCaptor;

/**
 * Runs MainGame under libGDX's headless backend with GL mocked and Box2D and Pixmap real. The test
 * drives the frames (1/30 s each) on an 800x480 screen, answers the dialogs that the bridge is
 * asked for, and starts each test on the menu, with the save of a fresh install.
 */
public abstract class HeadlessGame {
    private static HeadlessApplication app;
    protected MainGame game;
    protected PlatformBridge bridge;

    @BeforeClass
    public static void startBackend() {
        // app is static in this base class, so every test class shares one backend. Later
        // BeforeClass runs return here, and the Gdx globals are set only once.
        if (app != null) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate stops the backend's own loop from rendering, so frames happen only when
        // frame() is called.
        config.updatesPerSecond = -1;
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        GL20 gl = mock(GL20.class);
        // Non-zero handles make creating shaders and programs look successful.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // A texture with handle 0 counts as freed already, and its dispose() would do nothing.
        when(gl.glGenTexture()).thenReturn(1);
        // Every shader query answers 1, so each compile status check passes.
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        // Program queries answer 1 only for GL_LINK_STATUS. Every other query gets 0, for example
        // 0 active uniforms or attributes to list.
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, (int) call.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0))
                .when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return 800; }
            public int getHeight() { return 480; }
            // A fixed 1/30 s per frame makes 30 frames equal one second of game time.
            public float getDeltaTime() { return 1 / 30f; }
        };
        // MockInput doesn't keep the processor, so this subclass stores it for tap() to reach.
        Gdx.input = new MockInput() {
            private InputProcessor processor;
            public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
            public InputProcessor getInputProcessor() { return processor; }
        };
    }

    @Before
    public void startOnTheMenu() {
        // Game statics survive from one test to the next, so they are reset before the game is
        // built. Seeding MathUtils makes random choices repeat on every run.
        DesktopLauncher.freshSave();
        MathUtils.random.setSeed(1);
        LevelConfig.level = LevelConfig.currentStage = 0;
        GameState.currentScreen = GameState.playState = 0;
        GameState.menuOpen = false;
        GameState.resetPowers();
        bridge = mock(PlatformBridge.class);
        game = new MainGame(bridge);
        game.create();
        // Waits until loading reaches the menu, where currentScreen is 1.
        framesUntil(() -> GameState.currentScreen == 1);
    }

    protected void frame() {
        // Posted runnables run before the frame, as libGDX runs them.
        app.executeRunnables();
        game.render();
    }

    protected void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    /**
     * Renders frames until the condition holds; fails after 600 frames (20 s of game time) once
     * 20 s of real time have passed too, since assets load on another thread.
     */
    protected void framesUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i >= 600 && System.currentTimeMillis() > end) throw new AssertionError("not reached in 600 frames");
            frame();
        }
    }

    /** A finger down and up at (x, y) of the 800x480 screen, y up as the game counts. */
    protected void tap(float x, float y) {
        // Turns the game's y-up coordinates into the y-down ones the input processor expects: y 60
        // becomes 420.
        int screenY = (int) (480 - y);
        Gdx.input.getInputProcessor().touchDown((int) x, screenY, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) x, screenY, 0, 0);
        frame();
    }

    protected void tap(Actor actor) {
        // The actor's centre in stage coordinates is used directly as a point on the 800x480
        // screen.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(centre.x, centre.y);
    }

    /** Answers the dialog the bridge was asked for last, and returns its title. */
    protected String answer(boolean yes) {
        ArgumentCaptor<DialogCallback> callback = ArgumentCaptor.forClass(DialogCallback.class);
        ArgumentCaptor<String> title = ArgumentCaptor.forClass(String.class);
        // With atLeastOnce, the captors keep every dialog that was asked for, and getValue returns
        // the last one.
        verify(bridge, atLeastOnce()).showConfirmDialog(callback.capture(), title.capture(), any(), any(), any());
        if (yes) callback.getValue().onConfirm();
        else callback.getValue().onCancel();
        // The callback runs directly here rather than being posted, so one frame lets the game act
        // on the answer.
        frame();
        return title.getValue();
    }

    protected GameScreen level() {
        return (GameScreen) game.getScreen();
    }

    /** The bodies of the level's world that carry the given user data tag. */
    protected Array<Body> bodies(int tag) {
        Array<Body> all = new Array<>();
        level().getPlayer().getHeadBody().getWorld().getBodies(all);
        Array<Body> tagged = new Array<>();
        // Comparing from Integer.valueOf(tag) skips bodies with null user data or user data that
        // isn't an Integer.
        for (Body body : all) if (Integer.valueOf(tag).equals(body.getUserData())) tagged.add(body);
        return tagged;
    }

    /** Opens the level as the intro screen does. */
    protected void play(int level) {
        LevelConfig.level = level;
        // Each stage holds five levels, so level 12 is in stage 2.
        LevelConfig.currentStage = level / 5;
        game.showGameNormal();
        frame();
    }

    /** Brings the body 0.5 from the spider, towards the middle of the field, and shoots the tail at it. */
    protected void shootNear(Body body) {
        Vector2 head = level().getPlayer().getHeadPosition();
        // Finds the point 0.5 from the head towards (4, 2.4). With the head at (1, 2.4) the
        // direction is (1, 0), so the point is (1.5, 2.4).
        Vector2 to = new Vector2(4, 2.4f).sub(head).nor().scl(0.5f).add(head);
        body.setTransform(to, 0);
        // The tap uses 100 screen pixels per world unit, so it lands on the body that was just
        // moved.
        tap(to.x * 100, to.y * 100);
    }

    /** Puts the body against the spider (not on its very centre, where a sight ray would have no length). */
    protected void onSpider(Body body) {
        body.setTransform(level().getPlayer().getHeadPosition().cpy().add(0.05f, 0.05f), 0);
    }

    protected void catchFly(Body fly) {
        int left = LevelConfig.initialFirstCount;
        shootNear(fly);
        // Waits until LevelConfig.initialFirstCount drops below its value from before the shot.
        framesUntil(() -> LevelConfig.initialFirstCount < left);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only in the owner's own class, not its superclasses. A wrong
            // name fails the test with an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
