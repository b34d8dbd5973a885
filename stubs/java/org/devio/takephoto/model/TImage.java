// Stand-in for TakePhoto (org.devio.takephoto), written from the app's calls.
package org.devio.takephoto.model;

/** One picked picture; compressPath is the app-private copy of it (no compression is done). */
public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
