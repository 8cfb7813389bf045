// Stand-in for the SVGMapView library: parses the floor map SVG with androidsvg and draws it to fit the view (no zoom, no overlays).
package svgmapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class SVGMapView extends View {

    private SVG svg;

    public SVGMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadMap(String svgContent) {
        try {
            svg = SVG.getFromString(svgContent);
        } catch (SVGParseException e) {
            svg = null;
        }
    }

    public boolean isMapLoadFinsh() {
        return svg != null;
    }

    public void refresh() {
        invalidate();
    }

    public void onPause() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (svg != null) {
            svg.renderToCanvas(canvas, new RectF(0, 0, getWidth(), getHeight()));
        }
    }
}
