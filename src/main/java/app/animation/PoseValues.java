/*
 * Mutable set of eleven floats for one track's pose: translation, pivot, scale, rotation, opacity
 * and colour. It can be loaded from a keyframe or copied from another pose, and the player
 * overwrites it in place.
 */
package app.animation;

public class PoseValues {

    public float translateX;
    public float translateY;
    public float pivotX;
    public float pivotY;
    public float scaleX;
    public float scaleY;
    public float rotation;
    public float opacity;
    public float red, green, blue;

    /**
     * Leaves every field at 0, including scale and opacity, until a pose is set.
     */
    public PoseValues() {}

    public PoseValues(final TimelineKey key) {
        this.setFrom(key);
    }

    /**
     * Copies the eleven pose values one by one; the key's frame and clockwise flag are not part of
     * a pose.
     */
    public void setFrom(final TimelineKey key) {
        this.translateX = key.translateX;
        this.translateY = key.translateY;
        this.scaleX = key.scaleX;
        this.scaleY = key.scaleY;
        this.pivotX = key.pivotX;
        this.pivotY = key.pivotY;
        this.rotation = key.rotation;
        this.opacity = key.opacity;
        this.red = key.red;
        this.green = key.green;
        this.blue = key.blue;
    }

    /**
     * Field-by-field copy, so later changes to either pose do not affect the other.
     */
    public void setFrom(final PoseValues pose) {
        this.translateX = pose.translateX;
        this.translateY = pose.translateY;
        this.scaleX = pose.scaleX;
        this.scaleY = pose.scaleY;
        this.pivotX = pose.pivotX;
        this.pivotY = pose.pivotY;
        this.rotation = pose.rotation;
        this.opacity = pose.opacity;
        this.red = pose.red;
        this.green = pose.green;
        this.blue = pose.blue;
    }
}
