/*
 * Gson-mapped lighting set: a base image URL and a list of LightingItem entries, each wrapping one
 * image string. Both classes implement value equality. equals compares fields with
 * Intrinsics.areEqual, where two nulls are equal, and hashCode combines exactly those fields, so
 * instances that are equal also hash equally in collections.
 */
package app.model.effect;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LightingModel {

    @SerializedName("imageUrl")
    public String mImageUrl;

    @SerializedName("lighting")
    public List<LightingItem> mListLightings;

    public final String getImageUrl() {
        return mImageUrl;
    }

    public final List<LightingItem> getLighting() {
        return mListLightings;
    }

    public static final class LightingItem {
        @SerializedName("image")
        public String mImage;

        public final String getImage() {
            return mImage;
        }

        public boolean equals(Object obj) {
            if(this != obj) {
                if(obj instanceof LightingItem) {
                    LightingItem that = (LightingItem)obj;
                    if(Intrinsics.areEqual(this.mImage, that.mImage)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            String image = this.mImage;
            return image != null?image.hashCode():0;
        }

        public String toString() {
            return "FramesArray(mImage=" + this.mImage + ")";
        }
    }

    public boolean equals(Object obj) {
        if(this != obj) {
            if(obj instanceof LightingModel) {
                LightingModel that = (LightingModel)obj;
                // The lighting lists are equal only when List.equals sees equal items in the same
                // order. Two models with the same URL but reordered items are therefore different.
                if(Intrinsics.areEqual(this.mImageUrl, that.mImageUrl) && Intrinsics.areEqual(this.mListLightings, that.mListLightings)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String imageUrl = this.mImageUrl;
        // The hash is 31 × hash(url) + hash(list), with a null field contributing 0. For example,
        // both fields null yields 0, and an empty list adds the empty-list hash of 1.
        int result = (imageUrl != null?imageUrl.hashCode():0) * 31;
        List listLightings = this.mListLightings;
        return result + (listLightings != null?listLightings.hashCode():0);
    }

    public String toString() {
        return "LightingModel(mImageUrl=" + this.mImageUrl + ", mListLightings=" + this.mListLightings + ")";
    }

}
