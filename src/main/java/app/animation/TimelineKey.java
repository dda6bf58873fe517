/*
 * Holds one keyframe's values for the animation code: which image it shows, its place on the
 * track, its pose and its tint. Only code in the same package can build one, because the
 * constructor is package-private. All the values are set once by that constructor. Apart from
 * clockwise, they are final, so a key can't change after it is made.
 */
package app.animation;

/**
 * One keyframe of a track: its frame, transform, color and the marker of the image it shows. The
 * player interpolates between consecutive keys; clockwise says which way the rotation turns.
 */
public class TimelineKey {

    public final Marker marker;
    public final int keyId;
    public final int frame;

    public final float translateX;
    public final float translateY;
    public final float pivotX;
    public final float pivotY;
    public final float red, green, blue;
    public final float opacity;
    public final float scaleX;
    public final float scaleY;
    public final float rotation;

    /**
     * This is the only field that stays writable after construction. Code that holds a key can
     * flip the turning direction without building a new key.
     */
    public boolean clockwise;

    TimelineKey(final Marker marker, final int keyId, final int frame, final float translateX, final float translateY, final float pivotX, final float pivotY, final float red, final float green, final float blue, final float opacity, final float scaleX, final float scaleY, final float rotation, final boolean clockwise) {
        this.marker = marker;
        this.keyId = keyId;
        this.frame = frame;
        this.translateX = translateX;
        this.translateY = translateY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.opacity = opacity;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.clockwise = clockwise;
    }
}
