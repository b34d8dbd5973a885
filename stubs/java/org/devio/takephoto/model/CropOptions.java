// Stand-in for TakePhoto (org.devio.takephoto), written from the app's calls.
package org.devio.takephoto.model;

/** Crop aspect; accepted by the *WithCrop calls, but this stand-in does not crop. */
public class CropOptions {

    private int aspectX;
    private int aspectY;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
