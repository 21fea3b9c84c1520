/*
 * Image span whose drawable is centred vertically on the text line instead of sitting on the
 * baseline.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int drawableId) {
        super(context, drawableId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {

        Drawable b = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Takes the midpoint between ascent and descent, both measured from baseline y, minus half
        // the drawable's height from its bounds. With y 100, ascent -30, descent 8 and bottom 40:
        // (108 + 70) / 2 = 89, minus 20 gives 69.
        int transY =  (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2  -
                b.getBounds().bottom / 2;//居中
        // save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
