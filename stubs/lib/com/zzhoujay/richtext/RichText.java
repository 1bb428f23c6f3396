/*
 * Stand-in for zzhoujay's RichText library (com.zzhoujay.richtext), which no registry serves.
 * It renders the HTML with android.text.Html.fromHtml into the TextView (no image loading,
 * no borders); initCacheDir and clear have nothing to keep.
 */
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {

    private final String source;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    /** Starts a rich text built from HTML. */
    public static RichText from(String source) {
        return new RichText(source);
    }

    /** The real library keeps its image cache there; nothing to keep here. */
    public static void initCacheDir(Context context) {
    }

    /** The real library releases what was bound to tag; nothing is held here. */
    public static void clear(Object tag) {
    }

    public RichText bind(Object tag) {
        return this;
    }

    public RichText showBorder(boolean showBorder) {
        return this;
    }

    /**
     * Width and height are ignored here; the library sizes images with them.
     */
    public RichText size(int width, int height) {
        return this;
    }

    public RichText into(TextView textView) {
        if (textView != null) {
            textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }
}
