// Small stand-in for the esafirm ImagePicker library (not served to this build), for this project's use only.
package com.esafirm.imagepicker.model;

/**
 * A picked image, as a file path.
 */
public class Image {
    private final String path;

    /**
     * Path only; the library's Image also has an id and a name.
     */
    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
