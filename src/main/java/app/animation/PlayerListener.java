/*
 * Callbacks a player makes while building nodes: beginUpdate, then createNode once per marked
 * keyframe, then endUpdate.
 */
package app.animation;

public interface PlayerListener {

    Node createNode(final Marker marker);

    void endUpdate();

    void beginUpdate(final SequencePlayer player);
}
