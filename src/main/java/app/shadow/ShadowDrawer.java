/*
 * Paints soft shadow pieces in one color: rounded corners as radial gradients and straight edges
 * as linear gradients, each drawn under a caller-supplied matrix. setShadowColor derives three
 * alpha levels from the color, and both draw methods read them. The stop and color arrays are
 * static and rewritten on every draw, so all instances share them. Both draw methods change the
 * caller's RectF in place.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {
    private final Path path = new Path();
    private Paint clipPaint = new Paint();
    private final Paint paint = new Paint();
    private final Paint cornerPaint;
    private final Paint edgePaint;
    private int fadeColor;
    private int midColor;
    private int clearColor;
    /**
     * Entries 0 and 3 stay fixed; drawCorner overwrites entries 1 and 2 on every call to match the
     * edge size.
     */
    private final static float[] radialStops = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
    private final static int[] radialColors = new int[4];
    private final static float[] linearStops = new float[]{0.0f, 0.5f, 1.0f};
    private final static int[] linearColors = new int[3];
    public ShadowDrawer(){
        this(Color.BLACK);
    }
    public ShadowDrawer(int shadowColor) {
        setShadowColor(shadowColor);
        clipPaint.setColor(Color.TRANSPARENT);
        // Dithering smooths the banding of faint gradients; the edge
        // paint copies it.
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint(cornerPaint);
    }
    /**
     * Without reversal, drawCorner builds a wedge over rect, grows rect by edgeSize on every side
     * and fills the wedge with a gradient running transparent, mid, fade, clear outward. For
     * example, a 20-wide rect with edgeSize 10 grows to 40, giving a radius of 20 and innerStop of
     * 1 - 10/20 = 0.5. Mid lands at radius 10 (the original edge), fade at 15 and clear at 20.
     */
    public void drawCorner(Canvas canvas, Matrix matrix, RectF rect, int edgeSize, float start, float sweep) {
        // A negative sweep draws the gradient reversed and skips the clip.
        boolean reversed = sweep < 0.0f;
        Path arcPath = path;
        if (reversed) {
            int[] colors = radialColors;
            colors[0] = 0;
            // The reversed run keeps rect at its given size and inverts the ramp, so it is clear
            // inside and darkest at the rim.
            colors[1] = clearColor;
            colors[2] = fadeColor;
            colors[3] = midColor;
        } else {
            arcPath.rewind();
            arcPath.moveTo(rect.centerX(), rect.centerY());
            arcPath.arcTo(rect, start, sweep);
            arcPath.close();
            float outset = (float) (-edgeSize);
            rect.inset(outset, outset);
            int[] colors = radialColors;
            colors[0] = 0;
            colors[1] = midColor;
            colors[2] = fadeColor;
            colors[3] = clearColor;
        }
        float width = rect.width() / 2.0f;
        // RadialGradient needs a positive radius, so an empty or inverted rect draws nothing.
        if (width <= 0.0f) {
            return;
        }

        float innerStop = 1.0f - (((float) edgeSize) / width);
        float[] stops = radialStops;
        stops[1] = innerStop;
        // Places the fade color halfway between innerStop and the outer rim.
        stops[2] = innerStop + ((1.0f - innerStop) / 2.0f);
        RadialGradient radialGradient = new RadialGradient(rect.centerX(), rect.centerY(), width, radialColors, stops, Shader.TileMode.CLAMP);
        cornerPaint.setShader(radialGradient);
        canvas.save();
        canvas.concat(matrix);
        // Scales the y axis by height over width; for a square rect this is 1 and has no effect.
        canvas.scale(1.0f, rect.height() / rect.width());
        if (!reversed) {
            // DIFFERENCE removes the original wedge from the clip, so the shadow only paints
            // outside the corner's own area.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clipPaint);
        }
        // useCenter true draws a pie slice, not just an arc stroke.
        canvas.drawArc(rect, start, sweep, true, cornerPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF rect, int edgeSize) {
        // These two steps together move the top up by edgeSize and leave the bottom where it was.
        // For example, top 100, bottom 100 and edgeSize 8 become top 92, bottom 100.
        rect.bottom += (float) edgeSize;
        rect.offset(0.0f, (float) (-edgeSize));
        int[] colors = linearColors;
        colors[0] = this.clearColor;
        colors[1] = this.fadeColor;
        colors[2] = this.midColor;
        // The gradient runs vertically from clear at the top to mid at the bottom; the matrix
        // orients it for any side.
        this.edgePaint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, colors, linearStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, this.edgePaint);
        canvas.restore();
    }

    public void setShadowColor(int col) {
        // Alpha values are out of 255: 68 is about 27% and 20 about 8% opacity.
        this.midColor = ColorUtils.setAlphaComponent(col, 68);
        this.fadeColor = ColorUtils.setAlphaComponent(col, 20);
        this.clearColor = ColorUtils.setAlphaComponent(col, 0);
        // getPaint returns this paint, filled with the solid mid tone.
        this.paint.setColor(this.midColor);
    }

    public Paint getPaint() {
        return this.paint;
    }
}
