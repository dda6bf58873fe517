package app.atlas;

import app.animation.Marker;
import app.animation.Node;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A node implementation holding a TextureRegion from a TextureAtlas.
 */
public class RegionImage extends Node {
	/**
	 * Null when the resolver found no matching region.
	 */
	TextureRegion region;
	
	public RegionImage(Marker marker, TextureRegion region) {
		super(marker);
		this.region = region;
	}
}
