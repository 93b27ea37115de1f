/** Stand-in for the base typeface-compat implementation that each API level's implementation extends. */
package androidx.core.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontsContractCompat;

import java.io.InputStream;

/** The base builds nothing (null means "no font"); the implementation for an API level overrides each way of building a typeface. */
public class TypefaceCompatBaseImpl {
    /** Typeface from the font entries of a font family resource. */
    public Typeface createFromFontFamilyFilesResourceEntry(Context context, FontResourcesParserCompat.FontFamilyFilesResourceEntry entry, Resources resources, int style) {
        // Every method here returns null. The library's base implementation builds the typeface,
        // and its findBestInfo picks the font closest in weight and italic.
        return null;
    }

    /** The font that best matches the style. */
    public FontsContractCompat.FontInfo findBestInfo(FontsContractCompat.FontInfo[] fonts, int style) {
        return null;
    }

    /** Typeface from font infos, opened through their content URIs. */
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontsContractCompat.FontInfo[] fonts, int style) {
        return null;
    }

    /** Typeface from a font stream. */
    public Typeface createFromInputStream(Context context, InputStream is) {
        return null;
    }

    /** Typeface from one font resource. */
    public Typeface createFromResourcesFontFile(Context context, Resources res, int id, String path, int style) {
        return null;
    }
}
