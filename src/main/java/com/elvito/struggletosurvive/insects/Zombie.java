/*
 * An enemy body that wanders like the crawler, driven by a Stage action that keeps choosing random
 * diagonal headings every 2.5 seconds, unless it is paused. Its density grows with the index it is
 * given. An integer state selects idle, move or dead animation. The dead animation plays once and
 * then, in draw, hands the zombie back to moving. loadAnimations must run before advance or draw.
 */
package com.elvito.struggletosurvive.insects;

import app.animation.Library;
import app.animation.PlayerListener;

import app.atlas.SpriteRenderer;
import app.atlas.TileLayer;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elvito.struggletosurvive.GameState;

public class Zombie {
	private Body body;	
	private float posX;
	private float posY;
	private TileLayer moveAnim;
	private TileLayer deadAnim;
	private TileLayer idleAnim;
	private float stateTimer = 0;
	private int state;
	private World world;
	private Stage stage;
	private boolean facingLeft;
	private boolean wandering;
	private float wanderTime;
	private float wanderAngle;
	private boolean marked;
	private boolean paused;
	private int index;
	public Zombie(World world, Stage stage, float originX, float originY, int index) {
		// index must be set before createBody, which reads it for the density.
		this.index = index;
		this.world = world;
		this.stage = stage;
		this.posX = originX;
		this.posY = originY;
		createBody();
		addWanderAction();
		this.state = 0;
	
	}
	public void loadAnimations(Library library, PlayerListener listener){
		idleAnim = new TileLayer(library.getGroup(2).getSequence(0), listener);
		deadAnim = new TileLayer(library.getGroup(6).getSequence(0), listener);
		moveAnim = new TileLayer(library.getGroup(7).getSequence(0), listener);		
	}
	private void createBody(){
		BodyDef bodyDef = new BodyDef();
		body = world.createBody(bodyDef);
		CircleShape shape = new CircleShape();
		shape.setRadius(0.17999999f);
		body.setType(BodyDef.BodyType.DynamicBody);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		// Heavier per index: index 0 gives density 8, index 3 gives 11.
		fixtureDef.density = 8 + index;
		fixtureDef.restitution = 0.1f;
		fixtureDef.friction = 0.1f;
		body.createFixture(fixtureDef);
		shape.dispose();
		// The origin is used as-is in world units, and draw turns it into draw units by
		// multiplying by 100.
		body.setTransform(posX, posY, 0);
		body.setUserData(5);
		body.setFixedRotation(true);
	}
	// states: 0 idle, 1 move, 2 dead
	public void advance(float delta){
		switch(state){
		// Each case casts delta to int, so a delta of 16.7 steps the animation by 16. A state
		// outside 0 to 2 advances nothing.
		case 0:idleAnim.advance((int)delta);break;
		case 1:moveAnim.advance((int)delta);break;
		case 2:deadAnim.advance((int)delta);break;
		}
	}
	/**
	 * delta is used only in the dead state, where it drives the timer. Other states ignore it.
	 */
	public void draw(SpriteRenderer batch, float delta){
		posX = body.getPosition().x * 100;
		posY = body.getPosition().y *100;
		switch(state){
		// Only the idle pose reacts to facingLeft: it is mirrored (scaleX -1) when the zombie
		// heads right. The move and dead poses use a fixed scale and the body angle instead.
		case 0:batch.drawWithTransform(idleAnim, posX, posY, 0f, 0f, facingLeft?1:-1, 1, 0f);break;
		case 1:batch.drawWithTransform(moveAnim, posX, posY, 0f, 0f, 1f, 1f, body.getAngle()*180/MathUtils.PI);break;
		case 2:
			// The dead animation plays once. After more than 0.6 s of accumulated draw delta the
			// zombie goes back to moving, and stateTimer starts again from 0.
			deadAnim.setLooping(false);
			batch.drawWithTransform(deadAnim, posX, posY, 0f, 0f, 1f, 1f, body.getAngle()*180/MathUtils.PI);
			stateTimer += delta;
			// For example, with a delta of 0.25 per draw, the third call reaches 0.75, which is
			// more than 0.6, so the dead pose lasts three draws.
			if(stateTimer > 0.6){
				state = 1;
				stateTimer = 0;
			}	
			break;
		}
	}
	public Body getBody() {
	    return body;
	}
	public void addWanderAction(){
		stage.addAction(new Action(){
			@Override
			public boolean act(float delta) {
				// Pausing freezes the whole action, including the active flag, so the body keeps
				// whatever velocity it had. Because act always returns false, the action is never
				// removed from the stage.
				if(!paused){
					if(GameState.playState == 1){
						body.setActive(false);
					}
					else{
						body.setActive(true);	
						if(!GameState.powerActive[0]){
							if(wandering){		
								// (0.5, 0.5) has length about 0.707, and setAngle keeps that
								// length. So a heading of 300 degrees gives about (0.35, -0.61),
								// and the velocity is set again on every tick during the first 2.5
								// s.
								if(wanderTime < 2.5){
									Vector2 v = new Vector2(0.5f,0.5f);
									v.setAngle(wanderAngle);
									body.setLinearVelocity(v);
								}
								wanderTime += delta;
								if(wanderTime > 2.5){
									wandering = false;
									wanderTime = 0;
								}
							}
							else{
								// The two coin flips choose one of four diagonal sectors. For
								// example, side 0 and upDown 1 give 271 to 359 degrees, which is
								// down-right and leaves facingLeft false.
								int side = GameState.randomInRange(0, 1);
								int upDown = GameState.randomInRange(0, 1);
								if(side == 0){	//right side
									if(upDown ==0){	//up	1-89 sector
										wanderAngle = GameState.randomInRange(1, 89);
									}
									else{		//down	271-359 sector
										wanderAngle = GameState.randomInRange(271, 359);										
									}
									facingLeft = false;									
								}
								else{	//left side
									if(upDown ==0){	//up	91-179 sector
										wanderAngle = GameState.randomInRange(91, 179);										
									}
									else{		//down	181-269 sector
										wanderAngle = GameState.randomInRange(181, 269);

									}
									facingLeft = true;
								}
								wandering = true;
							}
						}
					}
				}
				return false;
			}
		});
	}
	public void setState(int state){
		this.state = state;
	}
	/**
	 * setPaused controls only the wander action; advance and draw still run while the zombie is
	 * paused.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	public boolean isMarked() {
		return marked;
	}
	public void setMarked(boolean marked) {
		this.marked = marked;
	}
	public boolean isPaused() {
		return paused;
	}
	
}
