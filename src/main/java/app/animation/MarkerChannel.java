/*
 * Named, numbered holder of an array of markers that is set after construction and read by
 * position, not by marker id.
 */
package app.animation;

public class MarkerChannel {

    private Marker[] markers;

    public final int id;
    public final String name;

    MarkerChannel(final int id, final String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The index is a position in the array given to setMarkers, which must have run first.
     */
    public Marker getMarker(final int index) {
        return this.markers[index];
    }

    void setMarkers(final Marker[] markers) {
        this.markers = markers;
    }
}
