/*
 * Keeps one path in two forms: path in viewport units as parsed, and scaledPath in pixels, which
 * only scalePath rebuilds. The setters store style values that draw() reads. Each draw() applies
 * them to the view's shared Paint and strokes either the whole scaled path or its trimmed start.
 */
package com.rensato.learnkanji.myvector.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.v4.graphics.PathParser;

/**
 * One named path of a VectorMasterView. The path data is in viewport units; getPath() is the same
 * path scaled into the view's pixels, rebuilt by the view on update() and on size changes.
 */
public class VectorElement {

    private String name;
    private Path path = new Path();
    /**
     * Empty until scalePath first runs, so an element draws nothing before the view's first
     * layout.
     */
    private Path scaledPath = new Path();
    private int strokeColor;
    private float strokeWidth;
    private float strokeAlpha = 1;
    private float trimPathEnd = 1;
    private boolean needsUpdate;
    private boolean visible = true;

    public VectorElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces only the viewport path; getPath() shows the new data only after the next scalePath.
     */
    public void setPathData(String pathData) {
        // The parser is not relied on for "", which stands for an empty path.
        path = pathData.equals("") ? new Path() : PathParser.createPathFromPathData(pathData);
    }

    /**
     * Returns the current object. scalePath replaces it rather than changing it, so a reference
     * kept from an earlier call goes stale after a rescale.
     */
    public Path getPath() {
        return scaledPath;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeAlpha(float strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
    }

    public void setTrimPathEnd(float trimPathEnd) {
        this.trimPathEnd = trimPathEnd;
    }

    public boolean isNeedsUpdate() {
        return needsUpdate;
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Rebuilds the scaled path from the viewport path with the view's viewport-to-pixels matrix.
     */
    public void scalePath(Matrix matrix) {
        // Copies the viewport path before transforming it, so each resize starts again from
        // viewport units instead of compounding scales.
        scaledPath = new Path(path);
        scaledPath.transform(matrix);
        needsUpdate = false;
    }

    /**
     * Draws the scaled path from its start to trimPathEnd of its whole length. The stroke width is
     * in viewport units, so it takes the view's scale too.
     */
    public void draw(Canvas canvas, Paint paint, float scale) {
        if (!visible) {
            return;
        }
        paint.setColor(strokeColor);
        // Set after setColor, which would otherwise reset the alpha. Example: a colour alpha of
        // 255 with strokeAlpha 0.5 gives (int) 127.5 = 127.
        paint.setAlpha((int) (Color.alpha(strokeColor) * strokeAlpha));
        paint.setStrokeWidth(strokeWidth * scale);
        if (trimPathEnd >= 1) {
            canvas.drawPath(scaledPath, paint);
            return;
        }
        // The trim runs over all contours together, as in a vector drawable.
        PathMeasure measure = new PathMeasure(scaledPath, false);
        float length = 0;
        do {
            length += measure.getLength();
        } while (measure.nextContour());
        // Example: contours of 30 and 50 pixels with trimPathEnd 0.5 give end = 40. The first
        // contour is taken whole (30), then the second for min(50, 40 - 30) = 10 pixels, and start
        // reaching 80 ends the loop.
        float end = length * trimPathEnd;
        Path trimmed = new Path();
        // setPath rewinds the measure to the first contour, since the summing loop above has used
        // them all up.
        measure.setPath(scaledPath, false);
        float start = 0;
        do {
            // With trimPathEnd 0, end is 0, so the loop stops at once and an empty path is drawn.
            if (start >= end) {
                break;
            }
            measure.getSegment(0, Math.min(measure.getLength(), end - start), trimmed, true);
            start += measure.getLength();
        } while (measure.nextContour());
        canvas.drawPath(trimmed, paint);
    }
}
