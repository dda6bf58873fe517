/*
 * Runs one level of a rope-shooting game on a Box2D world, with drawing in SpriteBatch and scene2d
 * stages. A touch fires the player's tail toward the touch point. Box2D contacts and a per-frame
 * ray cast from head to anchor then decide what the tail caught, killed or freed, using an integer
 * code in each body's user data and an array index held in each fixture's density. Every frame,
 * render steps the physics, draws the scene, pulls the anchor onto the caught body and casts the
 * ray. The static GameState.playState is shared by all of these and switches between play (0),
 * pause (1), win (3) and loss (4), which set the overlay, the input processor and whether catches
 * count. show must run before the first render, because it builds the world, insects, timer and
 * UI.
 */
package com.elvito.struggletosurvive.menu;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import app.animation.Library;
import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elvito.struggletosurvive.Assets;
import com.elvito.struggletosurvive.DialogCallback;
import com.elvito.struggletosurvive.GameConfig;
import com.elvito.struggletosurvive.GameState;
import com.elvito.struggletosurvive.GameTimer;
import com.elvito.struggletosurvive.LevelConfig;
import com.elvito.struggletosurvive.MainGame;
import com.elvito.struggletosurvive.Sounds;
import com.elvito.struggletosurvive.insects.AdhesiveTrap;
import com.elvito.struggletosurvive.insects.Crawler;
import com.elvito.struggletosurvive.insects.Crawler2;
import com.elvito.struggletosurvive.insects.RopedInsect;
import com.elvito.struggletosurvive.insects.Roamer;
import com.elvito.struggletosurvive.insects.ShockTrap;
import com.elvito.struggletosurvive.insects.Skitter;
import com.elvito.struggletosurvive.insects.Zombie;
import app.atlas.AtlasRegionResolver;
import app.atlas.SpriteRenderer;

public class GameScreen implements Screen {

    private MainGame gameHandle;

    /**
     * Set in onWin: -1 on a first clear of the level and 100 on a replay. recordScore replaces -1
     * with the round score, and the win overlay prints the result.
     */
    private int moneyEarned;

    /**
     * worldCamera spans 8 by 4.8 world units and uiCamera spans 800 by 480, so one world unit is
     * 100 UI pixels. This is why explosion positions are multiplied by 100 and spawn positions by
     * 0.01.
     */
    private OrthographicCamera worldCamera;
    private OrthographicCamera uiCamera;

    private SpriteBatch batch;
    private Stage stage;
    /**
     * Stays null until showWinScreen builds it. render acts on and draws it only once it exists,
     * after everything else, so it covers the whole game.
     */
    private Stage winStage = null;

    private TextureAtlas buttonsAtlas; // button images
    private Image pauseButton;

    private World world;
    private Box2DDebugRenderer debugRenderer;

    private InputMultiplexer inputMultiplexer;

    /**
     * Both textures are created with new Texture in createWorld rather than fetched from Assets,
     * and dispose frees them.
     */
    private Texture background, levelImage;
    /**
     * Each insect array is sized from its LevelConfig count in spawnInsects and left null when
     * that count is zero. Every loop over an array is bounded by the same count.
     */
    private RopedInsect player;
    private Zombie[] flyInsects;
    private Crawler[] beetleInsects;
    private Skitter[] antInsects;
    private Roamer[] waspInsects;
    private AdhesiveTrap[] beeInsects;
    private ShockTrap[] mothInsects;

    /**
     * Created only when LevelConfig.hasExtra is above zero. touchDown and render check hasExtra
     * before each use.
     */
    private Crawler2 bossInsect; // the level's extra insect
    private Image boomImage; // bang image

    private SpriteRenderer spriterRenderer;

    /**
     * Filled in by resize and used as divisors when touchDown maps a screen touch onto the world
     * camera.
     */
    private float screenWidth; // for touch positions
    private float screenHeight;

    private BitmapFont labelFont;
    private BitmapFont scoreFont;

    /**
     * getElapsed measures the combo window that resets on each fly kill, and getRoundSeconds is
     * the remaining time that render prints and recordScore scores. It is created in loadResources
     * and disposed on win, on loss and in hide.
     */
    private GameTimer hud;

    // UI

    private Image[] killImages;
    private Image[] menuButtons;
    private Image[] itemImages; // usable items
    private Animation<TextureRegion> sleepAnimation;
    private Animation<TextureRegion> loseAnimation;
    private Animation<TextureRegion> winAnimation;


    /**
     * stateTime adds up frame time to pick overlay animation frames. transition runs between 0 and
     * 1 and scales the overlay. Stage actions raise it by 0.05 per act in showPauseMenu, onWin and
     * onGameOver, and resumeGame lowers it by the same step.
     */
    private float stateTime;
    private float transition;
    private TextureRegion blurBackground;

    /**
     * Sits second in inputMultiplexer, so it only sees touches that no stage actor, such as the
     * pause button, has claimed.
     */
    private InputAdapter touchListener = new InputAdapter() {

        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {

            // Shots are taken only while playState is 0. Returning true still claims the touch.
            if (GameState.playState != 0) { // only while playing
                return true;
            }

            // Convert the screen touch coordinates to world coordinates
            float worldX = worldCamera.viewportWidth * (x / screenWidth);
            // Screen y grows downward, so it is flipped before scaling. On a 1600 by 960 screen, a
            // touch at (800, 240) maps to world (4, 3.6).
            float worldY = worldCamera.viewportHeight * ((screenHeight - y) / screenHeight);

            // Cleared on every shot so rayListener plays the catch sound at most once per shot.
            insectHit = false;

            // Activate the tail first
            player.setTailed(true);

            // Prepare the flying insect
            for (int i = 0; i < LevelConfig.firstCount; i++) {
                // Each new shot first undoes the previous catch: flies and the boss are unmarked
                // and beetles, ants and wasps are released. Bee and moth traps are not touched
                // here.
                flyInsects[i].setMarked(false);
            }

            // Prepare the beetle insect
            for (int i = 0; i < LevelConfig.secondCount; i++) {
                beetleInsects[i].setSuspended(false);
            }

            // Prepare the Ant
            for (int i = 0; i < LevelConfig.fifthCount; i++) {
                antInsects[i].setSuspended(false);
            }

            // Prepare the Wasp in
            for (int i = 0; i < LevelConfig.fourthCount; i++) {
                waspInsects[i].setSuspended(false);
            }

            // The level extra
            if (LevelConfig.hasExtra > 0) {
                bossInsect.setMarked(false);
            }

            Gdx.app.log("Touched", worldX + " : " + worldY);

            // Current position of rope head
            Vector2 start = player.getHeadPosition(); // hook pos

            // The offset from the rope head to the touch point. angle() gives its direction in
            // degrees, counterclockwise from the positive x axis, which the log line converts to
            // radians.
            Vector2 end = new Vector2(worldX - start.x, worldY - start.y);

            // calculate angle between end and start pos
            float angle = end.angle();
            Gdx.app.log("Angle", "Angle  :" + (angle * Math.PI / 180));

            // shoot the tail out immediately :)))
            player.getTailBody().setTransform(start.x, start.y, 0);

            // vector to shoot :)
            Vector2 velocity = new Vector2(10, 10);

            // (10, 10) has length about 14.14, and setAngle keeps that length while turning it to
            // the aim. A touch straight to the right of the head gives angle 0 and a velocity of
            // about (14.14, 0).
            velocity.setAngle(angle);

            player.getTailBody().setLinearVelocity(velocity);

            // Cleared on every shot. The ray and contact code set it true again when a fly is hit.
            player.setTargetable(false);

            Sounds.playShoot();

            // InputAdapter's touchDown returns false, so the shot is reported to the multiplexer
            // as unhandled.
            return super.touchDown(x, y, pointer, button);

        }
    };


    /**
     * Per-shot guard shared by touchDown and rayListener.
     */
    private boolean insectHit;

