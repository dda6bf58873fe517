package app.atlas;

import app.animation.IndexMapping;
import app.animation.IndexTable;
import app.animation.PlayerListener;
import app.animation.PoseValues;
import app.animation.Segment;
import app.animation.Sequence;
import app.animation.SequencePlayer;
import app.animation.TransformMath;

/**
 * A sequence player that resolves the combined pose of every track and the
 * draw order of the current segment.
 */
public class TileLayer extends SequencePlayer {
	
	private PoseValues[] worldPoses;
	private Segment orderedSegment;
	private int[] drawOrder;
	
	public TileLayer(Sequence sequence, PlayerListener listener) {
		super(sequence, listener);
	}
	
	PoseValues getWorldPose(int index) {
		return worldPoses[index];
	}
	
	@Override
	public void seekFrame(int index) {
		// The poses and draw order are rebuilt after the index moves so they match the current
		// segment.
		super.seekFrame(index);
		refresh();
	}
	@Override
	public void advance(int ticks) {
		super.advance(ticks);
		refresh();
	}

	/**
	 * Stays null until the layer has been seeked or advanced once.
	 */
	int[] getDrawOrder() {
		return drawOrder;
	}
	
	/**
	 * Creates the poses and draw order on the first call, sized by the sequence's track count, so
	 * every segment must fit within that count.
	 */
	private void refresh() {
		// Initialize the poses if needed.
		if (worldPoses == null) {
			orderedSegment = null;
			drawOrder = new int[sequence.getTrackCount()];
			worldPoses = new PoseValues[sequence.getTrackCount()];
			for (int i = 0; i != worldPoses.length; i++)
				worldPoses[i] = new PoseValues();
		}
		
		// Obtain the currently active segment.
		Segment segment = sequence.getTimeline().findSegmentAt(getCurrentIndex());
		// Obtain the index mapping.
		IndexMapping map = segment.getMapping();
		// Obtain the number of tracks.
		int count = segment.getCount();
		
		// Obtain the index table.
		if (orderedSegment != segment) {
			orderedSegment = segment;
			IndexTable table = segment.getIndexTable();
			// Order the tracks by ascending z index; equal values keep their segment order.
			for (int i = 0, v1 = -1, m1 = -1; i < count; i++) {
				int m = -1;
				int v2 = Integer.MAX_VALUE;
				for (int j = 0; j < count; j++) {
					int z = table.getZIndex(j);
					if ((z > v1 || z == v1 && j > m1) && z < v2) {
						m = j;
						v2 = z;
					}
				}
				v1 = v2;
				m1 = m;
				drawOrder[i] = map.getTarget(m);
			}
		}
		
		// Apply the map to the output.
		for (int i = 0; i != count; i++) {
			int target = map.getTarget(i);
			int parent = map.getSource(i);
			if (parent == -1) {
				worldPoses[target].setFrom(getPose(target));
			}
			else {
				TransformMath.applyTransform(getPose(target), worldPoses[map.getTarget(parent)], worldPoses[target]);
			}
		}
	}
}
