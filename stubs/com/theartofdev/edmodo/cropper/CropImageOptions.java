// Stand-in for the image cropper's options (not served): the guideline setting; validate() checks the options.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {
    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            options.guidelines = CropImageView.Guidelines.values()[in.readInt()];
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };

    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON;

    public void validate() {
        if (guidelines == null) {
            throw new IllegalArgumentException("Guidelines must be set");
        }
    }

    /**
     * Only the guideline setting is written to the parcel here; the library's options write all
     * their settings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guidelines.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
