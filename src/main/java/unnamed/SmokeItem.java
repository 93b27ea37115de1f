/*
 * Describes one design by plain file paths; nothing is loaded here, and callers decode the files
 * themselves.
 */
package unnamed;

import java.util.List;

/**
 * One smoke design: its base smoke image, preview and the layers drawn behind and in front of the
 * text. All are absolute file paths.
 */
public class SmokeItem {
    public String name, smokePath, previewPath;
    /**
     * When built by copyDesign, layers are in file-name order and either list may be empty.
     */
    public List<String> backLayers, frontLayers;

    public SmokeItem(String name, String smokePath, String previewPath, List<String> backLayers, List<String> frontLayers) {
        this.name = name;
        this.smokePath = smokePath;
        this.previewPath = previewPath;
        this.backLayers = backLayers;
        this.frontLayers = frontLayers;
    }

    public String getName() {
        return name;
    }

    public String getSmokePath() {
        return smokePath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public List<String> getBackLayers() {
        return backLayers;
    }

    public List<String> getFrontLayers() {
        return frontLayers;
    }
}
