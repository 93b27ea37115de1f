/** Stand-in for the font resource parser's entries. */
package androidx.core.content.res;

public final class FontResourcesParserCompat {
    /** A font family entry: the fonts it lists. */
    public static final class FontFamilyFilesResourceEntry {
        private final FontFileResourceEntry[] entries;

        public FontFamilyFilesResourceEntry(FontFileResourceEntry[] entries) {
            this.entries = entries;
        }

        public FontFileResourceEntry[] getEntries() {
            return entries;
        }
    }

    /** A font file entry of a family. */
    public static final class FontFileResourceEntry {
        private final int resourceId;
        private final int weight;
        private final boolean italic;
        private final int ttcIndex;
        private final String variationSettings;

        /**
         * Takes no file name, unlike the library's entry, which also keeps the font file's name.
         */
        public FontFileResourceEntry(int resourceId, int weight, boolean italic, int ttcIndex, String variationSettings) {
            this.resourceId = resourceId;
            this.weight = weight;
            this.italic = italic;
            this.ttcIndex = ttcIndex;
            this.variationSettings = variationSettings;
        }

        /** Font resource id. */
        public int getResourceId() {
            return resourceId;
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

        public String getVariationSettings() {
            return variationSettings;
        }
    }
}
