/** Stand-in for the font resource parser's entries. */
package unnamed;

public final class v5 {
    /** A font family entry: the fonts it lists. */
    public static final class b {
        private final c[] entries;

        public b(c[] entries) {
            this.entries = entries;
        }

        public c[] a() {
            return entries;
        }
    }

    /** A font file entry of a family. */
    public static final class c {
        private final int resourceId;
        private final int weight;
        private final boolean italic;
        private final int ttcIndex;
        private final String variationSettings;

        public c(int resourceId, int weight, boolean italic, int ttcIndex, String variationSettings) {
            this.resourceId = resourceId;
            this.weight = weight;
            this.italic = italic;
            this.ttcIndex = ttcIndex;
            this.variationSettings = variationSettings;
        }

        /** Font resource id. */
        public int b() {
            return resourceId;
        }

        public int e() {
            return weight;
        }

        public boolean f() {
            return italic;
        }

        public int c() {
            return ttcIndex;
        }

        public String d() {
            return variationSettings;
        }
    }
}
