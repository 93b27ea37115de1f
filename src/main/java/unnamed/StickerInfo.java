/*
 * Mutable description of one image sticker, filled in by the editors and read by
 * StickerView.setComponentInfo. That method takes position, size, rotation and opacity, and shows
 * the bitmap, decoding filePath only when the bitmap is null.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * An image sticker as the editors create it: position and size in pixels, rotation in degrees,
 * opacity in percent, and the image (the bitmap when set, otherwise the file at the path).
 */
public class StickerInfo {
    /**
     * opacity starts at 100, so a sticker set up without it is fully opaque. The other numbers
     * start at 0, so width and height must be set before the sticker takes up any space.
     */
    private int posX, posY, width, height, opacity = 100, color, hue;
    private float rotation;
    private String resourceId, colorType, type, filePath, offset;
    private Bitmap bitmap;

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A non-null bitmap takes priority over filePath in StickerView.setComponentInfo.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
