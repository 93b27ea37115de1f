/*
 * Builds Typefaces with the font classes the platform added in API 29. Each creator turns resource
 * entries, provider results or one resource into Font objects, gathers them into a single
 * FontFamily, and wraps it in a custom-fallback Typeface styled from the requested flags. The
 * style int is read as bits: bit 1 selects weight 700 over 400, and bit 2 selects italic slant. A
 * font that fails with an IOException is skipped; if no font loads, the creator returns null.
 * findBestInfo and createFromInputStream always throw instead of building.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.graphics.TypefaceCompatBaseImpl;
import androidx.core.provider.FontsContractCompat;

import java.io.IOException;
import java.io.InputStream;

public class FontCompatApi29Impl
        extends TypefaceCompatBaseImpl
{

    public FontCompatApi29Impl() {
        super();
    }

    @Override
    public Typeface createFromFontFamilyFilesResourceEntry(
            Context context, FontResourcesParserCompat.FontFamilyFilesResourceEntry entry, Resources resources, int style) {
        FontResourcesParserCompat.FontFileResourceEntry[] fonts = entry.getEntries();
        Font.Builder fontBuilder;
        FontFamily.Builder familyBuilder = null;
        // The first font that builds starts the family and later ones are added to it, so entry
        // order sets the order of fonts in the family.
        for (FontResourcesParserCompat.FontFileResourceEntry font : fonts) {
            try {
                fontBuilder = (new Font.Builder(resources, font.getResourceId()))
                        .setWeight( font.getWeight())
                        .setSlant( font.isItalic()? 1 : 0 )
                        .setTtcIndex( font.getTtcIndex())
                        .setFontVariationSettings( font.getVariationSettings());
                if (familyBuilder == null) {
                    familyBuilder = new FontFamily.Builder( fontBuilder.build());
                } else {
                    familyBuilder.addFont( fontBuilder.build());
                }
            } catch (IOException e) {
            }
        }

        if (familyBuilder == null) {
            return null;
        }

        // Example: style 3 gives weight 700 with italic slant, style 1 gives 700 upright, and
        // style 0 gives 400 upright.
        FontStyle fontStyle = new FontStyle(
                (style & 1) != 0 ? 700 : 400,
                (style & 2) != 0 ? 1 : 0);
        Typeface.CustomFallbackBuilder typefaceBuilder =
                new Typeface.CustomFallbackBuilder( familyBuilder.build());
        return typefaceBuilder.setStyle( fontStyle).build();
    }

    @Override
    public FontsContractCompat.FontInfo findBestInfo(
            FontsContractCompat.FontInfo[] fonts, int style) {
        // Always throws, so callers on this path must go through createFromFontInfo, which uses
        // every font rather than choosing one.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontsContractCompat.FontInfo[] fonts, int style) {
        ContentResolver resolver = context.getContentResolver();
        ParcelFileDescriptor pfd;
        FontFamily.Builder familyBuilder = null;
        for (FontsContractCompat.FontInfo font : fonts) {
            try {
                // Each font URI is opened read-only, and the cancellation signal lets the caller
                // abort the open.
                pfd = resolver.openFileDescriptor(font.getUri(), "r", cancellationSignal);
                // A null descriptor means the font is skipped without building anything.
                if (pfd == null) {
                    if (pfd != null) {
                        pfd.close();
                    }
                } else {
                    try {
                        Font f = new Font.Builder(pfd).setWeight(font.getWeight())
                                .setSlant(font.isItalic() ? 1 : 0)
                                .setTtcIndex(font.getTtcIndex()).build();
                        if (familyBuilder == null) {
                            familyBuilder = new FontFamily.Builder(f);
                        } else {
                            familyBuilder.addFont(f);
                        }
                    } finally {
                        // The descriptor is closed in finally even when building fails, and any
                        // error from close is ignored.
                        if (pfd != null) {
                            try {
                                pfd.close();
                            } catch (Throwable ignore) { }
                        }
                    }
                }
            } catch (IOException ignore) {
            }
        }
        if (familyBuilder == null) {
            return null;
        }

        FontStyle fontStyle = new FontStyle((style & 1) != 0 ? 700 : 400,
                (style & 2) != 0 ? 1 : 0);
        Typeface.CustomFallbackBuilder typefaceBuilder;
        typefaceBuilder = new Typeface.CustomFallbackBuilder(familyBuilder.build());
        return typefaceBuilder.setStyle(fontStyle).build();
    }

    @Override
    public Typeface createFromInputStream(Context context, InputStream is) {
        // Always throws; stream-based creation is not supported here.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface createFromResourcesFontFile(Context context, Resources res, int id, String path, int style) {
        FontFamily.Builder familyBuilder;
        FontStyle fontStyle;
        fontStyle = null;
        try {
            // A single font from the resource id forms the whole family.
            familyBuilder = new FontFamily.Builder( new Font.Builder(res, id).build());
            fontStyle = new FontStyle(
                    (style & 1) != 0 ? 700 : 400,
                    (style & 2) != 0 ? 1 : 0);
        }
        catch (IOException e) {
            // Returns null when the resource cannot be read as a font.
            return null;
        }
        Typeface.CustomFallbackBuilder typefaceBuilder =
                new Typeface.CustomFallbackBuilder( familyBuilder.build());
        return typefaceBuilder.setStyle( fontStyle).build();
    }
}
