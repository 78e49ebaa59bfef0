/*
 * Plain View subclass holding an icon, text and a count in public fields, with no drawing of its
 * own.
 */
package view.label;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class TextIconView extends View {

    public Drawable icon;
    public CharSequence text;
    public int count;

    public TextIconView(Context context) {
        super(context);
    }
}
