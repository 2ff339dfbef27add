/*
 * Gson-mapped border set: a base image URL plus a list of BorderItem entries, each holding one
 * image string. The outer class and the item class compare by value. equals uses
 * Intrinsics.areEqual, so two null fields count as equal, and hashCode uses the same fields, which
 * keeps both consistent when these objects go into hash-based sets or maps.
 */
package app.model.effect;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BorderModel {

    @SerializedName("imageUrl")
    public String mImageUrl;

    @SerializedName("borders")
    public List<BorderItem> mListBorders;

    public final String getImageUrl() {
        return mImageUrl;
    }

    public final List<BorderItem> getBorders() {
        return mListBorders;
    }

    public static final class BorderItem {
        @SerializedName("image")
        public String mImage;

        public final String getImage() {
            return mImage;
        }

        public boolean equals(Object obj) {
            if(this != obj) {
                if(obj instanceof BorderItem) {
                    BorderItem that = (BorderItem)obj;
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
            if(obj instanceof BorderModel) {
                BorderModel that = (BorderModel)obj;
                // The border lists match only when List.equals finds the same items in the same
                // order. A different order makes the models unequal.
                if(Intrinsics.areEqual(this.mImageUrl, that.mImageUrl) && Intrinsics.areEqual(this.mListBorders, that.mListBorders)) {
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
        // Computed as 31 × hash(url) + hash(list), with null fields contributing 0. For example, a
        // null URL and a null list give 0.
        int result = (imageUrl != null?imageUrl.hashCode():0) * 31;
        List listBorders = this.mListBorders;
        return result + (listBorders != null?listBorders.hashCode():0);
    }

    public String toString() {
        return "BorderModel(mImageUrl=" + this.mImageUrl + ", mListBorders=" + this.mListBorders + ")";
    }

}
