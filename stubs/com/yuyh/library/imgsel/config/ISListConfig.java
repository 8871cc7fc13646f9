// Small working replacement for ImageSelector's ISListConfig: the list screen's settings. That screen returns the one
// tapped file (single select, no camera, no crop), so these are accepted but change nothing.
package com.yuyh.library.imgsel.config;

public class ISListConfig {

    public static class Builder {

        public Builder multiSelect(boolean multiSelect) {
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig();
        }
    }
}
