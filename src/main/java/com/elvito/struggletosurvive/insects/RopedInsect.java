/*
 * A creature whose head is a heavy dynamic circle tied by a soft zero-length distance joint to a
 * tiny static sensor anchor at the level spawn point, with a separate gravity-free tail body. The
 * constructor builds the head, then the anchor, then the joint between them, which needs both
 * bodies, then the tail and the rope textures. Each frame, updatePositions must run before
 * drawRope and draw. It caches the body positions in draw units (world units times 100) and
 * derives each rope's length and angle from them. An integer state from 0 to 3 selects the sprite
 * that advance steps and draw renders.
 */
package com.elvito.struggletosurvive.insects;

import app.animation.Library;
import app.animation.PlayerListener;

import app.atlas.SpriteRenderer;
import app.atlas.TileLayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.elvito.struggletosurvive.Assets;
import com.elvito.struggletosurvive.GameState;
import com.elvito.struggletosurvive.LevelConfig;

public class RopedInsect {
    private Body headBody;
    private Body anchorBody;
    private Body tailBody;
    private DistanceJoint ropeJoint;
    private World world;
    private TextureRegion ropeRegion;
    private float ropeLength;
    private float ropeAngle;
    private TextureRegion tailRopeRegion;
    private float tailRopeLength;
    private float tailRopeAngle;
    private boolean tailed;
    private TileLayer idleSprite;
    private TileLayer attackSprite;
    private TileLayer turnSprite;
    private TileLayer hitSprite;
    private float smokeTime;
    private final float bodyRadius = 0.22f;
    private float headX;
    private float headY;
    private float anchorX;
    private float anchorY;
    private float tailX;
    private float tailY;
    private int state;
    private float turnTimer = 0;
    private boolean targetable;
    private Animation<TextureRegion> smokeAnimation;
    private float startX;
    private float startY;
    public RopedInsect(World world) {
    	this.world = world;
    	// The spawn point is given in draw units and scaled by 0.01 into world units. For example,
    	// a spawnX of 400 puts the head at x = 4.
    	headX = LevelConfig.spawnX * 0.01f;
    	headY = LevelConfig.spawnY * 0.01f;
    	startX = headX;
    	startY = headY;
        createHeadBody();
        createAnchorBody();
        createRopeJoint();
        createTailBody();
        loadRopeTextures();
        // startX and startY keep the spawn point in world units, while headX and headY are
        // overwritten in draw units by updatePositions.
        state = 0;
    }    
    /**
     * This must be called before advance or draw, because every sprite field stays null until it
     * runs.
     */
    public void loadSprites(Library library, PlayerListener listener){
    	idleSprite = new TileLayer(library.getGroup(0).getSequence(0), listener);
        attackSprite = new TileLayer(library.getGroup(8).getSequence(0), listener);
        turnSprite = new TileLayer(library.getGroup(9).getSequence(0), listener);
        hitSprite = new TileLayer(library.getGroup(1).getSequence(0), listener);
        Texture smokeTexture = Assets.getTexture("images/insects/khoi.png");
		// The smoke frames come from the first row of 100 by 100 tiles of the texture, and each
		// frame is shown for 0.25 s.
		smokeAnimation = new Animation(0.25f, TextureRegion.split(smokeTexture, 100, 100)[0]);
    }
    /**
     * create the head body
     */
    private void createHeadBody() {
        BodyDef bodyDef = new BodyDef();
        headBody = world.createBody(bodyDef);
        CircleShape shape = new CircleShape();
        shape.setRadius(bodyRadius);
        MassData data = new MassData();
        data.mass=100F;
        headBody.setMassData(data); 
        headBody.setType(BodyDef.BodyType.DynamicBody);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 10;
        fixtureDef.restitution = 0.1f;
        // The head and tail both use group index -1. In Box2D, fixtures in the same negative group
        // never collide, so the head and tail pass through each other.
        fixtureDef.filter.groupIndex = -1;
        headBody.createFixture(fixtureDef);
        shape.dispose();
        // Sleep is disabled so the body keeps being simulated when it rests; a sleeping body would
        // not react until something woke it.
        headBody.setSleepingAllowed(false);
        headBody.setTransform(headX, headY, 0);
        headBody.setUserData(2);
    }
    /**
     * create static anchor body to join with rope
     */
    private void createAnchorBody() {
        BodyDef bodyDef = new BodyDef();
        anchorBody = world.createBody(bodyDef);
        CircleShape shape = new CircleShape();
        shape.setRadius(0.015f);
        anchorBody.setType(BodyDef.BodyType.StaticBody);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        // As a sensor, the anchor reports overlaps but pushes nothing, so the head can rest on it
        // without a collision response.
        fixtureDef.isSensor = true;
        anchorBody.createFixture(fixtureDef);
        shape.dispose();
        anchorBody.setFixedRotation(true);
        anchorBody.setTransform(headX, headY, 0);
        anchorBody.setSleepingAllowed(false);
    }    
    /**
     * create distance joint
     */
    private void createRopeJoint() {
        DistanceJointDef distanceJointDef = new DistanceJointDef();
        distanceJointDef.bodyA = anchorBody;
        distanceJointDef.bodyB = headBody;
        // A length of 0 with a 1.3 Hz spring and damping of 0.9 makes the joint act as a soft
        // spring. It pulls the head back toward the anchor, and the head settles there with little
        // bounce.
        distanceJointDef.length = 0;
        distanceJointDef.frequencyHz = 1.3f;
        distanceJointDef.dampingRatio = 0.9f;
        distanceJointDef.collideConnected = false;
        ropeJoint = (DistanceJoint)world.createJoint(distanceJointDef);
    }
    
