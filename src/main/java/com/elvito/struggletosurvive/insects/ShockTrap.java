/*
 * Draws a looping strip of 75 by 30 px frames at a fixed spot over a static box body. Once
 * triggered, it waits on its timer before letting go of a body pinned by a zero-length distance
 * joint. render both draws and advances stateTime, so all timings depend on render being called.
 * The joint is made by attachJoint and removed by detachJoint, and both are deferred through
 * Gdx.app.postRunnable, so they take effect on a later pass.
 */
package com.elvito.struggletosurvive.insects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elvito.struggletosurvive.Assets;
import com.elvito.struggletosurvive.menu.GameScreen;

/**
 * Static shock trap. Once triggered it holds a body for 6 s, then releases and stays off until
 * its timer reaches 8 s.
 */
public class ShockTrap {

	private World world;
	private Stage stage;
	private GameScreen owner;
	private Body body;
	private Animation<TextureRegion> animation;
	private float x, y;
	private int index;
	private float stateTime;
	private boolean triggered;
	private boolean paused;
	private boolean discharging;
	private DistanceJoint joint;
	
	public void setTriggered(boolean triggered){
		this.triggered = triggered;
		// Triggering must go through here so the 6 s count starts from 0. When not triggered,
		// stateTime keeps growing in render.
		stateTime = 0;
	}
	
	public boolean isTriggered(){
		return triggered;
	}
	
	public ShockTrap(World world, Stage stage, float x, float y, int index, GameScreen owner){
		this.world = world;
		this.stage = stage;
		this.x = x;
		this.y = y;
		this.index = index;
		this.owner = owner;
		
		createBody();
		loadAnimation();
	}
	
	private void createBody(){
		BodyDef bodyDef = new BodyDef();
		body = world.createBody(bodyDef);
		
		PolygonShape box = new PolygonShape();
		// These are half-extents in metres, giving a box about 0.6 by 0.14 m.
		box.setAsBox(0.29999998f,  0.07f);
		
		body.setType(BodyDef.BodyType.StaticBody);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = box;
		fixtureDef.density = 14 + index;
		body.createFixture(fixtureDef);
		box.dispose();
		
		body.setTransform(x,  y,  0);
		// Integer tag 10. The sight rays treat only 2 as the player.
		body.setUserData(10);
		// from here on x and y hold the sprite's draw position in pixels
		x = (x * 100) - 38;
		// Example: a trap at (2.0, 1.0) m draws from (162, 90) px.
		y = (y * 100) - 10;
	}
	
	private void loadAnimation(){
		TextureRegion frames[][] = TextureRegion.split(Assets.getTexture("images/insects/shock.png"), 75, 30);
		// Each frame lasts 0.2 s, and the animation loops.
		animation = new Animation(0.2f, frames[0]);
	}
	
	public void render(SpriteBatch sb, float delta){
		// The count runs on from about 6 s, so the trap is off for about 2 s, and nothing is drawn
		// meanwhile.
		if(discharging){
			stateTime += delta;
			if(stateTime >= 8f){
				stateTime = 0;
				triggered = false;
				discharging = false;
				body.setActive(true);
			}
		}
		else {
			if(triggered){
				// This is checked before the frame's delta is added, so the switch happens on the
				// first render at or after 6 s.
				if(stateTime >= 6){
					discharging = true;
					// Runs only once, since discharging now routes later renders to the first
					// branch.
					detachJoint();
				}
			}
			// Drawn both idle and triggered. Idle renders also grow stateTime, which is why
			// setTriggered clears it.
			sb.draw(animation.getKeyFrame(stateTime, true), x, y, 75, 30);
			stateTime += delta;
		}
		
	}
	
	public void setPaused(boolean paused){
		this.paused = paused;
	}
	
	public Body getBody(){
		return body;
	}
	
	public void attachJoint(final Body target){
		// Deferred because Box2D forbids creating or destroying joints during a world step.
		Gdx.app.postRunnable(new Runnable(){

			@Override
			public void run() {
				DistanceJointDef jointDef = new DistanceJointDef();
				jointDef.bodyA = body;
				jointDef.bodyB = target;
				jointDef.length = 0;
				// A length of 0 with a 50 Hz spring pulls the target's origin onto the trap's
				// origin.
				jointDef.frequencyHz = 50f;
				joint = (DistanceJoint)world.createJoint(jointDef);
			}});
	}
	
	public void detachJoint(){
		Gdx.app.postRunnable(new Runnable(){

			@Override
			public void run() {
				world.destroyJoint(joint);
				// Deactivating takes the trap out of collisions until render reactivates it at 8
				// s.
				body.setActive(false);
			}});
	}
}
