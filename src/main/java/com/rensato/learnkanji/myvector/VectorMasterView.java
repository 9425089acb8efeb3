/*
 * Reads a vector drawable's XML once, in the constructor, into VectorElement objects, then strokes
 * them with one shared Paint. Each element keeps its path in viewport units. onSizeChanged builds
 * the viewport-to-pixel matrix and rescales every element, while update() rescales only the
 * flagged ones. So a caller finds an element with getElementByName, changes it, calls
 * setNeedsUpdate(true) and then update(). onDraw passes the scale along so that stroke widths grow
 * with the view.
 */
package com.rensato.learnkanji.myvector;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rensato.learnkanji.R;
import com.rensato.learnkanji.myvector.model.VectorElement;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Draws the paths of the vector drawable named by app:vector_src, each as a VectorElement whose
 * path data, colour, width, alpha and trim the code can change. The viewport is fitted into the
 * view uniformly and centred: scale = min(width / viewportWidth, height / viewportHeight).
 */
public class VectorMasterView extends View {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /**
     * Elements are kept in the document order of the path tags and drawn in that order, so a later
     * path paints over an earlier one.
     */
    private ArrayList<VectorElement> elements = new ArrayList<>();
    /**
     * The default of 1 keeps the scale at min(w, h) when no vector tag was read, instead of
     * dividing by zero.
     */
    private float viewportWidth = 1;
    private float viewportHeight = 1;
    private Matrix matrix = new Matrix();
    /**
     * Pixels per viewport unit. It stays zero until the first onSizeChanged.
     */
    private float scale = 0;
    private Paint paint;

    public VectorMasterView(Context context) {
        this(context, null);
    }

    /**
     * Style, caps and joins are set once here and shared by all elements. Each element's draw only
     * changes colour, alpha and width.
     */
    public VectorMasterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VectorMasterView);
        int resId = a.getResourceId(R.styleable.VectorMasterView_vector_src, 0);
        // recycle comes only after the resource id has been read, since the TypedArray must not be
        // used once recycled.
        a.recycle();
        if (resId != 0) {
            readVector(resId);
        }
    }

    /**
     * Walks every event of the document and reads attributes only in the android namespace. A
     * vector tag lacking viewportWidth or viewportHeight makes parseFloat throw. Several vector
     * tags would each overwrite the viewport.
     */
    private void readVector(int resId) {
        XmlResourceParser parser = getResources().getXml(resId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("vector")) {
                        viewportWidth = Float.parseFloat(parser.getAttributeValue(ANDROID, "viewportWidth"));
                        viewportHeight = Float.parseFloat(parser.getAttributeValue(ANDROID, "viewportHeight"));
                    } else if (parser.getName().equals("path")) {
                        // A path without android:name gets a null name, and getElementByName can
                        // never find it.
                        VectorElement element = new VectorElement(parser.getAttributeValue(ANDROID, "name"));
                        String pathData = parser.getAttributeValue(ANDROID, "pathData");
                        element.setPathData(pathData == null ? "" : pathData);
                        element.setStrokeColor(readColor(parser, "strokeColor"));
                        element.setStrokeWidth(readFloat(parser, "strokeWidth", 0));
                        element.setStrokeAlpha(readFloat(parser, "strokeAlpha", 1));
                        element.setTrimPathEnd(readFloat(parser, "trimPathEnd", 1));
                        elements.add(element);
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Parse and IO errors are rethrown unchecked, so a malformed drawable makes the view's
            // constructor fail.
            throw new RuntimeException(e);
        } finally {
            // The parser is closed on both the normal and the error path.
            parser.close();
        }
    }

    /**
     * Example: a path without strokeWidth gets 0, which a Paint draws as a one-pixel hairline
     * whatever the scale.
     */
    private float readFloat(XmlResourceParser parser, String name, float defaultValue) {
        String value = parser.getAttributeValue(ANDROID, name);
        return value == null ? defaultValue : Float.parseFloat(value);
    }

    // aapt compiles a literal colour to a typed int (no raw string is kept) and "@color/..." to a
    // reference, so the colour is read from the typed value rather than parsed from text.
    private int readColor(XmlResourceParser parser, String name) {
        int resId = parser.getAttributeResourceValue(ANDROID, name, 0);
        if (resId != 0) {
            return getResources().getColor(resId);
        }
        return parser.getAttributeIntValue(ANDROID, name, Color.TRANSPARENT);
    }

    /**
     * A linear search that returns the first element with that name, or null if none matches. name
     * must not be null, since equals is called on it.
     */
    public VectorElement getElementByName(String name) {
        for (VectorElement element : elements) {
            if (name.equals(element.getName())) {
                return element;
            }
        }
        return null;
    }

    /**
     * Rescales the elements marked with setNeedsUpdate(true), then redraws.
     */
    public void update() {
        // scalePath clears each flag, so a second update() with no new changes rescales nothing
        // and only redraws.
        for (VectorElement element : elements) {
            if (element.isNeedsUpdate()) {
                element.scalePath(matrix);
            }
        }
        redraw();
    }

    public void redraw() {
        invalidate();
    }

    /**
     * Example: a 300 x 400 view with a 100 x 100 viewport gives scale min(3, 4) = 3. The
     * translation is ((300 - 300) / 2, (400 - 300) / 2) = (0, 50), which centres the 300-pixel
     * square vertically.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scale = Math.min(w / viewportWidth, h / viewportHeight);
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - viewportWidth * scale) / 2, (h - viewportHeight * scale) / 2);
        // Every element is rescaled here, whatever its flag, so a resize also picks up path data
        // changed without update().
        for (VectorElement element : elements) {
            element.scalePath(matrix);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (VectorElement element : elements) {
            element.draw(canvas, paint, scale);
        }
    }
}
