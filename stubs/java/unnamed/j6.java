/** Stand-in for the base typeface-compat implementation that each API level's implementation extends. */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.InputStream;

/** The base builds nothing (null means "no font"); the implementation for an API level overrides each way of building a typeface. */
public class j6 {
    /** Typeface from the font entries of a font family resource. */
    public Typeface b(Context context, v5.b entry, Resources resources, int style) {
        return null;
    }

    /** The font that best matches the style. */
    public w6.f h(w6.f[] fonts, int style) {
        return null;
    }

    /** Typeface from font infos, opened through their content URIs. */
    public Typeface c(Context context, CancellationSignal cancellationSignal, w6.f[] fonts, int style) {
        return null;
    }

    /** Typeface from a font stream. */
    public Typeface d(Context context, InputStream is) {
        return null;
    }

    /** Typeface from one font resource. */
    public Typeface e(Context context, Resources res, int id, String path, int style) {
        return null;
    }
}
