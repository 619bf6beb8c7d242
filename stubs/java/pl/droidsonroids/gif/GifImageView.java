// Stand-in for android-gif-drawable's GifImageView (its decoder is native code for Android devices only):
// a plain ImageView that shows the first frame / placeholder image it is given.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
