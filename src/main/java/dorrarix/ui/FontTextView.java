/*
 * A text view that, except in the layout editor, sets its typeface from an asset path given in the
 * XML "font" attribute. The typeface comes from the shared cache in Typefaces.
 */
package dorrarix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import dorrarix.util.Typefaces;

public class FontTextView extends TextView {

    private String path;

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The null namespace means only a plain, unprefixed "font" attribute is read.
        this.path = attrs.getAttributeValue(null, "font");
        init();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.path = attrs.getAttributeValue(null, "font");
        init();
    }

    /**
     * A view built in code has a null path, so init applies no typeface.
     */
    public FontTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            // A null or empty path keeps the default typeface.
            if (null != path && !"".equals(path)) {
                try {
                    // A failed load makes Typefaces.get return null after it has logged the error.
                    this.setTypeface(Typefaces.get(this.getContext(), path));
                } catch (Exception e) {
                    // Do nothing, isn't a problem.
                }
            }
        }
    }
}
