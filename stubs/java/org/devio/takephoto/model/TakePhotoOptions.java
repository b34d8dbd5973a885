// Stand-in for TakePhoto (org.devio.takephoto), written from the app's calls.
package org.devio.takephoto.model;

/** Options for TakePhoto.setTakePhotoOptions; this stand-in does not rotate pictures. */
public class TakePhotoOptions {

    private boolean correctImage;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
