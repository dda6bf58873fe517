/*
 * Abstract base for listener-created nodes, each tied for life to the marker it was made for.
 */
package app.animation;

public abstract class Node {

    public final Marker marker;

    protected Node(final Marker marker) {
        this.marker = marker;
    }
}
