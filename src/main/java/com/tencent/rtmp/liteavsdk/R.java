package com.tencent.rtmp.liteavsdk;

public final class R {
    /**
     * <p>This class is non instantiable.</p>
     */
    private R() {
        /* cannot be instantiated */
    }

    public static final class string {
        /**
         * <p>This class is non instantiable.</p>
         */
        private string() {
        /* cannot be instantiated */
        }

        public static final int app_name = 0x7f0e005f;
    }

}
