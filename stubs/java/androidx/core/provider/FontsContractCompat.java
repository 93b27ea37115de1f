/** Stand-in for the fonts contract's result types. */
package androidx.core.provider;

import android.net.Uri;

public final class FontsContractCompat {
    /** A font a font provider offers: where to open it and its style. */
    public static final class FontInfo {
        private final Uri uri;
        private final int ttcIndex;
        private final int weight;
        private final boolean italic;

        /**
         * Has no result code, unlike the library's FontInfo, which also reports one.
         */
        public FontInfo(Uri uri, int ttcIndex, int weight, boolean italic) {
            this.uri = uri;
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
        }

        public Uri getUri() {
            return uri;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isItalic() {
            return italic;
        }

        public int getTtcIndex() {
            return ttcIndex;
        }
    }
}
