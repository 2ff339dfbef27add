package app.preview;

/**
 * Preview entry holding a file path and pixel dimensions; the adapter divides both by four for
 * thumbnails.
 */
public class PreviewImage {

    public int height;

    public int width;

    public String path;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getPath() {
        return path;
    }
}
