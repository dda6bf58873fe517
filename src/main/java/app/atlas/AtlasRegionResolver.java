/*
 * Builds image nodes for an animation player by matching each marker name to a region in a
 * TextureAtlas. Lookup tries the full name, then the part after the last '/'. Each try drops the
 * extension and, without a plain match, reads a trailing "_N" as an atlas index. An unmatched name
 * gets a warning and a RegionImage with a null region.
 */
package app.atlas;

import app.animation.Marker;
import app.animation.Node;
import app.animation.PlayerListener;
import app.animation.SequencePlayer;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A helper object to retrieve TextureRegions from the TextureAtlas.
 */
public class AtlasRegionResolver implements PlayerListener {

	private TextureAtlas atlas;
			
	public AtlasRegionResolver(TextureAtlas atlas) {
		this.atlas = atlas;
	}
	
	@Override
	public void beginUpdate(SequencePlayer player) {}
	@Override
	public void endUpdate() {}
	
	@Override
	public Node createNode(Marker marker) {
		TextureRegion region = findRegion(marker.markerName);
		// "chars/head.png" first tries "chars/head", then "head"; a name without '/' gets no
		// second try.
		int pos = region == null ? marker.markerName.lastIndexOf('/') : -1;
		if (pos >= 0) region = findRegion(marker.markerName.substring(pos + 1));
		if (region == null) System.out.println("Warning: Cannot find the region for \"" + marker.markerName + "\" in atlas. Null image will be applied.");
		return new RegionImage(marker, region);
	}
	
	private TextureRegion findRegion(String name) {
		// The cut is at the first '.', so "a.b.png" becomes "a".
		int pos = name.indexOf('.');
		if (pos >= 0) name = name.substring(0, pos);
		// In libGDX, index -1 matches only regions stored without an index.
		TextureAtlas.AtlasRegion region = atlas.findRegion(name, -1);
		if (region == null) {
			pos = name.lastIndexOf('_');
			// Requiring pos > 0 keeps a name such as "_3" from being split into an empty base.
			if (pos > 0) {
				int index = -1;
				boolean found = false;
				try {
					index = Integer.parseInt(name.substring(pos + 1));
					found = true;
				}
				catch (NumberFormatException e) {
					// The suffix is not an index.
				}
				if (found) {
					String newName = name.substring(0, pos);
					// "walk_3" becomes region "walk" with index 3.
					region = atlas.findRegion(newName, index);
				}
			}
		}
		return region;
	}
}
