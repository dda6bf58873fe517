/*
 * A small dynamic circle in the Box2D world that wanders on its own. A Stage action gives it a
 * random diagonal heading, holds that velocity for about 2.5 seconds, then picks a new heading.
 * The constructor creates the body and registers the action. loadAnimations must run before
 * advance or draw. The draw position is the body position times 100.
 */
package com.elvito.struggletosurvive.insects;

import app.animation.Library;
import app.animation.PlayerListener;

import app.atlas.SpriteRenderer;
import app.atlas.TileLayer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elvito.struggletosurvive.GameState;

public class Crawler2 {
	private Body body;	
	private float posX;
	private float posY;
	private TileLayer anim;
	private World world;
	private Stage stage;
	private boolean facingLeft;
	private boolean wandering;
	private float wanderTime;
	private float wanderAngle;
	private boolean paused;
	private boolean marked;
	public Crawler2(World world, Stage stage, float originX, float originY) {
		this.world = world;
		this.stage = stage;
		this.posX = originX;
		this.posY = originY;
		createBody();
		addWanderAction();
	} 	
	public void loadAnimations(Library library, PlayerListener listener){
		anim = new TileLayer(library.getGroup(10).getSequence(0), listener);
	}
	/**
	 * The body is placed at the raw origin, while draw multiplies by 100, so the origin is
	 * expected in world units.
	 */
	private void createBody(){
		BodyDef bodyDef = new BodyDef();
		body = world.createBody(bodyDef);
		CircleShape shape = new CircleShape();
		shape.setRadius(0.17999999f);
		body.setType(BodyDef.BodyType.DynamicBody);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		// Fixed density 7, one less than an index-0 Zombie.
		fixtureDef.density = 7;
		fixtureDef.restitution = 0.1f;
		fixtureDef.friction = 0.1f;
		body.createFixture(fixtureDef);
		shape.dispose();
		body.setTransform(posX, posY, 0);
		body.setUserData(11);
		body.setFixedRotation(true);
	}
	public void advance(float delta){
		// The cast drops the fraction, so a delta of 16.7 advances the animation by 16.
		anim.advance((int)delta);
	}
	public void draw(SpriteRenderer batch){
		posX = body.getPosition().x * 100;
		posY = body.getPosition().y *100;
		// scaleX is 1 when facingLeft and -1 otherwise, so a rightward heading draws the sprite
		// mirrored.
		batch.drawWithTransform(anim, posX, posY, 0f, 0f, facingLeft?1:-1, 1, 0f);
	}
	
	public Body getBody() {
	    return body;
	}
	public void addWanderAction(){
		stage.addAction(new Action(){
			@Override
			public boolean act(float delta) {
				// Because act always returns false, the stage keeps this action and runs it on
				// every act call.
				if(!paused){
					if(GameState.playState == 1){
						body.setActive(false);
					}
					else{					
						body.setActive(true);	
						if(!GameState.powerActive[0]){
							if(wandering){		
								// For the first 2.5 s the velocity is set again on every tick,
								// which overrides what collisions did to it. (0.5, 0.5) has length
								// about 0.707, and setAngle keeps that length, so a heading of 135
								// degrees gives about (-0.5, 0.5).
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
								// side chooses the right or left half and upDown the upper or
								// lower one. For example, 1 and 1 give 181 to 269 degrees, which
								// is down-left.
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
	public boolean isMarked() {
		return marked;
	}
	public void setMarked(boolean marked) {
		this.marked = marked;
	}
	
	
}
