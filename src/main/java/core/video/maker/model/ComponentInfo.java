/*
 * A plain holder for a sticker's position, size, rotation, resource id and two type strings, with
 * getters and setters; nothing is checked or worked out from the values.
 */
package core.video.maker.model;

/**
 * Where and how a sticker sits on the edit canvas (pixels, degrees).
 */
public class ComponentInfo {
    /**
     * Position is a float, so placement can fall between pixels.
     */
    public float posX;
    public float posY;
    /**
     * Width and height are whole pixels.
     */
    public int width;
    public int height;
    /**
     * No range is enforced, so values outside 0–360 are kept as they are.
     */
    public float rotation;
    public int resId;
    /**
     * Any string is accepted; no set of values is checked here.
     */
    public String colorType;
    public String type;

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

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
