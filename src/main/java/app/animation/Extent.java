package app.animation;

/**
 * Plain mutable holder whose fields are stored as passed, without checks.
 */
class Extent {

    int start;
    int end;
    int step;
    int width;
    int height;
    int depth;

    Extent(int start, int end, int step, int width, int height, int depth) {
        this.start = start;
        this.end = end;
        this.step = step;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }
}
