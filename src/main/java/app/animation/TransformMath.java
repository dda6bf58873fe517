package app.animation;

/**
 * Transform calculations between local and world poses.
 */
public class TransformMath {
	
	
	/**
	 * Combines a local pose with the pose of its parent into a world pose.
	 * Returns the resulting transforms in <code>result</code> (overwriting any previous data).
	 * @param local the pose relative to the parent
	 * @param parent the world pose of the parent
	 * @param result the structure receiving the resulting values
	 */
	public static void applyTransform(PoseValues local, PoseValues parent, PoseValues result) {
		// Apply parent's scale and color to the node, keep its pivots
		result.scaleX = local.scaleX * parent.scaleX;
		result.scaleY = local.scaleY * parent.scaleY;
		result.pivotX = local.pivotX;
		result.pivotY = local.pivotY;
		result.blue = local.blue * parent.blue;
		result.opacity = local.opacity * parent.opacity;
		result.red = local.red * parent.red;
		result.green = local.green * parent.green;
		
		// Apply parent's scale, rotation  and origin (position) to the node's transform
		float tx = local.translateX * parent.scaleX;
		float ty = local.translateY * parent.scaleY;
		float
		sin = (float)Math.sin(parent.rotation * Math.PI/180),
		cos = (float)Math.cos(parent.rotation * Math.PI/180);
		// The scaled offset is rotated by the parent's angle and then moved to the parent's
		// position. For example, local (10, 0) with parent scale 2, angle 90 and position (5, 5)
		// gives about (5, 25).
		result.translateX = tx * cos - ty * sin + parent.translateX;
		result.translateY = tx * sin + ty * cos + parent.translateY;
		
		// If parent is mirrored, inverts node's direction
		if (parent.scaleX * parent.scaleY < 0) {
			// For example, parent scale (-1, 1), parent angle 30 and local angle 45 give 360 - 45
			// + 30 = 345.
			result.rotation = 360 - local.rotation + parent.rotation;
		} else {
			result.rotation = local.rotation + parent.rotation;
		}
		
		while(result.rotation < 0) {
			result.rotation += 360f;
		}
		// The result stays in [0, 360]; exactly 360 is kept.
		while(result.rotation > 360f) {
			result.rotation -= 360f;
		}
	}
	
	
	/**
	 * Calculates the local pose of a bone given its parent's pose and
	 * its world pose. Returns the result in <code>result</code>.
	 * <p>
	 * <b>Important:</b> this method is the inverse of
	 * {@link #applyTransform(PoseValues, PoseValues, PoseValues)},
	 * so changes to one will cause parity breaks with the other.
	 * @param world the world pose of the bone
	 * @param parent values of the parent bone to compute relative to, or null
	 * @param result the structure to hold the result values
	 */
	public static void unapplyTransform(PoseValues world, PoseValues parent, PoseValues result) {
		// If parent is null, world is the local transform
		if(parent != null) { 
			// Remove parent's scale and color from the node, keep its pivots
			result.scaleX = world.scaleX / parent.scaleX;
			// A parent scale or color of 0 yields an infinite or NaN value here.
			result.scaleY = world.scaleY / parent.scaleY;
			result.pivotX = world.pivotX;
			result.pivotY = world.pivotY;
			result.blue = world.blue / parent.blue;
			result.opacity = world.opacity / parent.opacity;
			result.red = world.red / parent.red;
			result.green = world.green / parent.green;
			
			// Rotate
			// A mirrored parent inverts the node's direction
			if(parent.scaleX * parent.scaleY < 0) {
				// This inverts the mirrored case of applyTransform: world = 360 - local + parent
				// gives local = 360 - world + parent.
				result.rotation = 360-world.rotation + parent.rotation;
			} else {
				result.rotation = world.rotation - parent.rotation;
			}
			
			while(result.rotation < 0) {
				result.rotation += 360f;
			}
			// Unlike applyTransform, the range here is [0, 360), so 360 becomes 0.
			while(result.rotation >= 360f) {
				result.rotation -= 360f;
			}
			
			// Translate
			float
			tx, ty,
			sin = (float)Math.sin(parent.rotation * Math.PI/180),
			cos = (float)Math.cos(parent.rotation * Math.PI/180);
			
			// The general branch divides by cos, so an exactly zero cos uses sin = ±1 instead, and
			// an exactly zero sin uses cos = ±1.
			if (cos == 0f) {
				tx = (world.translateY - parent.translateY) / sin;
				ty = (parent.translateX - world.translateX) / sin;	
			} else if (sin == 0f) {
				tx = (world.translateX - parent.translateX) / cos;
				ty = (world.translateY - parent.translateY) / cos;
			} else {
				// This rotates the offset from the parent back by the parent's angle. tx then
				// follows from offsetX = tx * cos - ty * sin.
				ty = (world.translateY - parent.translateY) * cos - (world.translateX - parent.translateX) * sin;
				tx = (world.translateX - parent.translateX + sin * ty) / cos;
			}
			result.translateX = tx / parent.scaleX;
			result.translateY = ty / parent.scaleY;
			
		} else {
			// Without a parent, the world pose is returned as the local pose.
			result.setFrom(world);
		}
	}
	
	
	/**
	 * Linearly interpolates real numbers.
	 * @param v1 value at time t1
	 * @param v2 value at time t2
	 * @param t1 start time
	 * @param t2 end time
	 * @param t time to interpolate at
	 * @return the interpolated value
	 */
	public static float interpolate(float v1, float v2, int t1, int t2, int t) {
		// Equal values return v1 without dividing, so t1 == t2 is allowed only in that case. For
		// example, v1 = 0, v2 = 10, t1 = 0, t2 = 100 and t = 25 give 2.5. A t outside [t1, t2]
		// extrapolates.
		return v1 != v2 ? v1 + ((v2 - v1) * (t - t1)) / (t2 - t1) : v1;
	}
	
	
}
