/*
 * Draws a TileLayer's current frame through a SpriteBatch that the caller has already begun.
 * drawLayer walks the layer's draw order and draws each region track at its world pose, offset by
 * x and y. drawWithTransform wraps that call in a translated, rotated and scaled batch matrix,
 * then restores the caller's matrix.
 */
package app.atlas;

import app.animation.PoseValues;
import app.animation.Segment;
import app.animation.Sequence;
import app.animation.Track;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

/**
 * A helper class to easily render the animation.
 */
public class SpriteRenderer {
	
	private SpriteBatch batch;
	/**
	 * Both matrices are reused on every call so drawing allocates none; savedTransform holds the
	 * caller's matrix until it is restored.
	 */
	private Matrix4 savedTransform;
	private Matrix4 tempTransform;
	
	public SpriteRenderer(SpriteBatch batch) {
		this.batch = batch;
		savedTransform = new Matrix4();
		tempTransform = new Matrix4();
	}
	
	public void drawWithTransform(TileLayer layer, float x, float y, float originX, float originY, float scaleX, float scaleY, float angle) {
		savedTransform.set(batch.getTransformMatrix());
		tempTransform.set(savedTransform);
		// Steps go position, rotation, scale, then the origin shift, so rotating and scaling pivot
		// on (originX, originY). With origin (16,16) that point lands exactly on (x,y).
		tempTransform.translate(x, y, 0);
		tempTransform.rotate(0, 0, 1, angle);
		tempTransform.scale(scaleX, scaleY, 1);
		tempTransform.translate(-originX, -originY, 0);
		batch.setTransformMatrix(tempTransform);
		// The position already lives in the matrix, so the layer is drawn at zero offset.
		drawLayer(layer, 0, 0);
		// Restoring the matrix keeps later batch draws from inheriting this transform.
		batch.setTransformMatrix(savedTransform);
	}
	
	public void drawLayer(TileLayer player, float x, float y) {
		Sequence sequence = player.sequence;
		Segment segment = sequence.getTimeline().findSegmentAt(player.getCurrentIndex());
		
		int[] drawOrder = player.getDrawOrder();
		
		// Only the active segment's count is read; entries beyond it in drawOrder may belong to an
		// earlier segment.
		for (int i = 0; i != segment.getCount(); i++) {
			Track track = sequence.getTrack(drawOrder[i]);
			PoseValues pose = player.getWorldPose(track.id);
			switch (track.type) {
			// Only type 0 tracks draw; any other type is skipped.
			case 0:
				// The cast relies on the listener having created RegionImage nodes, as
				// AtlasRegionResolver does.
				RegionImage rimage = (RegionImage)player.getNode(track.id);
				TextureRegion region = rimage.region;
				// A region the resolver could not find draws nothing.
				if (region == null)
					break;
				// The pivot values act as fractions of the region size: 0.5 on a 64-pixel
				// width gives an origin of 32.
				float originX = pose.pivotX * region.getRegionWidth();
				float originY = pose.pivotY * region.getRegionHeight();
				// The tint stays set on the batch after this method returns.
				batch.setColor(pose.red, pose.green, pose.blue, pose.opacity);
				// batch.draw takes the lower-left corner, so the origin is subtracted: translateX
				// 100 with a 32-pixel origin puts the corner at 68.
				batch.draw(region, pose.translateX - originX + x, pose.translateY - originY + y,
					originX, originY, 
					region.getRegionWidth(), region.getRegionHeight(), 
					pose.scaleX, pose.scaleY,
					pose.rotation);
				break;
			}
		}
	}
}
