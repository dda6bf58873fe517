/*
 * Plain holder of six integer fields, each set once by the single constructor and never changed by
 * it afterwards.
 */
package app.animation;

class Extent {

    int refId;
    int parent;
    int timeline;
    int key;
    int zIndex;
    int refType;

    Extent(int refId, int parent, int timeline, int key, int zIndex, int refType) {
        this.refId = refId;
        this.parent = parent;
        this.timeline = timeline;
        this.key = key;
        this.zIndex = zIndex;
        this.refType = refType;
    }
}
