// Replacement of library PictureSelector 2.x (com.luck.picture.lib): one picked picture.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * A picked picture: its path (a file path, or the content URI where no file path is known) and,
 * when the selector compressed it, the path of the compressed JPEG file.
 */
public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