    /**
     * Used by world.rayCast at the end of render, from the rope head to the anchor, but only while
     * the tail is not out. Returning -1 tells Box2D to ignore this fixture and go on, so every
     * fixture along the segment is reported and none of them shortens the ray.
     */
    private RayCastCallback rayListener = new RayCastCallback() {

        @Override
        public float reportRayFixture(Fixture fixture, final Vector2 point,
                                      Vector2 normal, float fraction) {

            // nothing is caught once the game is over
            if (GameState.playState == 4) {
                // Once playState is 4 the ray reports nothing, so a lost game takes no catches.
                return -1;
            }

            int userId = -1;

            try {
                // User data is cast to Integer. A body with no data or another type throws on the
                // cast or the unboxing, the exception is dropped, and userId stays -1, which
                // matches no branch.
                userId = (Integer) fixture.getBody().getUserData();

            } catch (Exception e) {
            }

            try {
                // if the ray colides with the map, move the anchor
                if (userId == 1) {
                    // Each map fixture the ray crosses posts a move of the anchor to that point,
                    // run on the render thread before a later frame. It locks the anchor body, as
                    // the map-contact move does.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (player.getAnchorBody()) {
                                player.getAnchorBody().setTransform(point.x, point.y, 0);
                                Gdx.app.log("RayCast", "Raycasting");
                            }
                        }
                    });
                }

                // this code block checks if the ray touches the fly
                if (userId == 5) {
                    // Density minus a per-type offset gives the insect's slot: a fly fixture with
                    // density 10 is flyInsects[2]. The offsets are 8 for flies, 10 beetles, 11
                    // wasps, 12 ants, 13 bees and 14 moths, so each fixture's density must equal
                    // its type's offset plus its array index.
                    Zombie target = flyInsects[(int) (fixture.getDensity() - 8)];
                    // The local variable named target hides the field, so the field is reached
                    // through GameScreen.this. render then pulls the anchor to this body every
                    // frame.
                    GameScreen.this.target = target.getBody(); // to move the tail
                    target.setMarked(true);
                    player.setTargetable(true);
                    // playing sound of flying insects :))
                    if (!insectHit && !target.isPaused()) {
                        Sounds.playSilkFly();
                        insectHit = true;
                    }
                }

                // the code block checks if the ray touches the extra insect
                if (userId == 11) {
                    // No local variable hides the field here, so this assigns the field directly.
                    target = bossInsect.getBody();
                    bossInsect.setMarked(true);
                    if (!insectHit) {
                        Sounds.playSilkFly();
                        insectHit = true;

                    }
                }

                // this code block checks if the ray touches beetle insect :))
                if (userId == 6) {
                    Crawler target = beetleInsects[(int) (fixture.getDensity() - 10)];
                    GameScreen.this.target = target.getBody();
                    target.setSuspended(true); // it made the target insect are trapped
                }

                // the ant type
                if (userId == 8) {
                    Skitter target = antInsects[(int) (fixture.getDensity() - 12)];
                    GameScreen.this.target = target.getBody();
                    target.setSuspended(true); // it made the target insect are trapped
                }

                // the wasp type
                if (userId == 7) {
                    Roamer target = waspInsects[(int) (fixture.getDensity() - 11)];
                    GameScreen.this.target = target.getBody();
                    target.setSuspended(true); // it made the target insect are trapped
                }

                // bee trap

                if (userId == 9) {
                    AdhesiveTrap target = beeInsects[(int) (fixture.getDensity() - 13)];
                    GameScreen.this.target = target.getBody();
                    target.setPaused(true); // it made the target trap are trapped
                }

                // moth trap

                if (userId == 10) {
                    ShockTrap target = mothInsects[(int) (fixture.getDensity() - 14)];
                    GameScreen.this.target = target.getBody();
                    target.setPaused(true); // it made the target trap are trapped
                }
            } catch (Exception ex) {

            }

            return -1; // ignore all other fixtures
        }
    };

    /**
     * Written by the ray and contact code and cleared by a tail-to-map contact. While it is
     * non-null, render moves the anchor onto its position after each frame's drawing.
     */
    private Body target; // To move anchor to the current position of the target

    /**
     * Registered on the world in show. beginContact runs inside world.step, when Box2D bodies
     * cannot be moved or changed, so anchor moves and deactivations are posted as runnables. A
     * return in any branch leaves the whole method, which skips every later branch for that
     * contact.
     */
    private ContactListener contactListener = new ContactListener() {

        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {
        }

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {
        }

        @Override
        public void endContact(Contact contact) {
        }

        @Override
        // check if the tail hits the enemy
        public void beginContact(Contact contact) {

            // After a loss no contact has any effect.
            if (GameState.playState == 4)
                return;

            Body bodyA = contact.getFixtureA().getBody();
            Body bodyB = contact.getFixtureB().getBody();

            // Codes in use are 1 map, 2 spider, 3 tail, 5 fly, 6 beetle, 7 wasp, 8 ant, 9 bee
            // trap, 10 moth trap and 11 boss. -1 stands for a body without an Integer code.
            int uidA = -1;
            int uidB = -1;

            try {
                uidA = (Integer) bodyA.getUserData();

            } catch (Exception e) {
                Gdx.app.log("BULLET", "Khong Phai bodyA");

            }
            try {
                uidB = (Integer) bodyB.getUserData();
            } catch (Exception e2) {
                Gdx.app.log("BULLET", "Khong Phai bodyB");
            }

            // Contact between bullet and map

            if ((uidA == 3 &&
                    uidB == 1) || (uidB == 3 &&
                    uidA == 1)) {

                // Player state 2 makes each tail contact return early. In this class state 1 is
                // set on death and state 3 by the strength item.
                if (player.getState() == 2) {
                    return;
                }

                if (!player.isTailed()) {
                    return; // prevent bug when player hits both flies and wall
                }

                Sounds.playSilkContact();

                Gdx.app.log("ContactListener", "Bullet and Map");

                // The tail position is read now, while the contact is fresh, and the runnable
                // applies it after the step.
                final Vector2 spawn = player.getTailPosition();
                // With target cleared, render stops pulling the anchor onto an earlier insect, so
                // the anchor stays where the tail struck the map.
                target = null; // for blocking

                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (player.getAnchorBody()) {
                            player.setTailed(false);
                            player.getAnchorBody().setTransform(spawn.x, spawn.y, 0);
                        }
                    }
                });
            }

            // Contact between bullet and Flying Insect
            if ((uidA == 3 &&
                    uidB == 5) || (uidB == 3 &&
                    uidA == 5)) {

                if (player.getState() == 2) {
                    return;
                }

                Gdx.app.log("ContactListener", "Bullet anh Fly"); // Flying Insect <---> Tail

                if (!player.isTailed()) {
                    return;
                }

                // With the tail no longer out, render starts casting the ray from head to anchor
                // each frame.
                player.setTailed(false);

                // The fixture whose code is 5 is the fly, so its density gives the index, as in
                // the ray listener.
                Zombie target = flyInsects[(int) ((uidA == 5 ?
                        contact.getFixtureA().getDensity() :
                        contact.getFixtureB().getDensity()) - 8)];

                target.setMarked(true);
                GameScreen.this.target = target.getBody();

                player.setTargetable(true);
                Sounds.playSilk();

                // The buzzing sound is kept for a fly that has not been caught yet.
                if (!target.isPaused()) {
                    Sounds.playSilkFly();
                }

            }

            // Contact between tail and BEETLE
            if ((uidA == 3 &&
                    uidB == 6) || (uidB == 3 &&
                    uidA == 6)) {

                if (player.getState() == 2) {
                    return;
                }

                if (!player.isTailed())
                    return;

                Sounds.playSilkAlt();

                player.setTailed(false);

                Crawler target = beetleInsects[(int) ((uidA == 6 ?
                        contact.getFixtureA().getDensity() :
                        contact.getFixtureB().getDensity()) - 10)];

                target.setSuspended(true);

                GameScreen.this.target = target.getBody();

            }

            // Contact between tail and ANT

            if ((uidA == 3 &&
                    uidB == 8) || (uidA == 8 &&
                    uidB == 3)) {

                if (player.getState() == 2) {
                    return;
                }

                if (!player.isTailed()) {
                    return;
                }

                Sounds.playSilkAlt();

                player.setTailed(false);

                Skitter target = antInsects[(int) ((uidA == 8 ?
                        contact.getFixtureA().getDensity() :
                        contact.getFixtureB().getDensity()) - 12)];

                target.setSuspended(true);

                GameScreen.this.target = target.getBody();
            }

            // Contact between FLY <---> ANT

            if ((uidA == 8 &&
                    uidB == 5) || (uidA == 5 &&
                    uidB == 8)) {

                if (player.getState() == 2) {
                    return;
                }

                // Unlike the tail branches, this one also needs live play, so an ant cannot undo a
                // catch during pause, win or loss.
                if (GameState.playState != 0) {
                    return;
                }

                Zombie target = flyInsects[(int) ((uidA == 5 ?
                        contact.getFixtureA().getDensity() :
                        contact.getFixtureB().getDensity()) - 8)];

                // Freeing a caught fly reverses the catch: one more fly to bring in, 100 points
                // taken back, and setState(0) replaces the state 2 given when it was caught.
                if (target.isPaused()) {
                    LevelConfig.initialFirstCount++; // the ant frees a caught fly
                    LevelConfig.roundScore -= 100;
                    Sounds.playCut();
                    target.setPaused(false);

                    target.setState(0);

                }

            }

            // Contact between tail and WASP

            if ((uidA == 3 &&
                    uidB == 7) || (uidA == 7 &&
                    uidB == 3)) {

                if (player.getState() == 2) {
                    return;
                }

                if (!player.isTailed()) {
                    return;
                }

                Sounds.playSilkAlt();

                player.setTailed(false);

                Roamer target = waspInsects[(int) ((uidA == 7 ?
                        contact.getFixtureA().getDensity() :
                        contact.getFixtureB().getDensity()) - 11)];

                target.setSuspended(true);

                GameScreen.this.target = target.getBody();
            }

            // Contact between SPIDER and FLY

            if ((uidA == 2 &&
                    uidB == 5) || (uidA == 5 &&
                    uidB == 2)) {

                if (player.getState() == 2) {
                    return;
                }

                Gdx.app.log("ContactListener", "SPIDER_FLY"); // FLy <---> Spider

                player.setTailed(false);

                // The operands are swapped compared with the other branches: when A is the spider
                // (2), the fly is fixture B.
                Zombie target = flyInsects[(int) ((uidA == 2 ?
                        contact.getFixtureB().getDensity() :
                        contact.getFixtureA().getDensity()) - 8)];

                // Only a fly the rope has marked and that is not already caught counts. Later
                // touches with the same fly do nothing, because it is now paused. With 3 flies
                // left and a score of 200, a kill leaves 2 flies and 300.
                if (target.isMarked() && !target.isPaused()) {
                    // Change its state for drawing another type of animation
                    target.setPaused(true);
                    target.setState(2);

                    // initialFirstCount is the number of flies still to bring in, and the level is
                    // won when it reaches 0. Each one adds 100 to roundScore, and the ant branch
                    // above takes the same 100 back when it frees a fly.
                    LevelConfig.initialFirstCount--; // update fly's quantity
                    LevelConfig.roundScore += 100;

                    if (Sounds.soundOn) {
                        Sounds.playFlyDead();
                    }

                    // show bang :)
                    showExplosion(target.getBody().getPosition().x * 100,
                            target.getBody().getPosition().y * 100);

                    Sounds.vibrate(300);

                    // A kill within 5 seconds of the last reset advances killCombo. The clamp at 2
                    // keeps it inside the 3 kill images. A slower kill restarts at killImages[0].
                    // Either way the timer restarts.
                    if (hud.getElapsed() < 5) {
                        hud.setElapsed(0);

                        // Starting from combo 0, kills 2 seconds apart give 1, then 2, then 2
                        // again because of the clamp.
                        LevelConfig.killCombo++;

                        if (LevelConfig.killCombo > 2) {
                            LevelConfig.killCombo = 2;
                        }

                        // The image jumps to scale 5, settles to 1 in 0.1 s, holds for 1 s and
                        // shrinks to 0 in 0.3 s, all about the origin set in buildUi.
                        killImages[LevelConfig.killCombo].setScale(5);
                        killImages[LevelConfig.killCombo].addAction(sequence(scaleTo(1, 1, 0.1f),
                                scaleTo(1, 1, 1), scaleTo(0, 0, 0.3f)));

                    }

                    else {
                        hud.setElapsed(0);
                        LevelConfig.killCombo = 0;

                        killImages[0].setScale(5);

                        killImages[0].addAction(sequence(scaleTo(1, 1, 0.1f),
                                scaleTo(1, 1, 1), scaleTo(0, 0, 0.3f)));

                    }

                    if (LevelConfig.initialFirstCount <= 0) {
                        // onWin runs from inside this callback, so all of its UI and state changes
                        // happen while the world is stepping.
                        onWin();
                    }

                }

            }

            // Contact between spider and beetle

            if ((uidA == 2 &&
                    uidB == 6) || (uidA == 6 &&
                    uidB == 2)) {

                // The spider dies only during live play, and states 2 and 3 both spare it.
                if (GameState.playState == 0) {

                    if (player.getState() == 2 || player.getState() == 3) {
                        return;
                    }

                    // State 1 marks the death, the tail is pulled in and the rope joint removed
                    // before onGameOver switches to the loss screen.
                    player.setState(1);
                    player.setTailed(false);
                    player.destroyRopeJoint();

                    Sounds.playSpiderDead();
                    Sounds.vibrate(300);

                    // blow the player :))
                    showExplosion(player.getHeadBody().getPosition().x * 100,
                            player.getHeadBody().getPosition().y * 100);

                    onGameOver();

                }
            }

            // Contact between tail and BEE

            if ((uidA == 3 &&
                    uidB == 9) || (uidA == 9 &&
                    uidB == 3)) {

                if (player.getState() == 2) {
                    return;
                }

                // A bee is stuck only by a tail that is still flying, as with the other tail
                // targets.
                if (!player.isTailed()) {
                    return;
                }

                Sounds.playSilkContact();

                player.setTailed(false);

                AdhesiveTrap target = beeInsects[(int) ((uidA == 9 ?
                        contact.getFixtureA().getDensity() :
                        contact.getFixtureB().getDensity()) - 13)];

                target.setPaused(true);

                GameScreen.this.target = target.getBody();
            }

            // Contact between tail and MOTH

            if ((uidA == 3 &&
                    uidB == 10) || (uidB == 3 &&
                    uidA == 10)) {

                if (player.getState() == 2) {
                    return;
                }

                if (!player.isTailed()) {
                    return;
                }

                Sounds.playSilkContact();

                player.setTailed(false);

                ShockTrap target = mothInsects[(int) ((uidA == 10 ?
                        contact.getFixtureA().getDensity() :
                        contact.getFixtureB().getDensity()) - 14)];

                target.setPaused(true);

                GameScreen.this.target = target.getBody();

            }

            // Adhesive trap between the enemies

            if (uidA == 9 && (uidB == 2 || uidB == 6 ||
                    uidB == 5 || uidB == 8 ||
                    uidB == 7 || uidB == 11)) {

                // get one of potiential bees
                AdhesiveTrap target = beeInsects[(int) (contact.getFixtureA().getDensity() -
                        13)];

                // A trap fires only once. The joint ties the trap to whatever touched it first:
                // the spider, a fly, beetle, ant, wasp or the boss, but never the tail or the map.
                if (!target.isTriggered()) {
                    target.setTriggered(true);
                    target.attachJoint(bodyB);
                }
            }

            // The same as above with the fixtures in the other order, so the trap is found from
            // fixture B and the other body is A.
            if (uidB == 9 && (uidA == 2 || uidA == 6 ||
                    uidA == 5 || uidA == 8 ||
                    uidA == 7 || uidA == 11)) {

                AdhesiveTrap target = beeInsects[(int) (contact.getFixtureB().getDensity() -
                        13)];

                if (!target.isTriggered()) {
                    target.setTriggered(true);
                    target.attachJoint(bodyA);
                }
            }

            // Contact between spider and MOTH

            if ((uidA == 10 &&
                    uidB == 2) ||
                    (uidA == 2 && uidB == 10)) {

                if (GameState.playState == 0) {

                    // The same immunity rule as the spider-beetle branch.
                    if (player.getState() == 2 || player.getState() == 3) {
                        return;
                    }

                    player.setState(1);
                    player.setTailed(false);
                    player.destroyRopeJoint();

                    // hit the moth; like the other body changes here, it waits for the step to end
                    if (uidA == 10) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                bodyA.setActive(false);
                            }
                        });
                    }

                    Sounds.playSpiderDead();
                    Sounds.vibrate(300);

                    onGameOver();

                }
            }

            // contact between shock trap and enemies

            if (uidA == 10 && (uidB == 6 ||
                    uidB == 8 || uidB == 11 ||
                    uidB == 7 || uidB == 5)) {

                // get one of the shock traps
                ShockTrap target = mothInsects[(int) (contact.getFixtureA().getDensity() -
                        14)];

                // The shock trap accepts the same enemies as the bee trap but not the spider,
                // whose contact with a moth is handled above as a death.
                if (!target.isTriggered()) {
                    target.setTriggered(true);
                    target.attachJoint(bodyB);
                }
            }

            if (uidB == 10 && (uidA == 6 ||
                    uidA == 8 || uidA == 11 ||
                    uidA == 7 || uidA == 5)) {

                ShockTrap target = mothInsects[(int) (contact.getFixtureB().getDensity() -
                        14)];

                if (!target.isTriggered()) {
                    target.setTriggered(true);
                    target.attachJoint(bodyA);
                }
            }

            // Contact between tail and the boss

            if ((uidA == 3 &&
                    uidB == 11) || (uidB == 3 &&
                    uidA == 11)) {

                if (player.getState() == 2) {
                    return;
                }

                if (!player.isTailed()) {
                    return;
                }

                Sounds.playSilkAlt();

                player.setTailed(false);
                // Marking the boss is what lets it kill the spider in the branch below. Each new
                // shot in touchDown unmarks it again.
                bossInsect.setMarked(true);

                target = bossInsect.getBody();

            }

            // Contact between spider and the boss

            if ((uidA == 2 &&
                    uidB == 11) || (uidA == 11 &&
                    uidB == 2)) {

                // A death needs live play, a spider not in state 2 or 3, and a marked boss,
                // checked in that order.
                if (GameState.playState == 0) {

                    if (player.getState() == 2 || player.getState() == 3) {
                        return;
                    }

                    if (!bossInsect.isMarked()) { // only a marked boss kills the spider
                        return;
                    }

                    player.setState(1);
                    player.setTailed(false);
                    player.destroyRopeJoint();

                    Sounds.playSpiderDead();
                    Sounds.vibrate(300);

                    // blow the player :))
                    showExplosion(player.getHeadBody().getPosition().x * 100,
                            player.getHeadBody().getPosition().y * 100);

                    onGameOver();

                }
            }

        }
    };

    public GameScreen(MainGame game) {
        // Only the game handle is kept here. The world, insects and UI are built in show.
        this.gameHandle = game;
    }

    /**
     * Each frame steps physics unless paused, advances and draws every insect, draws the HUD,
     * moves the anchor onto the target, draws the overlay for the current playState, runs the
     * stage, casts the rope ray, and finally draws the win stage if there is one.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1); // set black background for color
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Update world only when the game is not paused

        if (GameState.playState != 1) {
            // A fixed step of one sixtieth of a second is taken per rendered frame, whatever the
            // real frame time, with 6 velocity and 2 position iterations. The debug renderer draws
            // body outlines through the world camera.
            world.step(1f / 60f, 6, 2);
            debugRenderer.render(world, worldCamera.combined);
            worldCamera.update();
        }

        uiCamera.update();

        // Draw the background and map

        batch.setProjectionMatrix(uiCamera.combined);
        // Animation clocks get the frame time in milliseconds. They sit outside the playState
        // check, so they keep running during pause, win and loss.
        player.updatePositions();
        player.advance(Gdx.graphics.getDeltaTime() * 1000);

        // Flying Insects
        for (int i = 0; i < LevelConfig.firstCount; i++) {
            flyInsects[i].advance(Gdx.graphics.getDeltaTime() * 1000);
        }

        // Beetle Insects
        for (int i = 0; i < LevelConfig.secondCount; i++) {
            beetleInsects[i].advanceFrame(Gdx.graphics.getDeltaTime() * 1000);
        }

        // Ants
        for (int i = 0; i < LevelConfig.fifthCount; i++) {
            antInsects[i].advanceFrame(Gdx.graphics.getDeltaTime() * 1000);
        }

        // Wasps
        for (int i = 0; i < LevelConfig.fourthCount; i++) {
            waspInsects[i].advanceFrame(Gdx.graphics.getDeltaTime() * 1000);
        }

        // Level Extra

        if (LevelConfig.hasExtra > 0) {
            bossInsect.advance(Gdx.graphics.getDeltaTime() * 1000);
        }

        batch.begin();

        batch.draw(background, 0, 0, 800, 480); // Draw the background for level

        // The rope is drawn between the background and the level image, so the level art covers
        // it, and the insects are drawn last on top.
        player.drawRope(batch);

        batch.draw(levelImage, 0, 0, 800, 480);

        player.draw(spriterRenderer, batch);

        for (int i = 0; i < LevelConfig.firstCount; i++) {
            flyInsects[i].draw(spriterRenderer, Gdx.graphics.getDeltaTime());
        }

        for (int i = 0; i < LevelConfig.secondCount; i++) {
            beetleInsects[i].render(spriterRenderer, Gdx.graphics.getDeltaTime());
        }

        for (int i = 0; i < LevelConfig.fifthCount; i++) {
            antInsects[i].render(spriterRenderer);
        }

        for (int i = 0; i < LevelConfig.fourthCount; i++) {
            waspInsects[i].render(spriterRenderer);
        }

        // bee trap

        for (int i = 0; i < LevelConfig.sixthCount; i++) {
            beeInsects[i].render(batch, Gdx.graphics.getDeltaTime());
        }

        // moth trap

        for (int i = 0; i < LevelConfig.thirdCount; i++) {
            mothInsects[i].render(batch, Gdx.graphics.getDeltaTime());
        }

        if (LevelConfig.hasExtra > 0) {
            bossInsect.draw(spriterRenderer);
        }

        // remaining seconds
        if (hud.getRoundSeconds() < 10) {
            labelFont.setColor(Color.RED);
        }

        labelFont.getData().setScale(0.6f);
        labelFont.draw(batch, hud.getRoundSeconds() + "", 5, 480);
        labelFont.setColor(Color.WHITE);

        labelFont.draw(batch, (LevelConfig.level + 1) + "/50", 5, 450);

        // The cyan number counts down the combo window: with 2 seconds elapsed it shows 3, and it
        // disappears once more than 5 seconds have passed.
        if (hud.getElapsed() <= 5) {
            labelFont.setColor(Color.CYAN);
            labelFont.getData().setScale(0.6f);
            labelFont.draw(batch, (5 - hud.getElapsed()) + "", 5, 420);
            labelFont.setColor(Color.WHITE);
        }

        batch.end();

        // Done after batch.end and outside world.step, so the anchor jumps to the caught body's
        // current position once per frame.
        if (target != null) {
            player.getAnchorBody().setTransform(target.getPosition().x,
                    target.getPosition().y, 0);
        }

        batch.begin();

        // Every state other than play dims the scene with the blurred background before the
        // overlay is drawn.
        if (GameState.playState != 0) {
            batch.draw(blurBackground, 0, 0, 800, 480);
        }

        if (GameState.playState == 1) {
            // Each overlay is centered on x = 400 because its left edge is 400 minus half its
            // scaled width. At transition 0.5 the sleep frame is 121 by 90, drawn at (339.5, 70).
            batch.draw(sleepAnimation.getKeyFrame(stateTime, true),
                    400 - 242 / 2.0f * transition, 140 * transition,
                    242 * transition, 180 * transition);

        } else if (GameState.playState == 3) {

            batch.draw(winAnimation.getKeyFrame(stateTime, true),
                    400 - 276 / 2.0f * transition, 140 * transition,
                    276 * transition, 153 * transition);

            // This text uses the 0.6 scale set earlier in this frame and shows the round score and
            // moneyEarned.
            labelFont.draw(batch, "Điểm : " + LevelConfig.roundScore + "\n" + "+ " + moneyEarned + "x", 320, 450, 200, Align.center, true);
            scoreFont.draw(batch, LevelConfig.roundStars + "", 385, 350);

        } else if (GameState.playState == 4) {
            batch.draw(loseAnimation.getKeyFrame(stateTime, true),
                    400 - 192 / 2.0f * transition, 140 * transition,
                    192 * transition, 155 * transition);
        }

        batch.end();
        stateTime += Gdx.graphics.getDeltaTime();
        // Draw stage for UI

        stage.act();
        stage.draw();

        // The ray runs only once the tail is no longer out, and it is how a caught fly or trapped
        // insect keeps getting marked while the rope is attached.
        if (!player.isTailed()) {
            world.rayCast(rayListener, player.getHeadPosition(),
                    player.getAnchorPosition()); // check in-game if the tail hits something or not
        }

        if (winStage != null) {
            winStage.act();
            winStage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Detect the screen width on-change
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    public void show() {

        // A timer left from an earlier show is disposed before loadResources creates a new one.
        if (hud != null) {
            hud.dispose();
        }

        worldCamera = new OrthographicCamera();
        worldCamera.setToOrtho(false, 8, 4.8f);

        // Create batch
        batch = new SpriteBatch();
        // Camera and viewport for GUI and Shapes = The GUI system for the screen
        uiCamera = new OrthographicCamera();
        uiCamera.setToOrtho(false, 800, 480);

        // The UI stage stretches the 800 by 480 space over the whole window, matching the
        // coordinates used by batch.draw.
        stage = new Stage(new StretchViewport(800, 480, uiCamera));

        spriterRenderer = new SpriteRenderer(batch);

        loadResources();

        // One track covers five levels: levels 0 to 4 play game1.mp3 and level 12 plays game3.mp3.
        Sounds.levelMusic = Assets.getMusic("music/game" + (LevelConfig.level / 5 + 1) + ".mp3");

        if (Sounds.musicOn) {
            Sounds.levelMusic.setLooping(true);
            Sounds.levelMusic.play();
        }

        // The stage comes first, so UI buttons take their touches before touchListener can fire a
        // shot.
        inputMultiplexer = new InputMultiplexer(stage, touchListener);
        Gdx.input.setInputProcessor(inputMultiplexer);

        world.setContactListener(contactListener);

        // The toast is shown once if any of the three items is still available.
        for (int i = 0; i < 3; i++) {
            if (GameState.powerUsed[i]) {
                showToast();
                break;
            }
        }

    }

    // builds the level, its insects and the UI
    private void loadResources() {

        // The world has to exist before spawnInsects, because every insect is built on it.
        createWorld(); // spawn the map

        LevelConfig.roundStars = 0;
        LevelConfig.roundScore = 0;
        LevelConfig.killCombo = 0;

        // Called after the round counters are reset and before spawnInsects, which reads the
        // LevelConfig counts and positions.
        LevelConfig.applyLevel(); // the code written for new enemies and others

        spawnInsects(); // spawn the enemies on the screen

        buttonsAtlas = Assets.getAtlas("images/buttons/buttons.atlas");
        TextureAtlas.AtlasRegion pauseRegion = buttonsAtlas.findRegion("pause");

        pauseButton = new Image(pauseRegion);
        pauseButton.setSize(50, 50);
        // 50 pixels square, 2 pixels in from the top-right corner of the 800 by 480 stage, so at
        // (748, 428).
        pauseButton.setPosition(800 - 50 - 2, 480 - 50 - 2); // at upper-right corner of the screen
        stage.addActor(pauseButton);
        pauseButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A press counts only during live play. Once the button is hidden in other states,
                // touches on it do nothing.
                if (GameState.playState == 0) {
                    pauseButton.setScale(0.9f, 0.9f);
                    Sounds.playButton();
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (GameState.playState == 0) {
                    showPauseMenu();
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

        buildUi();
        transition = 0;

        labelFont = Assets.getFont("fonts/font_a_1.fnt");
        // The timer gets a reference to this screen.
        hud = new GameTimer(this);

        scoreFont = Assets.getFont("fonts/font_b.fnt");

        // Play starts only once everything above exists, because touchDown and render act on
        // playState 0.
        GameState.playState = 0;
    }

    private void buildUi() {

        // combo kill images
        Texture kill1Texture = Assets.getTexture("images/kill/kill1.png");
        Texture kill2Texture = Assets.getTexture("images/kill/kill2.png");
        Texture kill3Texture = Assets.getTexture("images/kill/kill3.png");

        kill1Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        kill2Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        kill3Texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        killImages = new Image[3];
        killImages[0] = new Image(kill1Texture);
        killImages[0].setPosition(302, 145);
        killImages[0].setOrigin(98, 95);

        killImages[1] = new Image(kill2Texture);
        killImages[1].setPosition(264, 129);
        killImages[1].setOrigin(136, 111);

        killImages[2] = new Image(kill3Texture);
        killImages[2].setPosition(162, 120);
        killImages[2].setOrigin(238, 120);

        for (int i = 0; i < 3; i++) {
            killImages[i].setScale(0);
            stage.addActor(killImages[i]);
        }

        // sleep image

        Texture sleepingTexture = Assets.getTexture("images/insects/sleep.png");
        sleepingTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The sheet is cut into 242 by 250 cells, and the first 2 rows of 5 make 10 frames. At 0.1
        // s each the loop lasts 1 s, and render draws it into a 242 by 180 box.
        TextureRegion[][] frameRegion = TextureRegion.split(sleepingTexture, 242, 250);
        TextureRegion[] sleepFrames = new TextureRegion[10];

        // copy the frames from the region :)
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 5; j++) {
                sleepFrames[i * 5 + j] = frameRegion[i][j];
            }
        }

        sleepAnimation = new Animation(0.1f, sleepFrames);

        // WIN animation
        Texture winTexture = Assets.getTexture("images/insects/win.png");
        winTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        frameRegion = TextureRegion.split(winTexture, 276, 153);

        TextureRegion[] frames = new TextureRegion[16];

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                frames[i * 4 + j] = frameRegion[i][j];
            }
        }

        // 16 frames from a 4 by 4 grid at 0.05 s loop every 0.8 s.
        winAnimation = new Animation(0.05f, frames);

        // Losing animation
        Texture loseTexture = Assets.getTexture("images/insects/lose.png");
        loseTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        frameRegion = TextureRegion.split(loseTexture, 192, 155);
        frames = new TextureRegion[16];

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                frames[i * 4 + j] = frameRegion[i][j];
            }
        }

        // 16 frames at 0.1 s loop every 1.6 s.
        loseAnimation = new Animation(0.1f, frames);

        // Background texture
        Texture bgTexture = Assets.getTexture("images/menu/bg_blur.png");
        bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        blurBackground = new TextureRegion(bgTexture);

        TextureAtlas itemAtlas = Assets.getAtlas("images/menu/items.atlas");

        TextureRegion[] itemsTexture = new TextureRegion[3];
        for (int i = 0; i < 3; i++) {
            // Atlas regions whose names end in 1, 2 and 3 become items 0, 1 and 2.
            itemsTexture[i] = itemAtlas.findRegion("vatpham" + (i + 1));
        }

        // labels
        String[] itemLabels = {"sand clock to freeze your enemy", "magic smoke make you invisible",
                "strength water help you figh against enemy"};

        itemImages = new Image[3];

        for (int i = 0; i < 3; i++) {
            itemImages[i] = new Image(itemsTexture[i]);

            final int itemId = i;
            itemImages[i].setScale(0);
            // The items sit at x 100, 300 and 500, hidden at scale 0 until showPauseMenu grows
            // them.
            itemImages[i].setPosition(100 + (200 * i), 280);
            itemImages[i].setOrigin(65, 65);

            final Image itemImage = itemImages[i];

            stage.addActor(itemImages[i]);

            itemImages[i].addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {

                    // Only the first finger presses the item; touches from any other pointer are
                    // claimed and ignored.
                    if (pointer > 0) {
                        return true;
                    }

                    itemImage.setScale(0.9f, 0.9f);
                    Sounds.playButton();
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer > 0) {
                        return;
                    }

                    gameHandle.showConfirmDialog(new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // The item is spent only if it is still available. It becomes active,
                            // is removed from the available set, is hidden, and play resumes,
                            // where resumeGame starts the item's timer.
                            if (GameState.powerUsed[itemId]) {

                                GameState.powerActive[itemId] = true;
                                GameState.powerUsed[itemId] = false;

                                itemImage.setScale(0);

                                resumeGame();

                                if (itemId == 0)
                                    LevelConfig.sandClockUses++;
                                else if (itemId == 1)
                                    LevelConfig.magicSmokeUses++;
                                else if (itemId == 2)
                                    LevelConfig.strengthWaterUses++;

                                // The usage counter for this item is saved right away.
                                gameHandle.saveAchievementCounters();

                                System.out.println("da su dung " + itemId);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, "Use item", "Use " + itemLabels[itemId] + " ?", "Yes", "No");

                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

        // menu buttons

        menuButtons = new Image[3];

        menuButtons[0] = new Image(buttonsAtlas.findRegion("reset"));
        menuButtons[1] = new Image(buttonsAtlas.findRegion("play_up"));
        menuButtons[2] = new Image(buttonsAtlas.findRegion("menu"));

        // Replay at (270, 40), play at (335, 5) and menu at (470, 40). All start at scale 0 and
        // are grown by the pause, win or loss code.
        float[] xPos = {270, 335, 470};
        float[] yPos = {40, 5, 40};

        for (int i = 0; i < 3; i++) {
            menuButtons[i].setScale(0);
            menuButtons[i].setPosition(xPos[i], yPos[i]);
            stage.addActor(menuButtons[i]);

            final int buttonId = i;
            menuButtons[i].addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y,
                                         int pointer, int button) {

                    if (pointer > 0) {
                        return true;
                    }

                    menuButtons[buttonId].setScale(0.9f);
                    Sounds.playButton();
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer > 0) {
                        return;
                    }
                    menuButtons[buttonId].setScale(1);

                    switch (buttonId) {
                        case 0:
                            // Replay the level
                            gameHandle.showConfirmDialog(new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    // A replay keeps LevelConfig.level as it is, so the shop leads
                                    // back into the same level after powers and the timer are
                                    // reset.
                                    GameState.resetPowers();
                                    hud.reset();
                                    gameHandle.showShop();

                                    GameConfig.soundEnabled = true;
                                }

                                @Override
                                public void onCancel() {
                                }
                            }, "Replay", "Do you want to replay this level?", "Yes", "No");
                            break;

                        case 1:
                            // The play button has two uses: in pause it resumes, after a win it
                            // raises the level by one and opens the shop. In any other state it
                            // does nothing.
                            if (GameState.playState == 1) {
                                resumeGame();
                            } else if (GameState.playState == 3) {
                                GameState.resetPowers();

                                hud.reset();
                                LevelConfig.level++;
                                gameHandle.showShop();
                            }
                            break;

                        case 2:
                            // back to the menu
                            gameHandle.showConfirmDialog(new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    gameHandle.showMenu();
                                }

                                @Override
                                public void onCancel() {
                                }
                            }, "Exit", "Do you wan to exit?", "Yes", "No");

                            break;
                    }

                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }

        // The play button's origin is larger than the other two, which sets its scale pivot.
        menuButtons[0].setOrigin(30, 30);
        menuButtons[1].setOrigin(65, 65);
        menuButtons[2].setOrigin(30, 30);

    }

    // The code called on the game over :))
    public void onGameOver() {
        // Hides the pause button and removes its first listener, the ClickListener added in
        // loadResources, so it cannot open the pause menu over the loss screen.
        pauseButton.setScale(0);
        pauseButton.removeListener((pauseButton.getListeners().get(0)));

        // playState 4 stops new catches in both the ray cast and the contact listener, and
        // selects the lose overlay.
        GameState.playState = 4;

        if (Sounds.musicOn) {
            Sounds.levelMusic.stop();
            Sounds.playLose();
        }

        // Sound is enabled and the overlay scale reset to 0 before the transition action grows it.
        GameConfig.soundEnabled = true;
        transition = 0;

        // calculate total score of the player

        int totalScore = 0;
        // The total is the sum of the stored scores of all 50 levels, so bestScores must hold at
        // least 50 entries.
        for (int i = 0; i < 50; i++) {
            totalScore += LevelConfig.bestScores.get(i);
        }

        // A final copy of the score is taken so the posted runnable can use it.
        final int finalScore = totalScore;

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                gameHandle.submitScore(finalScore);
            }
        });
        // The action returns true once transition reaches 1, which removes it from the stage. At
        // 0.05 per act that takes about twenty frames.
        stage.addAction(new Action() {
            @Override
            public boolean act(float delta) {

                if (transition >= 1) {
                    return true;
                } else {
                    transition += 0.05f;
                }
                return false;
            }
        });

        // show the menu buttons

        menuButtons[0].addAction(scaleTo(1, 1, 0.5f));
        // Only replay and menu appear after a loss; the play button stays at scale 0.
        menuButtons[2].addAction(scaleTo(1, 1, 0.5f));

        // share the scores

        Texture shareTexture = Assets.getTexture("images/share.png");
        final Image shareButton = new Image(shareTexture);
        shareButton.setPosition(730, 410);
        shareButton.setOrigin(30, 30);
        stage.addActor(shareButton);
        shareButton.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) {
                    return true;
                }
                shareButton.setScale(0.9f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) {
                    return;
                }
                shareButton.setScale(1);

                gameHandle.showConfirmDialog(new DialogCallback() {
                    @Override
                    public void onConfirm() {

                        int totalScore = 0;
                        for (int i = 0; i < 50; i++) {
                            totalScore += LevelConfig.bestScores.get(i);
                        }

                        gameHandle.shareScore(totalScore);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, "Share", "Share score on Facebook?", "Yes", "No");

                super.touchUp(event, x, y, pointer, button);
            }
        });

        // From here on only the stage gets input, so touchListener no longer fires shots.
        Gdx.input.setInputProcessor(stage);

        // destroy the timer
        hud.dispose();
        // The platform is told the level has ended, as onWin does.
        gameHandle.platform.onLevelEnd();

    }

    // Player has been won :)
    private void onWin() {

        // State 3 stops new shots and the ant rule, and selects the win overlay.
        GameState.playState = 3;

        if (Sounds.musicOn) {
            Sounds.levelMusic.stop();
            Sounds.playWin();
        }

        gameHandle.platform.onLevelEnd();

        // play smooth animation :)
        transition = 0;
        // Grows the win overlay like the other transitions. Only after it finishes does it open
        // the final scene, and only for that case.
        stage.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (transition >= 1) {

                    // The final scene starts only after the transition has run, and only for level
                    // 49 with unlockedLevel 49.
                    if (LevelConfig.level == 49 && LevelConfig.unlockedLevel == 49) {
                        showWinScreen(); // Show the final beautiful scene
                    }
                    return true;
                } else {
                    transition += 0.05f;
                    return false;
                }
            }
        });

        // unlock the next level
        if (LevelConfig.level >= LevelConfig.unlockedLevel
                && LevelConfig.unlockedLevel < 49) {
            // Clearing the highest unlocked level opens the next one: level 7 with unlockedLevel 7
            // unlocks 8. Replaying a lower level, or any level once 49 is unlocked, earns the flat
            // 100.
            LevelConfig.unlockedLevel = LevelConfig.level + 1;

            gameHandle.saveLevel();

            // -1 tells recordScore to pay out the whole round score.
            moneyEarned = -1;
        } else {
            moneyEarned = 100;
        }

        // Menu actions - buttons, many buttons, hehe

        menuButtons[0].addAction(scaleTo(1, 1, 0.5f));

        // On the last level, once it is unlocked, the play button stays hidden because there is no
        // next level.
        if (LevelConfig.level == LevelConfig.unlockedLevel && LevelConfig.unlockedLevel == 49) {
            menuButtons[1].setScale(0);
        } else {
            menuButtons[1].addAction(scaleTo(1, 1, 0.5f));
        }

        menuButtons[2].addAction(scaleTo(1, 1, 0.5f));

        // disappear the pause menu
        pauseButton.setScale(0);

        // recordScore reads the moneyEarned set above, so this call must stay after it.
        recordScore();

        // Share the score

        Texture shareTexture = Assets.getTexture("images/share.png");

        final Image shareButton = new Image(shareTexture);

        shareButton.setPosition(730, 410);
        shareButton.setOrigin(30, 30);

        stage.addActor(shareButton);

        shareButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (pointer > 0) {
                    return true;
                }

                shareButton.setScale(0.9f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                if (pointer > 0)
                    return;

                shareButton.setScale(1f);

                // show a dialog that ask user if he/she shares the score or not
                gameHandle.showConfirmDialog(new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        int totalScore = 0;

                        for (int i = 0; i < 50; i++) {
                            totalScore += LevelConfig.bestScores.get(i);
                        }

                        gameHandle.shareScore(totalScore);

                    }

                    @Override
                    public void onCancel() {

                    }
                }, "Share", "Share score on facebook?", "Yes", "No");

                super.touchUp(event, x, y, pointer, button);
            }
        });

        // if the player has not finished the game yet

        if (LevelConfig.unlockedLevel != 49) {
            // When unlockedLevel is 49 the input processor is left as it was here. On the last
            // level showWinScreen hands input to its own stage later.
            Gdx.input.setInputProcessor(stage);
        }

        // The timer is disposed after recordScore has read the remaining seconds.
        if (hud != null) {
            hud.dispose();
        }

    }

    // The final scene about the wonderful of this life :))

    private void showWinScreen() {

        // The final scene uses its own stage with an 800 by 480 stretch viewport, so it covers the
        // game while render draws it last.
        winStage = new Stage(new StretchViewport(800, 480));

        Texture winTexture = new Texture(Gdx.files.internal("images/menu/win.jpg"));
        winTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        final Image winImage = new Image(winTexture);
        winImage.setOrigin(400, 240);
        winImage.setScale(0);
        // The image grows from nothing to full size in 1 s while turning through 1800 degrees,
        // five full turns.
        winImage.addAction(parallel(scaleTo(1, 1, 1), rotateBy(360 * 5, 1)));

        winStage.addActor(winImage);

        int totalScore = 0;
        for (int i = 0; i < 50; i++) {
            totalScore += LevelConfig.bestScores.get(i);
        }

        gameHandle.submitScore(totalScore);

        winImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // The third action in the parallel finishes on its first act, so input returns to
                // the game stage as soon as the shrink starts, not when it ends.
                winImage.addAction(parallel(scaleTo(0, 0, 1), rotateBy(360 * 5, 1), new Action() {
                    @Override
                    public boolean act(float delta) {
                        Gdx.input.setInputProcessor(stage);
                        return true;
                    }
                }));

                return super.touchDown(event, x, y, pointer, button);
            }
        });

        Gdx.input.setInputProcessor(winStage);
    }

    private void recordScore() {
        // stars by the seconds used
        int secondsUsed = GameTimer.ROUND_SECONDS - hud.getRoundSeconds();

        // Star bands by seconds used: 1 to 20 give 3, 21 to 40 give 2, 41 to 60 give 1. Any other
        // value leaves roundStars at the 0 set in loadResources. For example, 35 seconds used
        // gives 2 stars.
        if (0 < secondsUsed && secondsUsed <= 20) {
            LevelConfig.roundStars = 3;
        } else if (20 < secondsUsed && secondsUsed <= 40) {
            LevelConfig.roundStars = 2;
        } else if (40 < secondsUsed && secondsUsed <= 60) {
            LevelConfig.roundStars = 1;
        }

        System.out.println("Sao : " + LevelConfig.roundStars);

        // Each remaining second adds 10 points: 3 flies (300) with 25 seconds left give 550.
        LevelConfig.roundScore += hud.getRoundSeconds() * 10;

        // On a first clear, moneyEarned takes the whole round score, fly points included.
        if (moneyEarned == -1) {
            // On a first clear, that 550 becomes the money earned; on a replay the 100 set in
            // onWin stands.
            moneyEarned = LevelConfig.roundScore;
        }

        GameConfig.money += moneyEarned;

        gameHandle.saveMoney();

        // the code that handles the score on the scoreboard

        if (LevelConfig.bestScores.get(LevelConfig.level) < LevelConfig.roundScore) {
            // Only a strictly higher round score replaces the stored best score and is saved.
            LevelConfig.bestScores.set(LevelConfig.level, LevelConfig.roundScore);

            gameHandle.saveScore(LevelConfig.level);

        }

        // Stars are stored as a string and saved on every clear, replacing whatever value was
        // there before.
        LevelConfig.levelStars.set(LevelConfig.level, LevelConfig.roundStars + "");
        gameHandle.saveStar(LevelConfig.level);
    }

    // pause the menu here
    protected void showPauseMenu() {
        // Entering state 1 stops world.step in render and makes touchListener ignore touches.
        GameState.playState = 1;

        // hide the pause button
        pauseButton.setScale(0);

        // Input goes to the stage alone, so the pause buttons work and no shot can be fired
        // underneath.
        Gdx.input.setInputProcessor(stage);

        if (Sounds.musicOn) {
            Sounds.levelMusic.pause();
        }

        transition = 0;
        stage.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (transition >= 1) {
                    return true;
                } else {
                    transition += 0.05f;
                }
                return false;
            }
        });

        // Show the pause menu choices
        for (int i = 0; i < 3; i++) {
            // Each available item grows beside the menu buttons, and all three buttons grow
            // whether or not any items are available.
            if (GameState.powerUsed[i]) {
                itemImages[i].addAction(scaleTo(1, 1, 0.5f));
            }

            menuButtons[i].addAction(scaleTo(1, 1, 0.5f));
        }
    }

    // Top - continue playing now :)))
    private void resumeGame() {
        // Play resumes at once while the overlay shrinks over the next frames.
        GameState.playState = 0;

        if (Sounds.musicOn) {
            Sounds.levelMusic.play();
        }

        // The overlay starts at full size and shrinks by 0.05 per act until it reaches 0.
        transition = 1;
        stage.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (transition <= 0) {
                    return true;
                } else {
                    transition -= 0.05f;
                    return false;
                }
            }
        });

        for (int i = 0; i < 3; i++) {
            if (GameState.powerUsed[i]) {
                itemImages[i].addAction(scaleTo(0, 0, 0.5f));
            }

            menuButtons[i].addAction(scaleTo(0, 0, 0.2f));
        }

        pauseButton.setScale(1);

        // Restores the multiplexer so touchListener can fire shots again.
        Gdx.input.setInputProcessor(inputMultiplexer);

        // Handle power

        if (GameState.powerActive[2]) {
            // An active strength item puts the player in state 3, which the spider death branches
            // skip, and starts timer C at 10. Items 0 and 1 start timers A and B at 5 and 15.
            player.setState(3);
            hud.setPowerTimerC(10);
        }

        if (GameState.powerActive[0]) {
            hud.setPowerTimerA(5);
        }

        if (GameState.powerActive[1]) {
            hud.setPowerTimerB(15);
        }

    }

    private void createWorld() {
        // Gravity pulls down at 9.81 units per second squared, and the true argument lets resting
        // bodies sleep.
        world = new World(new Vector2(0, -9.81f), true);
        debugRenderer = new Box2DDebugRenderer();

        // 1: Create maps
        BodyEditorLoader levelMap = new BodyEditorLoader(
                Gdx.files.internal("images/maps/levels/Level" + (LevelConfig.level + 1)));

        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.type = BodyDef.BodyType.StaticBody;
        Body groundBody = world.createBody(groundBodyDef);
        // Code 1 marks the map for both the ray listener and the contact listener.
        groundBody.setUserData(1); // map

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.friction = 0.10f;

        // The shape for this level is attached to the static body. The scale of 8 sets its width
        // in world units, the same as the world camera's width. Level 0 reads the entry named
        // Level1.
        levelMap.attachFixture(groundBody, "Level" + (LevelConfig.level + 1), fixtureDef, 8);

        // The background follows the stage index, while the collision shape and the level image
        // follow the level number.
        background = new Texture(Gdx.files.internal("images/maps/bgs/bg_" + (LevelConfig.currentStage + 1) + ".jpg")); // config for background
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        levelImage = new Texture(Gdx.files.internal("images/maps/levels/Level " + (LevelConfig.level + 1) + ".png"));
        levelImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        levelImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    private void spawnInsects() {
        // Load all sprites objects
        TextureAtlas atlas = Assets.getAtlas("images/insects/insects.atlas");
        AtlasRegionResolver loader = new AtlasRegionResolver(atlas);

        Library resource = Assets.getAnimation("images/insects/insects.scml"); // insect animations

        // The player is built before any enemy, and all of them share one atlas and one animation
        // library.
        player = new RopedInsect(world);
        player.loadSprites(resource, loader);

        // Load all players :))
        if (LevelConfig.firstCount > 0) {
            flyInsects = new Zombie[LevelConfig.firstCount];

            float[] xPositions = LevelConfig.firstX;
            float[] yPositions = LevelConfig.firstY;

            for (int i = 0; i < LevelConfig.firstCount; i++) {
                // Positions are given in UI pixels and scaled by 0.01 into world units: x = 320
                // becomes 3.2. The slot index i goes with each insect.
                flyInsects[i] = new Zombie(world, stage, xPositions[i] * 0.01f, yPositions[i] * 0.01f, i);
                flyInsects[i].loadAnimations(resource, loader);
            }
        }

        if (LevelConfig.secondCount > 0) {
            beetleInsects = new Crawler[LevelConfig.secondCount];

            float[] xPositions = LevelConfig.secondX;
            float[] yPositions = LevelConfig.secondY;

            for (int i = 0; i < LevelConfig.secondCount; i++) {
                beetleInsects[i] = new Crawler(world, stage, xPositions[i]
                        * 0.01f, yPositions[i] * 0.01f, i, this);
                beetleInsects[i].loadSprites(resource, loader);

            }
        }

        if (LevelConfig.fifthCount > 0) {
            antInsects = new Skitter[LevelConfig.fifthCount];

            float[] xPos = LevelConfig.fifthX;
            float[] yPos = LevelConfig.fifthY;

            for (int i = 0; i < LevelConfig.fifthCount; i++) {
                antInsects[i] =
                        new Skitter(world, stage, xPos[i] * 0.01f,
                                yPos[i] * 0.01f, i, this);

                antInsects[i].loadSprites(resource, loader);
            }
        }

        if (LevelConfig.fourthCount > 0) {
            waspInsects = new Roamer[LevelConfig.fourthCount];

            float[] xPos = LevelConfig.fourthX;
            float[] yPos = LevelConfig.fourthY;

            for (int i = 0; i < LevelConfig.fourthCount; i++) {
                waspInsects[i] = new Roamer(world, stage, xPos[i] * 0.01f,
                        yPos[i] * 0.01f, i, this);

                waspInsects[i].loadSprites(resource, loader);
            }
        }

        if (LevelConfig.sixthCount > 0) {
            beeInsects = new AdhesiveTrap[LevelConfig.sixthCount];

            float[] xPositions = LevelConfig.sixthX;
            float[] yPositions = LevelConfig.sixthY;

            for (int i = 0; i < LevelConfig.sixthCount; i++) {
                beeInsects[i] = new AdhesiveTrap(world, stage, xPositions[i] * 0.01f, yPositions[i] * 0.01f, i, this);
            }
        }

        if (LevelConfig.thirdCount > 0) {
            mothInsects = new ShockTrap[LevelConfig.thirdCount];

            float[] xPositions = LevelConfig.thirdX;
            float[] yPositions = LevelConfig.thirdY;

            for (int i = 0; i < LevelConfig.thirdCount; i++) {
                mothInsects[i] = new ShockTrap(world, stage, xPositions[i] * 0.01f, yPositions[i] * 0.01f, i, this);
            }
        }

        // level extra
        if (LevelConfig.hasExtra > 0) {
            // The boss gets no index, and the contact code reaches it through the single
            // bossInsect field.
            bossInsect = new Crawler2(world, stage, LevelConfig.extraX * 0.01f, LevelConfig.extraY * 0.01f);
            bossInsect.loadAnimations(resource, loader);
        }

        Texture texture = Assets.getTexture("images/insects/boom.png");
        // Create a tile
        boomImage = new Image(texture);
        // set the origin on the center
        boomImage.setOrigin(40, 40);
        // The explosion image is added at scale 0 and shown only by showExplosion.
        boomImage.setScale(0); // hide the bomb image
        stage.addActor(boomImage);

    }

    private void showExplosion(float cenX, float cenY) {
        // Callers pass world positions times 100, and the 40 pixel offset centers the image on
        // that point: a body at (3.2, 1.5) puts the image at (280, 110).
        boomImage.setPosition(cenX - 40, cenY - 40);
        // From scale 0 to 1
        boomImage.setScale(1, 1);
        // The explosion shows at full size for 0.3 s, then shrinks away in 0.1 s.
        boomImage.addAction(sequence(scaleTo(1, 1, 0.3f), scaleTo(0, 0, 0.1f)));
    }

    // Toast message about available items
    private void showToast() {
        Texture toastItem = Assets.getTexture("images/intros/toast_item.png");

        Image toast = new Image(toastItem);
        // Placed at (360, 408) near the top of the stage. It grows in 0.2 s, stays for 3 s and
        // shrinks in 0.1 s.
        toast.setPosition(360, 480 - 72);

        stage.addActor(toast);
        toast.setScale(0);

        toast.addAction(sequence(scaleTo(1, 1, 0.2f), scaleTo(1, 1, 3),
                scaleTo(0, 0, 0.1f)));
    }

    // the player insect
    public RopedInsect getPlayer() {
        return player;
    }

    @Override
    public void hide() {
        // onWin or onGameOver may already have disposed the timer. Any exception from disposing it
        // again is dropped so that dispose below still runs.
        try {
            if (hud != null) {
                hud.dispose();
            }
        } catch (Exception ex) {

        }
        // Each level is a new GameScreen, so what this showing made is freed as it is left.
        dispose();
    }

    @Override
    public void pause() {
        // Pausing from the platform during live play posts showPauseMenu, so the pause menu is
        // built on the render thread in a later frame. In any other state nothing changes.
        if (GameState.playState == 0) {

            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    showPauseMenu();
                }
            });
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Stage, batch, debug renderer and level textures are freed at once; only the world is
        // deferred.
        stage.dispose();
        batch.dispose();
        debugRenderer.dispose();
        background.dispose();
        levelImage.dispose();
        // Runnables posted by the last frames may still move bodies, so the world goes after them.
        final World oldWorld = world;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                oldWorld.dispose();
            }
        });
    }

    public void handleBack() {

        // During play, back pauses the game and asks whether to exit; cancelling leaves it paused.
        // In pause, win and loss it only asks.
        if (GameState.playState == 0) {
            showPauseMenu();

            gameHandle.showConfirmDialog(new DialogCallback() {

                @Override
                public void onConfirm() {
                    gameHandle.showMenu();
                }

                @Override
                public void onCancel() {

                }
            }, "Exit", "Do you want to exit?", "Yes", "No");
        }

        else if (GameState.playState == 4
                || GameState.playState == 1 || GameState.playState == 3) {

            gameHandle.showConfirmDialog(new DialogCallback() {
                @Override
                public void onConfirm() {
                    gameHandle.showMenu();
                }

                @Override
                public void onCancel() {
                }
            }, "Exit", "Do you want to exit?", "Yes", "No");
        }
    }
}
