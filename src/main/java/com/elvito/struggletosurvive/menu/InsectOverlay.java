/*
 * Plays a looping menu scene in which a fly animates in place, a spider drops, slides right and
 * leaves, a bee crosses and comes back mirrored, and two smoke puffs flash and fade. Four scene2d
 * action sequences repeat forever on the supplied Stage, moving the positions and switching the
 * smoke flags. render only reads those fields and draws them with the SpriteBatch. The spider
 * sequence ends by restoring every position and raising resetFlag, which releases the other three
 * sequences waiting on it and makes render restart the shared animation clock, so the stage must
 * act before render in each frame.
 */
package com.elvito.struggletosurvive.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.elvito.struggletosurvive.Assets;

public class InsectOverlay {

    // Main textures
    private TextureRegion flyFrame, spiderFrame, smokeFrame, beeFrame,beeFlippedFrame, smoke2Frame;

    // Positions
    private final float spiderStartX = 600, spiderStopY = 180;
    /**
     * spiderX and spiderY are the bottom-left corner the spider is drawn at; 480 puts it at the
     * top edge of the 800x480 view MenuScreen sets up, so the drop starts just off screen.
     */
    private float spiderX = spiderStartX, spiderY = 480;
    private float smokeX = 416;
    private final float beeStartX = -300, beeStartY = 169;
    /**
     * stateTime is the one clock used to pick frames for every animation, so all loops restart
     * together when render zeroes it.
     */
    private float stateTime,beeX = beeStartX;
    private float beeY = beeStartY,smoke2X=10;

    /**
     * The two smoke flags are written only by the actions and read only by render.
     */
    private boolean smokeVisible = false, beeFlipped = false, smoke2Visible = false;

    // Animations
    private Animation<TextureRegion> flyAnimation, spiderAnimation, beeAnimation,beeFlippedAnimation,smokeAnimation,smoke2Animation;

    private Stage stage; // thêm actor Stage
    /**
     * Raised by the spider sequence's last step, polled by the closing step of the other three
     * sequences, and cleared by render. Actions run in the order they were added, so in one
     * stage.act call the waiting sequences see it right after the spider raises it. A sequence
     * that has not reached its waiting step by then misses it and waits for the next reset.
     */
    private boolean resetFlag= false;
    /**
     * render lowers each alpha by 0.2 per drawn frame and clamps it at 0, so a puff fades within
     * about five frames; the actions put it back to 1 before each showing.
     */
    private float smokeAlpha = 1f, smoke2Alpha = 1f;

