/*
 * Chases the player when a ray shows a clear line of sight, and otherwise wanders in random
 * diagonal directions. It does this through a dynamic circle body. render draws one of three
 * sprites chosen by phase, then casts a ray from the body to the player's head. The ray callback
 * sets targetSeen, which the stage action registered in the constructor reads on its next act to
 * pick a velocity. Sight is therefore only refreshed while render runs. loadSprites must run
 * before advanceFrame or render, since the sprites start null.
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
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elvito.struggletosurvive.GameState;
import com.elvito.struggletosurvive.menu.GameScreen;

public class Crawler {

	private World world;
	private Stage stage;
	private Body body;
	private GameScreen owner;
	private TileLayer runSprite;
	private TileLayer stunSprite;
	private TileLayer deadSprite;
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
	public int phase; //0 = first sprite, 1 = second sprite, switches to 2 after 0.6 seconds, 2 = third sprite.
	private float phaseTimer = 0;
	
	public Crawler(World world, Stage stage, float x, float y, int index, GameScreen owner){
		this.index = index;
		this.world = world;
		this.stage = stage;
		this.x = x;
		this.y = y;
		this.owner = owner;
		
		// Box2D reports each fixture the ray crosses, in no set order. Returning -1 ignores the
		// fixture and continues, and returning 0 stops the ray. So a player hit sets targetSeen
		// and continues, while any other fixture clears it and ends the cast.
		sightCallback = new RayCastCallback(){

			@Override
			public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
				int tag = -1;
				// Null or non-Integer user data fails the cast or the unboxing. The exception is
				// swallowed and tag stays -1, which counts as an obstacle.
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
		phase = 0;
	}
	
	public void loadSprites(Library library, PlayerListener listener){
		runSprite = new TileLayer(library.getGroup(3).getSequence(0), listener);
		stunSprite = new TileLayer(library.getGroup(6).getSequence(0), listener);
		deadSprite = new TileLayer(library.getGroup(7).getSequence(0), listener);
	}
	
	private void createBody(){
		BodyDef bodyDef = new BodyDef();
		body = world.createBody(bodyDef);
		
		CircleShape circle = new CircleShape();
		circle.setRadius(0.21f);
		
		body.setType(BodyDef.BodyType.DynamicBody);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		// Density grows with index, for example 13 for index 3, so later crawlers are heavier.
		fixtureDef.density = 10 + index;
		fixtureDef.restitution = 0.1f;
		fixtureDef.friction = 0.8f;
		body.createFixture(fixtureDef);
		circle.dispose();
		
		body.setTransform(x,  y,  0);
		// Tag 6. The sight rays treat only 2 as the player, so another insect blocks a ray.
		body.setUserData(6);
	}
	
	public Body getBody(){
		return body;
	}
	
	/**
	 * Only the current phase's sprite advances, and delta is truncated to int before it is passed.
	 */
	public void advanceFrame(float delta){
		switch(phase){
		case 0:
			runSprite.advance((int)delta);
			break;
		case 1:
			stunSprite.advance((int)delta);
			break;
		case 2:
			deadSprite.advance((int)delta);
			break;
		default:
			break;
		}
	}
	
	public void render(SpriteRenderer renderer, float delta){
		// Converts metres to pixels at 100 px per metre.
		x = body.getPosition().x * 100;
		y = body.getPosition().y * 100;
		switch(phase){
		case 0:
			// A scale x of 1 when facing left and -1 otherwise mirrors the art. This phase ignores
			// the body's rotation.
			renderer.drawWithTransform(runSprite, x, y, 0, 0, (facingLeft ? 1 : -1), 1, 0);
			break;
		case 1:
			stunSprite.setLooping(false);
			// Converts the body angle from radians to the degrees the renderer takes.
			renderer.drawWithTransform(stunSprite, x, y, 0, 0, 1, 1, body.getAngle() * 180f / MathUtils.PI);
			phaseTimer += delta;
			if(phaseTimer > 0.6){
				phase = 2;
				phaseTimer = 0;
			}
			break;
		case 2:
			renderer.drawWithTransform(deadSprite, x, y, 0, 0, 1, 1, body.getAngle() * 180f / MathUtils.PI);
			break;
		default:
			break;
		}
		
		// The result is read by the stage action on its next act, not during this render.
		world.rayCast(sightCallback, body.getPosition(), owner.getPlayer().getHeadPosition());
	}
	
	public void addBehavior(){
		// act returning false keeps the action running every frame. Only the finished branch
		// returns true, which ends it.
		stage.addAction(new Action(){

			@Override
			public boolean act(float delta) {
				if(suspended){
					return false;
				}
				// playState 1 freezes the body by deactivating it, and every other state
				// reactivates it on each act.
				if(GameState.playState == 1){
					body.setActive(false);
				}
				else {
					body.setActive(true);
					// No velocity is set here, so the body keeps whatever motion it already has.
					if(GameState.powerActive[0]){
						//do nothing
					}
					else{
						// Unlike Roamer and Skitter, this does not check isTargetable before
						// chasing.
						if(targetSeen && !GameState.powerActive[1]){
							Vector2 targetPos = owner.getPlayer().getHeadPosition();
							Vector2 myPos = body.getPosition();
							facingLeft = (targetPos.x < myPos.x);

							// (0.7, 0.7) has a length of about 0.99, and setAngle keeps the
							// length, so the chase speed is about 0.99 m/s toward the head.
							Vector2 interception = new Vector2(0.7f, 0.7f);
							interception.setAngle(targetPos.sub(myPos).angle());
							body.setLinearVelocity(interception);
						}
						else if(finished){
							return true;
						}
						else if(wandering){
							// (0.5, 0.5) has a length of about 0.71, so each leg moves at about
							// 0.71 m/s. The leg ends on the first act past 2.5 s, and the
							// following act picks a new angle.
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
							// Picks one of four quadrants and never an exact axis. For example,
							// side 1 and upDown 0 give 91 to 179 degrees, facing left.
							int side = GameState.randomInRange(0, 1);
							int upDown = GameState.randomInRange(0, 1);
							if(side == 0){
								if(upDown == 0){
									wanderAngle = GameState.randomInRange(1, 89);
								}
								else {
									wanderAngle = GameState.randomInRange(271, 359);
								}
								// facingLeft follows the horizontal side of the angle range
								// chosen.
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
