/*
 * Stand-in for the MathView TeX renderer, which is not served here: a view for layouts whose
 * setText shows the formula text as it is given, unrendered.
 */
package io.github.kexanie.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Extends TextView, while the real MathView is a WebView.
 */
public class MathView extends TextView {

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
