package app.animation;

/**
 * A named file entry of a folder. A keyframe carrying one makes the player create a node.
 */
public class Marker {

    public final String markerName;

    public final int id;

    public final byte kind;
    public final int width;
    public final int height;

    Marker(final String markerName, final int id, final byte kind, final int width, final int height) {
        this.markerName = markerName;
        this.id = id;
        this.kind = kind;
        this.width = width;
        this.height = height;
    }
}
