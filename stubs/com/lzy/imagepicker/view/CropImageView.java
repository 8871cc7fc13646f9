// Small working replacement for ImagePicker's CropImageView: only its crop Style, a setting of ImagePicker.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