    /**
     * destroy the distance joint
     */
    public void destroyRopeJoint(){
    	// Box2D refuses to change joints while the world is stepping or inside a contact callback,
    	// so the destroy is deferred to the next run of posted tasks on the application thread.
    	// ropeJoint stays set until then.
    	Gdx.app.postRunnable(new Runnable(){
			@Override
			public void run() {
				world.destroyJoint(ropeJoint);
				ropeJoint = null;				
			}    		
    	});
    }
    
    /**
     * create tail body
     */
    private void createTailBody(){
    	BodyDef bodyDef = new BodyDef();
    	tailBody = world.createBody(bodyDef);
    	tailBody.setTransform(headX, headY, 0);
    	tailBody.setFixedRotation(true);
    	tailBody.setType(BodyDef.BodyType.DynamicBody);
    	// A gravity scale of 0 keeps the tail from falling, so it moves only through forces,
    	// velocities or transforms applied to it.
    	tailBody.setGravityScale(0f);
    	CircleShape shape = new CircleShape();
    	shape.setRadius(0.015f);
    	FixtureDef fixtureDef = new FixtureDef();
    	fixtureDef.shape = shape;
    	fixtureDef.filter.groupIndex = -1;
    	tailBody.createFixture(fixtureDef);
    	shape.dispose();
    	tailBody.setUserData(3);
    }
        
    /**
     * load the rope texture
     */
    private void loadRopeTextures() {
        Texture ropeTexture = Assets.getTexture("images/insects/rope.png");
        ropeRegion = new TextureRegion(ropeTexture);
        // Both regions share one texture, so the main rope and the tail rope look the same and
        // only one texture has to be loaded.
        tailRopeRegion = new TextureRegion(ropeTexture);
    }
    
    /**
     * update body positions and rope geometry
     */
    public void updatePositions() {
        headX = headBody.getPosition().x;
        headY = headBody.getPosition().y;
        headX *= 100;
        headY *= 100;
        anchorX = anchorBody.getPosition().x;
        anchorY = anchorBody.getPosition().y;
        anchorX *= 100;
        anchorY *= 100;
        tailX = tailBody.getPosition().x;
        tailY = tailBody.getPosition().y;
        tailX *= 100;
        tailY *= 100;
        // The rope runs from the anchor to the head. For example, an anchor at (300, 500) and a
        // head at (300, 400) give a ropeLength of 100 and a ropeAngle of 270 degrees, which points
        // straight down.
        ropeLength = (float)Math.sqrt((headX - anchorX) * (headX - anchorX) + (headY - anchorY) * (headY - anchorY));
        ropeAngle = new Vector2(headX - anchorX, headY - anchorY).angle();
        // The tail rope is measured the same way, but from the tail to the head.
        tailRopeLength = (float)Math.sqrt((headX - tailX) * (headX - tailX) + (headY - tailY) * (headY - tailY));
        tailRopeAngle = new Vector2(headX - tailX, headY - tailY).angle();
    }
    
