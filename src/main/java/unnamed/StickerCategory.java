/*
 * Plain holder for one category, with public fields and matching getters and setters. StickerCache
 * fills it from stored JSON and writes it back under the keys id, name, icon, white and count.
 */
package unnamed;

/**
 * A sticker pack as the sticker server lists it.
 */
public class StickerCategory {
    /**
     * The fields are public as well as wrapped by the setters, and both routes change the same
     * values.
     */
    public int id, stickerCount;
    public String name, iconUrl;
    public boolean whiteSticker;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isWhiteSticker() {
        return whiteSticker;
    }

    public void setWhiteSticker(boolean whiteSticker) {
        this.whiteSticker = whiteSticker;
    }

    public int getStickerCount() {
        return stickerCount;
    }

    public void setStickerCount(int stickerCount) {
        this.stickerCount = stickerCount;
    }
}
