package unnamed;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finished eraser or restore stroke. It keeps its own copies, because EraseView resets its
 * path and changes its paint after each stroke, and redrawAll replays the list later.
 */
public class Stroke {
    private final Path path;
    private final Matrix matrix;
    private final Paint paint;

    public Stroke(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    public Path getPath() {
        return path;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }
}
