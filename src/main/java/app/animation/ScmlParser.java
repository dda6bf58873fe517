package app.animation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ScmlParser
extends DefaultHandler {

	/**
	 * Returns the parsed library, or null if parsing fails with a SAX, parser configuration or I/O
	 * error. Any other exception thrown while reading is not caught here.
	 */
	public Library load(InputStream input) {
		Library library = new Library();
		
		SAXParserFactory factory;
		SAXParser parser;
		try {
			factory = SAXParserFactory.newInstance();
			// Do not resolve external entities or DTDs of the document
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception e) {
				// The parser does not support these features
			}
			// The parser is created only after the features are set, because the factory applies
			// its settings to parsers it creates later.
			parser = factory.newSAXParser();
			
			ScmlHandler handler = new ScmlHandler(library);
			parser.parse(input, handler);
			
			// Both passes run only after the whole document is read, since they need every
			// sequence's timeline and tracks. finishAnimations comes second, so each track already
			// holds the keyframe appended by resolveSpins.
			resolveSpins(library);
			finishAnimations(library);
		} catch (SAXException e) {
			library = null;
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			library = null;
			e.printStackTrace();
		} catch (IOException e) {
			library = null;
			e.printStackTrace();
		}
		
		return library;
	}
	
	
	/**
	 * For every sequence whose last mainline segment does not loop back to the first one,
	 * appends to every track used by both the last and the first segment a keyframe at the
	 * sequence's end that leads back to the pose of the first segment, and sets the spin of the
	 * track's former last keyframe to the shorter rotation direction.
	 * @param library the loaded library
	 */
	private void resolveSpins(Library library) {
		for (int ig = 0; ig != library.getGroupCount(); ++ig) {
			for (int iseq = 0; iseq != library.getGroup(ig).getSequenceCount(); ++iseq) {
				Sequence seq = library.getGroup(ig).getSequence(iseq);
				Timeline timeline = seq.getTimeline();
				// Every sequence needs at least one mainline segment; with none, this index is -1.
				Segment lastSegment = timeline.getSegment(timeline.getSegmentCount() - 1);
				
				if(!Segment.sameMapping(timeline.getSegment(0), lastSegment, seq.getTrackCount())) {
					// States of the first segment's bones, relative to their parents in the last segment
					PoseValues[] frameLastBoneStates = relativeBoneStates(seq, timeline.getSegmentCount() - 1, 0);
					for (int i = 0; i != lastSegment.getCount(); ++i) {
						int boneId = lastSegment.getMapping().getTarget(i);
						Track bone = seq.getTrack(boneId);
						PoseValues closingState = frameLastBoneStates[boneId];
						// A bone absent from the first segment has no pose to close back to.
						if (closingState == null)
							continue;
						TimelineKey lastKey = bone.getKeyframe(bone.getKeyframeCount()-1);
						// The closing key is placed at seq.frameCount and reuses the marker and
						// key id of the track's current last key.
						TimelineKey newKey = new TimelineKey(
								lastKey.marker, 
								lastKey.keyId, seq.frameCount, 
								closingState.translateX, closingState.translateY, 
								closingState.pivotX, closingState.pivotY, 
								closingState.red, closingState.green, closingState.blue,
								closingState.opacity, 
								closingState.scaleX, closingState.scaleY, 
								closingState.rotation, 
								false
							);
						bone.setClosingKey(newKey);
						// True when the shorter way from the old angle to the new one increases
						// the angle, wrapping past 360. For example, 10 to 90 gives true, 350 to
						// 10 (20 degrees across 360) gives true, and 10 to 350 gives false.
						lastKey.clockwise = closingState.rotation > lastKey.rotation ? closingState.rotation - lastKey.rotation < 180f : lastKey.rotation - closingState.rotation >= 180f;
						System.out.println((closingState.translateX-lastKey.translateX) + " " + (closingState.translateY-lastKey.translateY) + " " +  (closingState.pivotX-lastKey.pivotX) + " " +  (closingState.pivotY-lastKey.pivotY) + " " +  (closingState.scaleX-lastKey.scaleX) + " " +  (closingState.scaleY-lastKey.scaleY) + " " +  (closingState.rotation-lastKey.rotation));
					}
				}
			}
		}
	}
	
	
	/**
	 * Computes the states of the bones of one segment relative to their parent states in another segment.
	 * If a bone only occurs on one of the given segments, it is left uninitialized.
	 * @param seq the sequence holding both segments
	 * @param segFrom index of the segment supplying the parent states
	 * @param segTo index of the segment supplying the bone states
	 */
	private PoseValues[] relativeBoneStates(Sequence seq, int segFrom, int segTo) {
		PoseValues[] boneStates = new PoseValues[seq.getTrackCount()];
		PoseValues[]
		fromBoneStates = computeBoneStates(seq, segFrom),
		toBoneStates = computeBoneStates(seq, segTo);
		Segment
		fromKey = seq.getTimeline().getSegment(segFrom),
		toKey = seq.getTimeline().getSegment(segTo);
		// Only bones present in both segments get an entry; every other element of the result
		// stays null.
		for (int i = 0; i != fromKey.getCount(); ++i) {
			IndexMapping 
			fromMapping = fromKey.getMapping(),
			toMapping = toKey.getMapping();
			int boneId = fromMapping.getTarget(i);
			if (toMapping.findIndex(boneId) == -1)
				continue;
			boneStates[boneId] = new PoseValues();
			// A bone without a parent takes its segTo state unchanged.
			if (fromMapping.getSource(i) == -1) {
				boneStates[boneId].setFrom(toBoneStates[boneId]);
			} else {
				TransformMath.unapplyTransform(toBoneStates[boneId], fromBoneStates[fromMapping.getTargetBySource(i)], boneStates[boneId]);
			}
			// This overwrites the bone's segFrom state with its segTo state. Bones later in this
			// loop that name it as parent read the overwritten value.
			fromBoneStates[boneId].setFrom(toBoneStates[boneId]);
		}
		return boneStates;
	}
	
	
	/**
	 * Computes the world states of all bones of a sequence at the given segment, with respect to their
	 * parent bone states, if specified by the Spriter document. Returns the resulting list of states.
	 * @return the states, indexed by track
	 */
	private PoseValues[] computeBoneStates(Sequence sequence, int segmentIndex) {
		PoseValues[] boneStates = new PoseValues[sequence.getTrackCount()];
		Segment segment = sequence.getTimeline().getSegment(segmentIndex);
		IndexMapping indexSet = segment.getMapping();
		IndexTable indexArray = segment.getIndexTable();
		TimelineKey animKey;
		// relState is only read by applyTransform, so one instance serves every iteration.
		// boneState must be new each time because it is stored in the array.
		PoseValues boneState, relState = new PoseValues();
		for (int i = 0; i != segment.getCount(); i++) { 
			Track track = sequence.getTrack(indexSet.getTarget(i));
			// A negative source marks a bone without a parent, whose keyframe values are used as
			// they are.
			if (indexSet.getSource(i) < 0) {
				boneState = new PoseValues(track.getKeyframe(indexArray.getKeyIndex(i)));
			} else {
				animKey = track.getKeyframe(indexArray.getKeyIndex(i));
				boneState = new PoseValues();
				// The parent's entry must already be filled, so a parent has to come before its
				// children in the segment's mapping. A null entry makes applyTransform throw
				// NullPointerException.
				PoseValues parent = boneStates[indexSet.getTargetBySource(i)];
				relState.setFrom(animKey);
				TransformMath.applyTransform(relState, parent, boneState);
			}
			boneStates[indexSet.getTarget(i)] = boneState;
		}
		return boneStates;
	}
	
	
	/**
	 * Loops through all sequences and all their tracks, calling
	 * {@link Track#computeDirections()} on each track.
	 */
	private void finishAnimations(Library library) {
		for (int ig = 0; ig != library.getGroupCount(); ++ig) {
			for (int iseq = 0; iseq != library.getGroup(ig).getSequenceCount(); ++iseq) {
				Sequence seq = library.getGroup(ig).getSequence(iseq);
				for (int itrack = 0; itrack != seq.getTrackCount(); ++itrack) {
					Track track = seq.getTrack(itrack);
					track.computeDirections();
				}
			}
		}
	}
	
	
	/**
	 * SAX handler that builds the library while the document is read. Each element's read method
	 * opens a list and each finish method turns it into an array on the object opened last.
	 */
	private class ScmlHandler
	extends DefaultHandler {
		
		/**
		 * Nesting position: 0 before the header, 1 in spriter_data, 2 in folder, 3 in entity, 4 in
		 * animation, 5 in mainline, 6 in a mainline key, 7 in timeline, 8 in a timeline key.
		 */
		private byte state;
		private List<MarkerChannel> folders;
		private List<SequenceGroup> entities;
		private List<Marker> files;
		private List<Sequence> animations;
		private Timeline mainline;
		private List<Segment> mainlineKeys;
		private List<Extent> objectRefs;
		private List<Track> timelines;
		private List<TimelineKey> timelineKeys;
		
		private int keyId, keyTime;
		private boolean spin;
		
		private Library result;
		

		
		/**
		 * Creates a new instance of this <code>DefaultHandler</code> of this parser.
		 * @param result the {@link Library} object to be returned once loading is done
		 */
		private ScmlHandler(Library result) {
			super();
			this.result = result;
			reset();
		}
		

		/**
		 * Resets this handler to an initial state.
		 */
		private void reset() {
			this.folders			= new LinkedList<MarkerChannel>();
			this.entities			= new LinkedList<SequenceGroup>();
			this.state				= 0;
		}
		

		/**
		 * Called by the parser when reading starts.
		 */
		@Override
		public void startDocument() {
			// do nothing...
		}
			
	
		/**
		 * Called by the parser when reading stops.
		 */
		@Override
		public void endDocument() {
			// do nothing...
		}
		
		
		/**
		 * Calls the appropriate reading method for different XML tags.
		 */
		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) {
			// Elements are matched by qName alone, and unknown elements are ignored.
			if (qName.equals("spriter_data"))
				readHeader(uri, localName, qName, atts);
			else if (qName.equals("folder"))
				readFolder(uri, localName, qName, atts);
			else if (qName.equals("file"))
				readFile(uri, localName, qName, atts);
			else if (qName.equals("entity"))
				readEntity(uri, localName, qName, atts);
			else if (qName.equals("animation"))
				readAnimation(uri, localName, qName, atts);
			else if (qName.equals("mainline"))
				readMainline(uri, localName, qName, atts);
			else if (qName.equals("key")) {
				// <key> occurs in both the mainline and timelines; state 5 means the parser is
				// inside <mainline> but not yet inside one of its keys.
				if (state == 5)
					readKey(uri, localName, qName, atts);
				else
					readTimelineKey(uri, localName, qName, atts);
			} else if (qName.equals("bone_ref"))
				readRef(uri, localName, qName, atts, (byte) 1);
			else if (qName.equals("object_ref"))
				readRef(uri, localName, qName, atts, (byte) 2);
			else if (qName.equals("timeline"))
				readTimeline(uri, localName, qName, atts);
			else if (qName.equals("object"))
				readObject(uri, localName, qName, atts, (byte) 0);
			else if (qName.equals("bone"))
				readObject(uri, localName, qName, atts, (byte) 1);
		}
		
		
		/**
		 * Calls the appropriate finishing method for different XML tags.
		 */
		@Override
		public void endElement(String uri, String localName, String qName) {
			if (qName.equals("folder"))
				finishFolder(uri, localName, qName);
			else if (qName.equals("entity"))
				finishEntity(uri, localName, qName);
			else if (qName.equals("animation"))
				finishAnimation(uri, localName, qName);
			else if (qName.equals("mainline"))
				finishMainline(uri, localName, qName);
			else if (qName.equals("timeline"))
				finishTimeline(uri, localName, qName);
			else if (qName.equals("key")) {
				// A </key> in any other state is ignored.
				if (state == 6)
					finishMainlineKey(uri, localName, qName);
				else if (state == 8)
					finishTimelineKey(uri, localName, qName);
			} else if (qName.equals("spriter_data"))
				finishDocument(uri, localName, qName);
		}
		
		
		/**
		 * Reads and prints the information in the document header.
		 * @param uri
		 * @param localName
		 * @param qName
		 * @param atts
		 */
		private void readHeader(String uri, String localName, String qName, Attributes atts) {
			int dataItems = 10;
			String[] data = new String[dataItems];
			
			data[0] = atts.getValue("scml_version");
			data[1] = atts.getValue("generator");
			data[2] = atts.getValue("generator_version");
			String pixelArtModeRaw = atts.getValue("pixel_art_mode");
			// A missing pixel_art_mode counts as false.
			data[3] = Boolean.toString(pixelArtModeRaw != null ? Boolean.parseBoolean(pixelArtModeRaw) : false);

			System.out.println("+--------------------------------------------------------------");
			System.out.println("| Loading SCML file:");
			System.out.println("| SCML version: " + data[0]);
			System.out.println("| Generator: " + data[1]);
			System.out.println("| Generator version: " + data[2]);
			System.out.println("| Pixel art mode: " + data[3]);
			System.out.println("+--------------------------------------------------------------");
			System.out.println("| Loading...");
			state	= 1;
		}
		
		
		/**
		 * Stores the parsed entities in the result and signals the end of the
		 * parsing and loading process.
		 * @param uri
		 * @param localName
		 * @param qName
		 */
		private void finishDocument(String uri, String localName, String qName) {
			SequenceGroup[] gs = new SequenceGroup[entities.size()];
			
			// Groups keep the order of the <entity> tags in the document.
			result.setGroups(entities.toArray(gs));
			
			folders			= null;
			System.out.println("| Done.");
			System.out.println("+--------------------------------------------------------------");
		    this.onLoadComplete();
		}
		
		
		/**
		 * Creates a new {@link MarkerChannel} and initializes it with the tag's attributes
		 * @param uri
		 * @param localName
		 * @param qName
		 * @param atts
		 */
		private void readFolder(String uri, String localName, String qName, Attributes atts) {
			if (state != 1)
				System.out.println("Warning: <folder> tag found outside <spriter_data> tag. Loading still continues.");
			// id is required; a missing or non-numeric value throws NumberFormatException.
			int id = Integer.parseInt(atts.getValue("id"));
			String name = atts.getValue("name");
			folders.add(new MarkerChannel(id, name));
			// Each folder starts a fresh list, so files always belong to the folder opened last.
			files = new LinkedList<Marker>();
			state = 2;
		}
		
		
		/**
		 * Populates the last added folder with the files defined within it
		 * @param uri
		 * @param localName
		 * @param qName
		 */
		private void finishFolder(String uri, String localName, String qName) {
			Marker[] fs = new Marker[files.size()];
			folders.get(folders.size() - 1).setMarkers(files.toArray(fs));
			files = null;
			state = 1;
		}
		
		
		/**
		 * Reads data about a file resource in a folder and creates a new {@link Marker}
		 * object that represents such a resource.
		 * Only images and atlas images get a marker; for other types null is added.
		 * @param uri
		 * @param localName
		 * @param qName
		 * @param atts
		 */
		private void readFile(String uri, String localName, String qName, Attributes atts) {
			Marker file = null;
			int id = Integer.parseInt(atts.getValue("id"));
			String name = atts.getValue("name");
			String type = atts.getValue("type");
			
			// 0: image, 1: sound effect, 2: atlas image, 3: entity
			int fileType;
			// A missing or unrecognized type is treated as an image.
			if (type == null) {
				fileType = 0;
			} else if (type.equals("image")) {
				fileType = 0;
			} else if (type.equals("sound_effect")) {
				fileType = 1;
			} else if (type.equals("atlas_image")) {
				fileType = 2;
			}
			else if (type.equals("entity")) {
				fileType = 3;
			} else {
				fileType = 0;
			}
			if (fileType == 0 || fileType == 2) {
				String widthRaw = atts.getValue("width");
				String heightRaw = atts.getValue("height");
				// Missing dimensions become 0.
				int width = widthRaw != null ? Integer.parseInt(widthRaw) : 0;
				int height = heightRaw != null ? Integer.parseInt(heightRaw) : 0;
				file = new Marker(name, id, (byte)fileType, width, height);
			}
			
			if (file == null)
				System.out.println("Cannot load file resource: " + name);
			
			// Non-image entries are still added as null, so later files keep their position in the
			// list.
			files.add(file);
		}
		
		
		/** 
		 * Stores the folders read so far in the result and starts a new
		 * {@link SequenceGroup} initialized with the tag's attributes.
		 * @param uri
		 * @param localName
		 * @param qName
		 * @param atts
		 */
		private void readEntity(String uri, String localName, String qName, Attributes atts) {
			if (state != 1)
				System.out.println("Warning: <entity> tag found outside <spriter_data> tag. Loading still continues.");
			MarkerChannel[] fl = new MarkerChannel[folders.size()];
			// Folders are stored at every entity start so that readObject can resolve folder and
			// file ids through result. A folder appearing after an entity is not visible to that
			// entity's objects.
			result.setChannels(folders.toArray(fl));

			int id = Integer.valueOf(atts.getValue("id"));
			String name = atts.getValue("name");
			entities.add(new SequenceGroup(id, name));
			animations = new LinkedList<Sequence>();
			state = 3;
		}
		
		
		/**
		 * Populates the last added {@link SequenceGroup} with the sequences defined within it.
		 * @param uri
		 * @param localName
		 * @param qName
		 */
		private void finishEntity(String uri, String localName, String qName) {
			Sequence[] sc = new Sequence[animations.size()];
			entities.get(entities.size()-1).setSequences(animations.toArray(sc));
			animations = null;
			state = 1;
		}
		
		
		/**
		 * Parses the attributes of an animation into a new {@link Sequence}.
		 * @param uri
		 * @param localName
		 * @param qName
		 * @param atts
		 */
		private void readAnimation(String uri, String localName, String qName, Attributes atts) {
			if (state != 3)
				System.out.println("Warning: <animation> tag found outside <entity> tag. Loading still continues.");
			int animId = Integer.parseInt(atts.getValue("id"));
			String animName = atts.getValue("name");
			// length is required; a missing value throws NumberFormatException.
			int animDuration = Integer.parseInt(atts.getValue("length"));
			
			animations.add(new Sequence(animId, animName,  animDuration));
			timelines = new LinkedList<Track>();
			state = 4;

		}
		
		
		/**
		 * Populates the current {@link Sequence} with the {@link Track}s parsed within it.
		 * @param uri
		 * @param localName
		 * @param qName
		 */
		private void finishAnimation(String uri, String localName, String qName) {
			Track[] tl = new Track[timelines.size()];
			animations.get(animations.size()-1).setTracks(timelines.toArray(tl));
			timelines = null;
			state = 3;
		}
		
		
		/**
		 * Handles the initialization of a new {@link Timeline} via the parsing of a <mainline> tag.
		 * @param uri
		 * @param localName
		 * @param qName
		 * @param atts
		 */
		private void readMainline(String uri, String localName, String qName, Attributes atts) {
			if (state != 4)
				System.out.println("Warning: <mainline> tag found outside <animation> tag. Loading still continues.");
			mainline = new Timeline();
			mainlineKeys = new LinkedList<Segment>();
			state = 5;
		}
		
		
		/**
		 * Adds the parsed mainline {@link Timeline} to the current animation.
		 * @param uri
		 * @param localName
		 * @param qName
		 */
		private void finishMainline(String uri, String localName, String qName) {
			Segment[] mf = new Segment[mainlineKeys.size()];
			mainline.setSegments(mainlineKeys.toArray(mf));
			// The mainline attaches to the animation opened last.
			animations.get(animations.size()-1).setTimeline(mainline);
			mainline = null;
			mainlineKeys = null;
			state = 4;
		}
		
		
		/**
		 * Instantiates a new {@link Segment} of the current {@link Timeline} according to
		 * the values of the tag's attributes.
		 * @param uri
		 * @param localName
		 * @param qName
		 * @param atts
		 */
		private void readKey(String uri, String localName, String qName, Attributes atts) {
			if (state != 5)
				System.out.println("Warning: <key> tag found outside <mainline> tag. Loading still continues.");
			int keyId = Integer.parseInt(atts.getValue("id"));
			String timeRaw = atts.getValue("time");
			// A missing time means 0.
			int keyTime = timeRaw != null ? Integer.parseInt(timeRaw) : 0;
			mainlineKeys.add(new Segment(keyId, keyTime));
			objectRefs = new LinkedList<Extent>();
			state = 6;
		}
		
		
		/**
		 * Builds the index data of the current mainline {@link Segment} from the
		 * references parsed within it.
		 * @param uri
		 * @param localName
		 * @param qName
		 */
		private void finishMainlineKey(String uri, String localName, String qName) {
			Iterator<Extent> extents = objectRefs.iterator();
			int[]
			timelineIds = new int[objectRefs.size()],
			parents = new int[objectRefs.size()],
			keyIndices = new int[objectRefs.size()],
			zIndices = new int[objectRefs.size()],
			refTypes = new int[objectRefs.size()];
			int k = 0;
			while (extents.hasNext()) {
				Extent objectRef = extents.next();
				// All arrays follow the order of the refs, <bone_ref> and <object_ref> mixed as in
				// the document. Position k in both the IndexMapping and the IndexTable therefore
				// describes the k-th ref of this key.
				timelineIds[k] = objectRef.timeline;
				parents[k] = objectRef.parent;
				keyIndices[k] = objectRef.key;
				zIndices[k] = objectRef.zIndex;
				refTypes[k] = objectRef.refType;
				k++;
			}
			IndexMapping indexSet = new IndexMapping();
			IndexTable indexArray = new IndexTable();
			indexSet.setArrays(parents, timelineIds);
			indexArray.setIndices(keyIndices, zIndices, refTypes);
			mainlineKeys.get(mainlineKeys.size()-1).setTables(indexArray, indexSet, objectRefs.size());
			objectRefs = null;
			state = 5;
		}
		
		
		/**
		 * Reads an individual <bone_ref> or <object_ref> in a <key> tag and
		 * adds it to the references of the current mainline key.
		 * @param uri
		 * @param localName
		 * @param qName
		 * @param atts
		 */
		private void readRef(String uri, String localName, String qName, Attributes atts, byte type) {
			if (state != 6)
				System.out.println("Warning: <bone_reg> or <object_ref> tag found outside <key> tag. Loading still continues.");
			int id = Integer.parseInt(atts.getValue("id"));
			int timeline = Integer.parseInt(atts.getValue("timeline"));
			int timelineKey = Integer.parseInt(atts.getValue("key"));
			String parentRaw = atts.getValue("parent");
			String zIndexRaw = atts.getValue("z_index");
			// A parent of "none" or a missing parent becomes -1.
			int parent = parentRaw != null ? (parentRaw.equals("none") ? -1 : Integer.parseInt(parentRaw)) : -1;
			int zIndex = zIndexRaw != null ? Integer.parseInt(zIndexRaw) : 0;
			objectRefs.add(new Extent(id, parent, timeline, timelineKey, zIndex, type));
		}
		
		
		/**
		 * Parses the attributes of a new timeline and its settings.
		 * @param uri
		 * @param localName
		 * @param qName
		 * @param atts
		 */
		private void readTimeline(String uri, String localName, String qName, Attributes atts) {
			if (state != 4)
				System.out.println("Warning: <timeline> tag found outside <animation> tag. Loading still continues.");
			int timelineId = Integer.parseInt(atts.getValue("id"));
			String timelineName = atts.getValue("name");
			String objectType = atts.getValue("object_type");
			// 0: object, 1: bone
			byte timelineType = objectType != null ? (objectType.equals("object") || !objectType.equals("bone") ? (byte) 0 : (byte) 1) : (byte) 0;
			
			timelines.add(new Track(timelineName, timelineId, timelineType));
			timelineKeys = new LinkedList<TimelineKey>();
			state = 7;
		}
		
		
		/**
		 * Populates the current {@link Track} with the {@link TimelineKey}s
		 * parsed in previous steps.
		 * @param uri
		 * @param localName
		 * @param qName
		 */
		private void finishTimeline(String uri, String localName, String qName) {
			TimelineKey[] tf = new TimelineKey[timelineKeys.size()];
			timelines.get(timelines.size()-1).setKeyframes(timelineKeys.toArray(tf));
			timelineKeys = null;
			state = 4;
		}
		
		
		/**
		 * Reads the id, time and spin of a timeline key for the {@link TimelineKey}
		 * created by the following <object> or <bone> tag.
		 * @param uri
		 * @param localName
		 * @param qName
		 * @param atts
		 */
		private void readTimelineKey(String uri, String localName, String qName, Attributes atts) {
			if (state != 7)
				System.out.println("Warning: <key> tag found outside <timeline> tag. Loading still continues.");
			String timeRaw = atts.getValue("time");
			String spinRaw = atts.getValue("spin");
			// These are kept in fields because the TimelineKey itself is built by the nested
			// <object> or <bone> element, which reads them.
			keyId = Integer.parseInt(atts.getValue("id"));
			keyTime = timeRaw != null ? Integer.parseInt(timeRaw) : 0;
			// A missing spin counts as true; only the value 1 gives true, so 0 or -1 give false.
			spin = spinRaw != null ? (Integer.parseInt(spinRaw) == 1 ? true : false) : true;
			state = 8;
		}
		
		
		/**
		 * Ends a timeline key.
		 * @param uri
		 * @param localName
		 * @param qName
		 */
		private void finishTimelineKey(String uri, String localName, String qName) {
			state = 7;
		}
		
		
		/**
		 * Reads an individual <bone> or <object> in a <key> tag and
		 * instantiates a new {@link TimelineKey}.
		 * @param uri
		 * @param localName
		 * @param qName
		 * @param atts
		 */
		private void readObject(String uri, String localName, String qName, Attributes atts, byte type) {
			if (state != 8)
				System.out.println("Warning: <object> or <bone> tag found outside <key> tag. Loading still continues.");
			float maxRot = 360;
			float transX = 0, transY = 0, sclX = 1, sclY = 1, rot = 0, pivX = 0, pivY = 1, r = 1, g = 1, b = 1, a = 1;
			Marker marker = null;
			
			String transXRaw = atts.getValue("x");
			String transYRaw = atts.getValue("y");
			String rotRaw = atts.getValue("angle");
			String sclXRaw = atts.getValue("scale_x");
			String sclYRaw = atts.getValue("scale_y");
			String pivXRaw = atts.getValue("pivot_x");
			String pivYRaw = atts.getValue("pivot_y");
			String rRaw = atts.getValue("r");
			String gRaw = atts.getValue("g");
			String bRaw = atts.getValue("b");
			String aRaw = atts.getValue("a");
			
			transX = transXRaw != null ? Float.parseFloat(transXRaw) : 0;
			transY = transYRaw != null ? Float.parseFloat(transYRaw) : 0;
			rot = rotRaw != null ? Float.parseFloat(rotRaw) : 0;
			// Only angles above 360 are reduced: 725 becomes 5, 720 becomes 360, and negative
			// angles stay as they are.
			while (rot > maxRot)
				rot -= maxRot;
			sclX = sclXRaw != null ? Float.parseFloat(sclXRaw) : 1;
			sclY = sclYRaw != null ? Float.parseFloat(sclYRaw) : 1;
			pivX = pivXRaw != null ? Float.parseFloat(pivXRaw) : 0;
			// A missing pivot defaults to (0, 1), and missing scale and color values default to 1.
			pivY = pivYRaw != null ? Float.parseFloat(pivYRaw) : 1;
			r = rRaw != null ? Float.parseFloat(rRaw) : 1;
			g = gRaw != null ? Float.parseFloat(gRaw) : 1;
			b = bRaw != null ? Float.parseFloat(bRaw) : 1;
			a = aRaw != null ? Float.parseFloat(aRaw) : 1;
			
			// Only objects resolve a marker, and this requires the folder to have been stored by
			// readEntity. Bones keep a null marker.
			if (type == 0) {
				int folderId = Integer.parseInt(atts.getValue("folder"));
				int fileId = Integer.parseInt(atts.getValue("file"));
				marker = result.getChannel(folderId).getMarker(fileId);
			}
			
			TimelineKey key = new TimelineKey(marker, keyId, keyTime, transX, transY, pivX, pivY, r, g, b, a, sclX, sclY, rot, spin);
			timelineKeys.add(key);
			
		}
		
		
		/**
		 * Called once the whole document has been read; does nothing.
		 */
		private void onLoadComplete() {}
		
		
	}

}
