/*
 * Holds a body in place with a joint for a timed spell, then lets it go, over a static box body in
 * the physics world. Once triggered, the trap draws its animation while a zero-length distance
 * joint pins another body to it. When its timer reaches 6 s, it removes the joint, deactivates its
 * own body and stops drawing. At 8 s it re-arms. The caller sets the trigger with setTriggered and
 * hands the held body to attachJoint. render both draws and advances the timer, so the spell only
 * ends while render keeps being called.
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

public class AdhesiveTrap {

	private World world;
	private Stage stage;
	private GameScreen owner;
	private Body body;
	private Animation<TextureRegion> animation;
	private float x, y;
	private int index;
	/**
	 * Grows only while triggered or releasing, and setTriggered does not reset it. It therefore
	 * runs on from 6 into the release count, so a hold followed by a release spans 8 s in all.
	 */
	private float stateTime;
	private boolean triggered;
	private boolean paused;
	private boolean releasing;
	private DistanceJoint joint;
	
	public void setTriggered(boolean triggered){
		this.triggered = triggered;
	}
	
	public boolean isTriggered(){
		return triggered;
	}
	
	public AdhesiveTrap(World world, Stage stage, float x, float y, int index, GameScreen owner){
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
		// These are half-extents in metres, giving a box about 0.3 by 0.08 m.
		box.setAsBox(0.14999999f,  0.04f);
		
		body.setType(BodyDef.BodyType.StaticBody);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = box;
		fixtureDef.density = 13 + index;
		body.createFixture(fixtureDef);
		box.dispose();
		
		body.setTransform(x,  y,  0);
		// Integer tag 9. The insects' sight rays read such Integer tags and treat only 2 as the
		// player.
		body.setUserData(9);
		// from here on x and y hold the sprite's draw position in pixels
		x = (x * 100) - 30;
		// Example: a trap at (2.0, 1.0) m is drawn from (170, 95) px, which centres the 60 px wide
		// sprite on the body.
		y = (y * 100) - 5;
	}
	
	private void loadAnimation(){
		TextureRegion frames[][] = TextureRegion.split(Assets.getTexture("images/insects/adhesive.png"), 60, 30);
		// Uses the first row of 60 by 30 px cells, each shown for 1.5 s.
		animation = new Animation(1.5f, frames[0]);
	}
	
	public void render(SpriteBatch sb, float delta){
		// While releasing, nothing is drawn and the body stays inactive. At 8 s the timer resets
		// and the trap is armed again.
		if(releasing){
			stateTime += delta;
			if(stateTime >= 8f){
				stateTime = 0;
				triggered = false;
				releasing = false;
				body.setActive(true);
			}
		}
		else if(triggered){
			sb.draw(animation.getKeyFrame(stateTime, true), x, y, 60, 30);
			stateTime += delta;
			if(stateTime >= 6){
				releasing = true;
				// Runs only once, because releasing is now set and the next render takes the first
				// branch.
				detachJoint();
			}
		}
		else {
			// An untriggered trap shows the single frame that time 6 selects, so it does not
			// animate.
			sb.draw(animation.getKeyFrame(6, true), x, y, 60, 30);
		}
	}
	
	public void setPaused(boolean paused){
		this.paused = paused;
	}
	
	public Body getBody(){
		return body;
	}
	
	public void attachJoint(final Body target){
		// Deferred because Box2D forbids creating or destroying joints while the world is
		// stepping, for example inside a contact callback.
		Gdx.app.postRunnable(new Runnable(){

			@Override
			public void run() {
				DistanceJointDef jointDef = new DistanceJointDef();
				jointDef.bodyA = body;
				jointDef.bodyB = target;
				// A length of 0 with a 50 Hz spring pulls the target's origin onto the trap's
				// origin and keeps it there.
				jointDef.length = 0;
				jointDef.frequencyHz = 50f;
				joint = (DistanceJoint)world.createJoint(jointDef);
			}});
	}
	
	public void detachJoint(){
		Gdx.app.postRunnable(new Runnable(){

			@Override
			public void run() {
				world.destroyJoint(joint);
				// Deactivating takes the trap out of collisions, so it cannot catch a body again
				// until render reactivates it.
				body.setActive(false);
			}});
	}
}