    /**
     * draw the rope
     * @param spriteBatch
     */
    public void drawRope(SpriteBatch spriteBatch) {
    	// When playState is 4, no rope is drawn at all.
    	if(GameState.playState == 4){
    		
    	}
    	else{
	        // The region is drawn from the anchor with its origin at (0, 0), width ropeLength and
	        // height 1. It rotates by ropeAngle around its start, so the one-pixel strip stretches
	        // all the way to the head. The start is shifted one pixel right when the head is above
	        // the anchor and one pixel left otherwise.
	        if(anchorY < headY){
	        	spriteBatch.draw(ropeRegion, anchorX + 1, anchorY, 0f, 0f, ropeLength, 1, 1f, 1f, ropeAngle);
	        }
	        else{
	        	spriteBatch.draw(ropeRegion, anchorX - 1, anchorY, 0f, 0f, ropeLength, 1, 1f, 1f, ropeAngle);
	        }
	        if(tailed){
	        	spriteBatch.draw(tailRopeRegion, tailX, tailY, 0f, 0f, tailRopeLength, 1, 1f, 1f, tailRopeAngle);
	        }
    	}
    }
    
    // states: 0 idle, 1 turn, 2 attack, 3 hit
    public void advance(float delta){
    	switch(state){
    	case 0:idleSprite.advance((int)delta);break;
    	case 1:turnSprite.advance((int)delta);break;
    	case 2:attackSprite.advance((int)delta);break;
    	case 3:hitSprite.advance((int)delta);break;	
    	}
    }
    /**
     * draw the body
     * @param spriteRenderer
     * @param spriteBatch
     */
    public void draw(SpriteRenderer spriteRenderer, SpriteBatch spriteBatch) {
    	
    	// With a tail, facing follows the side of the tail. Without one, it follows the anchor
    	// plus a 15 pixel margin. For example, with the anchor at x 300, a head at x 310 still
    	// faces left because 310 is less than 315.
    	boolean facingLeft;
    	if(tailed){
    		if(headX < tailX){
    			facingLeft = true;
    		}
    		else{
    			facingLeft = false;
    		}
    	}
    	else{
    		if(headX < (anchorX +15)){
    			facingLeft = true;
    		}
    		else{
    			facingLeft = false;
    		}
    	}
    	switch(state){
    	// scaleX is -1 when facing left. The turn and attack poses also rotate by the head angle,
    	// converted from radians to degrees.
    	case 0:spriteRenderer.drawWithTransform(idleSprite, headX, headY, 0f, 0f, facingLeft?-1:1, 1, 0f);break;
    	case 1:
    		spriteRenderer.drawWithTransform(turnSprite, headX, headY, 0f, 0f, facingLeft?-1:1, 1, headBody.getAngle()*180/MathUtils.PI);
    		// Turn uses real frame time and switches to attack after 0.4 s, when turnTimer starts
    		// again from 0.
    		turnTimer += Gdx.graphics.getDeltaTime();
    		if(turnTimer > 0.4){
    			state = 2;
    			turnTimer = 0;
    		}
    		break;
    	case 2:spriteRenderer.drawWithTransform(attackSprite, headX, headY, 0f, 0f, facingLeft?-1:1, 1, headBody.getAngle()*180/MathUtils.PI);break;
    	case 3:spriteRenderer.drawWithTransform(hitSprite, headX, headY, 0f, 0f, facingLeft?-1:1, 1, 0f);break;
    	}
    	if(GameState.powerActive[1]){
    		// The smoke is a 100 by 100 frame centred on the head. smokeTime grows only while the
    		// smoke is shown, so the loop continues from where it stopped.
    		spriteBatch.draw(smokeAnimation.getKeyFrame(smokeTime, true), headX - 50, headY-50, 100, 100);
    		smokeTime += Gdx.graphics.getDeltaTime();
    	}
    }    
    public void setTargetable(boolean targetable){
    	this.targetable = targetable;
    }    
    public void setTailed(boolean tailed){
    	this.tailed = tailed;
    }    
    public boolean isTargetable(){
    	return targetable;
    }    
    public boolean isTailed(){
    	return tailed;
    }       
    public void setState(int state){
    	this.state = state;
    }
    public Body getHeadBody() {
        return headBody;
    }    
    public Vector2 getHeadPosition() {
        return headBody.getPosition();
    }    
    public Body getAnchorBody() {
        return anchorBody;
    }    
    public Vector2 getAnchorPosition() {
        return anchorBody.getPosition();
    }    
    public Vector2 getTailPosition() {
    	return tailBody.getPosition();
    }    
    public Body getTailBody() {
    	return tailBody;
    }    
    public int getState(){
    	return state;
    }

}
