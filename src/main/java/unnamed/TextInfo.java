/*
 * Mutable description of one text sticker. TextStickerView.setTextInfo reads it, and getTextInfo
 * writes the current box back into it. The defaults make a new instance usable as it is: empty
 * text, the default font, fully opaque text, no background (a bgColor of 0 means none) and a
 * shadow radius of 0, which removes the shadow.
 */
package unnamed;

/**
 * A text sticker: box position and size in pixels, rotation in degrees, text alpha in percent
 * (0-100), background alpha 0-255, shadow radius from shadowProgress, fontName an asset path
 * ("" for the default font) and bgDrawable the background image name ("0" for none, the only
 * value the editors send).
 */
public class TextInfo {
    /**
     * Position is a float so it can hold Frame.x and y exactly; width and height are rounded to
     * whole pixels in getTextInfo.
     */
    private float posX, posY, rotation;
    /**
     * textAlpha is a percent that is scaled by 255/100 when used, while bgAlpha is used as given
     * after clamping to 0-255. So 100 means opaque text but a faint background. shadowProgress
     * times the display density gives the shadow radius: 4 at density 2.5 is 10 pixels.
     */
    private int width, height, textColor, textAlpha = 100, shadowColor, shadowProgress, bgColor, bgAlpha;
    private String text = "", fontName = "", bgDrawable = "0";

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProgress() {
        return shadowProgress;
    }

    public void setShadowProgress(int shadowProgress) {
        this.shadowProgress = shadowProgress;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
