package app.animation;

/**
 * A named event on a frame. A keyframe carrying one makes the player create a node.
 */
public class Marker {

    public final String markerName;

    public final int frame;

    public final byte kind;
    public final int length;
    public final int value;

    Marker(final String markerName, final int frame, final byte kind, final int length, final int value) {
        this.markerName = markerName;
        this.frame = frame;
        this.kind = kind;
        this.length = length;
        this.value = value;
    }
}
