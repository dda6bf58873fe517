/*
 * Roams the level through a dynamic circle body, drawn mirrored by facing and shifted 14 px. After
 * drawing, render casts a sight ray to the player's head. The constructor's stage action turns the
 * resulting targetSeen into a velocity. It chases at about 2.83 m/s only while the player is
 * targetable and powerActive[1] is off, chirping once per sighting. Otherwise it falls through to
 * 2.5 s random wander legs. loadSprites must run before render or advanceFrame.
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
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elvito.struggletosurvive.GameState;
import com.elvito.struggletosurvive.Sounds;
import com.elvito.struggletosurvive.menu.GameScreen;

public class Roamer {
	private World world;
	private Stage stage;
	private Body body;
	private GameScreen owner;
	private TileLayer runSprite;
	private int index;
	private float x, y;
	private RayCastCallback sightCallback;
	private boolean targetSeen;
	private boolean facingLeft;
	private boolean wandering;
	private boolean finished;
	private float wanderTimer;
	private float wanderAngle;
	private boolean suspended;
	/**
	 * Set on the first chase act of a sighting and cleared when the ray misses, so the chirp plays
	 * once per sighting.
	 */
	private boolean alerted;
	
	public Roamer(World world, Stage stage, float x, float y, int index, GameScreen owner){
		this.index = index;
		this.world = world;
		this.stage = stage;
		this.x = x;
		this.y = y;
		this.owner = owner;
		
		// A player hit (tag 2) sets targetSeen and lets the ray go on, while any other fixture
		// clears it and stops the ray. Because the report order is not fixed, the last fixture
		// reported decides.
		sightCallback = new RayCastCallback(){

			@Override
			public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
				int tag = -1;
				try{
					tag = (Integer)fixture.getBody().getUserData();
				} catch(Exception e){}
				try{
					// user data 2 marks the player's body
					if(tag == 2){
						targetSeen = true;
						return -1;
					}
					else if(tag != 2){
						targetSeen = false;
						return 0;
					}
				} catch(Exception e){}
				return -1;
			}};
				
		createBody();
		addBehavior();
	}
	
	public void loadSprites(Library library, PlayerListener listener){
		runSprite = new TileLayer(library.getGroup(4).getSequence(0), listener);
	}
	
	private void createBody(){
		BodyDef bodyDef = new BodyDef();
		body = world.createBody(bodyDef);
		
		CircleShape circle = new CircleShape();
		circle.setRadius(0.19f);
		
		body.setType(BodyDef.BodyType.DynamicBody);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.density = 11 + index;
		fixtureDef.restitution = 0.1f;
		fixtureDef.friction = 0.8f;
		body.createFixture(fixtureDef);
		circle.dispose();
		
		body.setTransform(x,  y,  0);
		// Tag 7. The sight rays treat only 2 as the player.
		body.setUserData(7);
	}
	
	public Body getBody(){
		return body;
	}
	
	public void advanceFrame(float delta){
		// delta is truncated to int before the sprite advances.
		runSprite.advance((int)delta);
	}
	
	public void render(SpriteRenderer renderer){
		x = body.getPosition().x * 100;
		y = body.getPosition().y * 100;
		// The sprite is shifted 14 px toward the facing side and mirrored when facing right. No
		// rotation is applied.
		renderer.drawWithTransform(runSprite, x + (facingLeft ? 14 : -14), y, 0, 0, (facingLeft ? 1 : -1), 1, 0);
		
		world.rayCast(sightCallback, body.getPosition(), owner.getPlayer().getHeadPosition());
	}
	
	public void addBehavior(){
		stage.addAction(new Action(){

			@Override
			public boolean act(float delta) {
				if(suspended){
					return false;
				}
				if(GameState.playState == 1){
					body.setActive(false);
				}
				else {
					body.setActive(true);
					if(GameState.powerActive[0]){
						//do nothing
					}
					else{
						if(targetSeen){
							// If the player is seen but this check fails, control falls through to
							// the wander code below.
							if(!GameState.powerActive[1] && owner.getPlayer().isTargetable()){
								Vector2 targetPos = owner.getPlayer().getHeadPosition();
								Vector2 myPos = body.getPosition();
								facingLeft = (targetPos.x < myPos.x);
	
								// (2, 2) has a length of about 2.83, and setAngle keeps the
								// length, so this is the chase speed in m/s.
								Vector2 interception = new Vector2(2, 2);
								interception.setAngle(targetPos.sub(myPos).angle());
								body.setLinearVelocity(interception);
								if(!alerted){
									// The chirp plays only in playState 0, but alerted is set
									// either way, so a sighting begun in another state stays
									// silent.
									if(GameState.playState == 0)
										Sounds.playChirp();
									alerted = true;
								}
								// Returning early skips wandering on this act and keeps the action
								// alive.
								return false;
							}
						}
						else {
							alerted = false;
						}
						
						if(finished){
							return true;
						}
						else if(wandering){
							// Each leg moves at about 0.71 m/s for 2.5 s, and a new angle is
							// picked on the act after it ends.
							if(wanderTimer < 2.5){
								Vector2 wanderVector = new Vector2(0.5f, 0.5f);
								wanderVector.setAngle(wanderAngle);
								body.setLinearVelocity(wanderVector);
							}
							wanderTimer += delta;
							if(wanderTimer > 2.5){
								wandering = false;
								wanderTimer = 0;
							}
						}
						else {
							// Picks one of four diagonal quadrants. facingLeft follows whether the
							// angle points left.
							int side = GameState.randomInRange(0, 1);
							int upDown = GameState.randomInRange(0, 1);
							if(side == 0){
								if(upDown == 0){
									wanderAngle = GameState.randomInRange(1, 89);
								}
								else {
									wanderAngle = GameState.randomInRange(271, 359);
								}
								facingLeft = false;
							}
							else {
								if(upDown == 0){
									wanderAngle = GameState.randomInRange(91, 179);
								}
								else {
									wanderAngle = GameState.randomInRange(181, 269);
								}
								facingLeft = true;
							}
							wandering = true;
						}
					}
				}
				return false;
			}});
	}
	
	public void setSuspended(boolean suspended){
		this.suspended = suspended;
	}
}
