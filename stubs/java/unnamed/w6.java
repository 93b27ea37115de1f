/** Stand-in for the fonts contract's result types. */
package unnamed;

import android.net.Uri;

public final class w6 {
    /** A font a font provider offers: where to open it and its style. */
    public static final class f {
        private final Uri uri;
        private final int ttcIndex;
        private final int weight;
        private final boolean italic;

        public f(Uri uri, int ttcIndex, int weight, boolean italic) {
            this.uri = uri;
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
        }

        public Uri c() {
            return uri;
        }

        public int d() {
            return weight;
        }

        public boolean e() {
            return italic;
        }

        public int b() {
            return ttcIndex;
        }
    }
}
