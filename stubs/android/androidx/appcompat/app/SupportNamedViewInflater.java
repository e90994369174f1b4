package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Not a replacement: glue for utilcode's UtilsTransActivity (an androidx AppCompatActivity, which
 * asks for permissions). The build gives androidx.appcompat the support library's resources, whose
 * window layouts (abc_screen_simple and the like) name android.support.v7.widget classes; this
 * inflater, the viewInflaterClass of that activity's theme ActivityTranslucent, builds the
 * androidx.appcompat.widget class of the same simple name in their place.
 */
public class SupportNamedViewInflater extends AppCompatViewInflater {

    private static final String SUPPORT_WIDGETS = "android.support.v7.widget.";

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        if (!name.startsWith(SUPPORT_WIDGETS)) {
            return null;
        }
        try {
            return (View) Class.forName("androidx.appcompat.widget." + name.substring(SUPPORT_WIDGETS.length()))
                    .getConstructor(Context.class, AttributeSet.class)
                    .newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
