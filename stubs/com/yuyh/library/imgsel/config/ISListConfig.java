// Small working replacement for ImageSelector's ISListConfig: the list screen's settings. That screen returns the one
// tapped file (single select, no camera, no crop), so these are kept but change nothing.
package com.yuyh.library.imgsel.config;

public class ISListConfig {
    private boolean multiSelect = true, needCamera = true, needCrop;
    private int[] cropSize;

    public static class Builder {
        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.cropSize = new int[]{aspectX, aspectY, outputX, outputY};
            return this;
        }

        public ISListConfig build() {
            return config;
        }
    }
}