    public InsectOverlay(Stage stage) {
        this.stage = stage;
        // Background shadow fly

        Texture shadow= Assets.getTexture("images/insects/main/shadow.png");
        shadow.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Tạo Image actor từ Texture
        Image shadowImage = new Image(shadow);

// Đặt vị trí trên màn hình
        shadowImage.setPosition(610,-10);

// Thêm vào Stage
        stage.addActor(shadowImage);
        // === Fly animation ===
        Texture flyTexture = Assets.getTexture("images/insects/main/fly_main.png");
        flyTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Cuts the sheet into 186x190 cells and reads a 4-by-5 grid row by row into 20 frames; at
        // 0.3 s each the fly loop lasts 6 seconds.
        TextureRegion[][] flySheet = TextureRegion.split(flyTexture, 186, 190);
        TextureRegion[] flyFrames = new TextureRegion[4 * 5];
        int index = 0;
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 5; col++) {
                flyFrames[index++] = new TextureRegion(flySheet[row][col]);
            }
        }
        flyAnimation = new Animation(0.3f, flyFrames);

        // === Spider animation ===
        Texture spiderTexture = Assets.getTexture("images/insects/main/spider_main.png");
        spiderTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // 3 rows of 5 cells of 200x250 give 15 frames; at 0.2 s per frame the spider loop lasts 3
        // seconds.
        TextureRegion[][] spiderSheet = TextureRegion.split(spiderTexture, 200, 250);
        TextureRegion[] spiderFrames = new TextureRegion[3 * 5];
        index = 0;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 5; col++) {
                spiderFrames[index++] = spiderSheet[row][col];
            }
        }
        spiderAnimation = new Animation(0.2f, spiderFrames);

        // === Bee animation ===
        Texture beeTexture = Assets.getTexture("images/insects/main/bee_main.png");
        beeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion[] beeSheet = TextureRegion.split(beeTexture, 282, 311)[0];
        beeAnimation = new Animation(0.2f, beeSheet);
        // flip 1 lần
        TextureRegion[] beeFlipSheet = new TextureRegion[7];
        for (int i = 0; i < 7; i++) {
            beeFlipSheet[i] = new TextureRegion(beeSheet[i]); // clone
            beeFlipSheet[i].flip(true, false);               // flip clone
        }
        beeFlippedAnimation=new Animation(0.2f, beeFlipSheet);

        Texture smoke= Assets.getTexture("images/insects/main/khoi.png");
        smoke.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // hàng frame đầu tiên
        TextureRegion[] smoke1 = TextureRegion.split(smoke, 369, 277)[0];

        // Both smoke animations share the same frames from the sheet's first row; they differ only
        // in the position and alpha render gives them.
        smokeAnimation = new Animation(0.2f, smoke1);
        smoke2Animation = new Animation(0.2f, smoke1);

        // Add actions
        addSpiderActions();
        addBeeActions();
    }
    /**
     * Each custom Action's act runs once per stage.act call, and its step ends only when it
     * returns true, so these movements advance per frame rather than per second. A wrapping
     * Actions.delay waits its seconds before the first call.
     */
    private void addSpiderActions() {
        // Hạ xuống
        SequenceAction spiderAction = Actions.sequence(
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Drops 10 units per call: from 480 to the stop height of 180 takes 30
                        // calls. The clamp snaps it to 180 if a step overshoots.
                        spiderY -= 10;
                        if (spiderY <= spiderStopY) {
                            spiderY = spiderStopY;
                            return true;
                        }
                        return false;
                    }
                },
                Actions.delay(2f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // After two seconds the spider moves right 50 per call: 600, 650, up to
                        // 850 on the fifth call, where the first puff appears at smokeX.
                        spiderX += 50;
                        if (spiderX >= 850) {
                            smokeVisible = true;
                            return true;
                        }
                        return false;
                    }
                }),
                Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        smokeVisible = false;
                        return true;
                    }
                }),
                Actions.delay(1.2f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Moves left 100 per call: from 850 it passes -500 on the fourteenth call,
                        // at -550, which is fully off screen.
                        spiderX -= 100;
                        if (spiderX <= -500) {
                            return true;
                        }
                        return false;
                    }
                }),
                Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Puts every position, alpha and the bee's facing back to its start value,
                        // then raises resetFlag so the waiting sequences restart in step with this
                        // one.
                        spiderX = spiderStartX;
                        spiderY=480;
                        smokeX= 416;
                        smoke2X=10;
                        smokeAlpha=1f;
                        smoke2Alpha=1f;
                        beeX=beeStartX;
                        beeFlipped=false;
                        resetFlag=true;
                        return true;
                    }
                }) // Delay trước khi reset

        );
        // forever restarts the sequence once its last step returns true, so every delay counts
        // again on each cycle.
        stage.addAction(Actions.forever(spiderAction));

        // Smoke theo spider
        SequenceAction smokeSpider = Actions.sequence(
                Actions.delay(2.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        smokeVisible = false;
                        return true;
                    }
                }),
                Actions.delay(1.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Places the second puff 128 to the right of the first, so 416 becomes
                        // 544; the spider's reset step puts it back to 416 so the shift does not
                        // build up over cycles.
                        smokeX += 128;
                        smokeAlpha = 1f; // reset alpha
                        smokeVisible = true;
                        return true;
                    }
                }),
                Actions.delay(0.25f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        smokeVisible = false;
                        return true;
                    }
                }),
                new Action() { // đợi spider reset xong
                    @Override
                    public boolean act(float delta) {
                        return resetFlag;
                    }
                }
        );
        stage.addAction(Actions.forever(smokeSpider));


    }
    private void addBeeActions() {
        SequenceAction beeAction = Actions.sequence(
                Actions.delay(1.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // After 1.5 s the bee creeps in 20 per call: from -300 it reaches 20 after
                        // sixteen calls.
                        beeX += 20;
                        return beeX >= 10;
                    }
                }),


                Actions.delay(1, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Then it crosses in jumps of 350: 20, 370, 720, 1070, passing 900 after
                        // three calls.
                        beeX += 350;
                        return  beeX > 900;
                    }
                }),
                Actions.delay(1.8f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Switches render to the mirrored frames and moves back 100 per call: from
                        // 1070 it reaches -330 on the fourteenth call. The reset step restores
                        // -300 and the unflipped facing.
                        beeFlipped=true;
                        beeX-=100;
                        if(beeX<=-300)return true;
                        else return false;
                    }
                }),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        return resetFlag; // chỉ reset khi spider reset
                    }
                }

        );
        stage.addAction(Actions.forever(beeAction));
        SequenceAction smokeBee = Actions.sequence(
                Actions.delay(2.8f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The first bee puff shows at smoke2X, which every reset sets back to 10.
                        smoke2Visible = true;
                        return true;
                    }
                }),
                Actions.delay(0.25f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        smoke2Visible = false;
                        return true;
                    }
                }),
                Actions.delay(1.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        smoke2X = 626;

                        smoke2Alpha = 1f; // reset alpha
                        smoke2Visible = true;
                        return true;
                    }
                }),Actions.delay(0.25f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        smoke2Visible = false;
                        return true;
                    }
                }),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        return resetFlag; // chỉ reset khi spider reset
                    }
                }

        );
        stage.addAction(Actions.forever(smokeBee));
    }

    /**
     * Must be called between batch.begin() and batch.end(), after the stage has acted this frame.
     * Draw order puts the fly lowest, then the spider, then the bee, with the puffs on top.
     */
    public void render(SpriteBatch batch, float delta) {
        stateTime += delta;
        // Zeroing the clock on a reset lines up every loop with the start of the scene. Clearing
        // the flag here keeps it true only through the one act call that raised it.
        if(resetFlag){stateTime=0;
            resetFlag=false;}
        // Vẽ fly
        flyFrame = flyAnimation.getKeyFrame(stateTime, true);
        // The fly never moves; it is drawn at its cell size at a fixed spot.
        batch.draw(flyFrame, 614, 10, 186, 190);
        // Vẽ spider
        spiderFrame = spiderAnimation.getKeyFrame(stateTime, true);
        batch.draw(spiderFrame, spiderX, spiderY, 200, 250);

        // Vẽ bee
        if (beeFlipped) {
            beeFlippedFrame = beeFlippedAnimation.getKeyFrame(stateTime, true);
            batch.draw(beeFlippedFrame, beeX, beeY, 282, 311);
        } else {
            beeFrame = beeAnimation.getKeyFrame(stateTime, true);
            batch.draw(beeFrame, beeX, beeY, 282, 311);
        }

        if (smokeVisible) {
            smokeFrame = smokeAnimation.getKeyFrame(stateTime, true);

            // The alpha tint reaches only this draw because the colour goes back to opaque white
            // right after; without that, every later draw in the batch would fade too.
            batch.setColor(1, 1, 1, smokeAlpha);
            // Stretches the 369x277 cell to 384x366.
            batch.draw(smokeFrame, smokeX, 114, 384, 366);
            batch.setColor(1, 1, 1, 1);
            // The fade is applied after drawing, so the first visible frame is fully opaque: 1,
            // 0.8, 0.6, 0.4, 0.2, then about zero, clamped so it never goes negative.
            smokeAlpha -= 0.2;
            if (smokeAlpha < 0) smokeAlpha = 0;
        }
        if (smoke2Visible) {
            smoke2Frame = smoke2Animation.getKeyFrame(stateTime, true);
            batch.setColor(1, 1, 1, smoke2Alpha);
            batch.draw(smoke2Frame, smoke2X, 114, 384, 366);
            batch.setColor(1, 1, 1, 1);
            smoke2Alpha -= 0.2;
            if (smoke2Alpha < 0) smoke2Alpha = 0;
        }
    }
}
