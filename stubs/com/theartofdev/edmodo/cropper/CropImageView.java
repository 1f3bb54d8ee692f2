// Stand-in for the Android Image Cropper's CropImageView; only its Guidelines setting is used:
// whether the crop window shows rule-of-thirds lines.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF,
        ON
    }
}
