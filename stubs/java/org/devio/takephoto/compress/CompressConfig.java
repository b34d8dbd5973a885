// Stand-in for TakePhoto (org.devio.takephoto), written from the app's calls.
package org.devio.takephoto.compress;

/** Compression settings for TakePhoto.onEnableCompress; this stand-in does not compress. */
public class CompressConfig {

    private int maxSize;
    private boolean reserveRaw;

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
