/*
 * Roams the level through a dynamic circle body and is the fastest chaser here, at about 4.24 m/s.
 * It chases when its sight ray reaches the player, the player is targetable and powerActive[1] is
 * off. Otherwise it walks 2.5 s legs at about 0.71 m/s in random diagonal directions. render draws
 * the run sprite mirrored by facing, then casts the ray whose callback sets targetSeen. The stage
 * action added in the constructor reads that flag on its next act. loadSprites must run before
 * render or advanceFrame, since the sprite starts null.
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
import com.elvito.struggletosurvive.menu.GameScreen;

public class Skitter {
	private World world;
	private Stage stage;
	private Body body;
	private GameScreen owner;
	private TileLayer runSprite;
	private int index;
	private float x, y;
	private float stateTimer = 0;
	private RayCastCallback sightCallback;
	private boolean targetSeen;
	private boolean facingLeft;
	private boolean wandering;
	private boolean finished;
	private float wanderTimer;
	private float wanderAngle;
	private boolean suspended;
	
	public Skitter(World world, Stage stage, float x, float y, int index, GameScreen owner){
		this.index = index;
		this.world = world;
		this.stage = stage;
		this.x = x;
		this.y = y;
		this.owner = owner;
		
		// Fixtures come in no set order. A player hit (tag 2) sets targetSeen and returns -1 to
		// continue, while any other fixture clears it and returns 0 to stop the ray.
		sightCallback = new RayCastCallback(){

			@Override
			public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
				int tag = -1;
				try{
					// Null or non-Integer user data throws here. The exception is swallowed and
					// tag stays -1, an obstacle.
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
		runSprite = new TileLayer(library.getGroup(5).getSequence(0), listener);
	}
	
	private void createBody(){
		BodyDef bodyDef = new BodyDef();
		body = world.createBody(bodyDef);
		
		CircleShape circle = new CircleShape();
		circle.setRadius(0.21f);
		
		body.setType(BodyDef.BodyType.DynamicBody);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		// Density is 12 plus index, so later instances are heavier.
		fixtureDef.density = 12 + index;
		fixtureDef.restitution = 0.1f;
		fixtureDef.friction = 0.8f;
		body.createFixture(fixtureDef);
		circle.dispose();
		
		body.setTransform(x,  y,  0);
		// Tag 8. Other insects' rays treat it as an obstacle, not the player.
		body.setUserData(8);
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
		// A scale x of 1 when facing left and -1 otherwise mirrors the art, with no rotation.
		renderer.drawWithTransform(runSprite, x, y, 0, 0, (facingLeft ? 1 : -1), 1, 0);
		
		// Cast after drawing. The stage action uses the result on its next act.
		world.rayCast(sightCallback, body.getPosition(), owner.getPlayer().getHeadPosition());
	}
	
	public void addBehavior(){
		// Returning false keeps the action running each frame. Only the finished branch returns
		// true and ends it.
		stage.addAction(new Action(){

			@Override
			public boolean act(float delta) {
				if(suspended){
					return false;
				}
				// playState 1 freezes the body by deactivating it, and other states reactivate it
				// on every act.
				if(GameState.playState == 1){
					body.setActive(false);
				}
				else {
					body.setActive(true);
					// No velocity is set here, so the body keeps its current motion.
					if(GameState.powerActive[0]){
						//do nothing
					}
					else{
						if(targetSeen && !GameState.powerActive[1] && owner.getPlayer().isTargetable()){
							Vector2 targetPos = owner.getPlayer().getHeadPosition();
							Vector2 myPos = body.getPosition();
							facingLeft = (targetPos.x < myPos.x);

							// (3, 3) has a length of about 4.24, and setAngle keeps the length, so
							// the chase speed is about 4.24 m/s toward the head.
							Vector2 interception = new Vector2(3, 3);
							interception.setAngle(targetPos.sub(myPos).angle());
							body.setLinearVelocity(interception);
						}
						else if(finished){
							return true;
						}
						else if(wandering){
							// The leg ends on the first act past 2.5 s, and the next act chooses a
							// fresh angle.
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
							// Two coin flips choose one of four diagonal quadrants, so the angle
							// never lies on an axis.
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
								// facingLeft is true only for the two quadrants pointing left.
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
