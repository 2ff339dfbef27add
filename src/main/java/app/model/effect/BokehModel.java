/*
 * Gson-mapped bokeh set: a base image URL plus a list of items, each holding one image string.
 * Both the outer class and BokehItem compare by value: equals checks fields through
 * Intrinsics.areEqual, which treats two nulls as equal, and hashCode mixes the same fields, so
 * equal instances behave alike as keys in hash-based collections.
 */
package app.model.effect;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BokehModel {

    @SerializedName("imageUrl")
    public String mImageUrl;

    @SerializedName("bokeh")
    public List<BokehItem> mListBokehs;

    public final String getImageUrl() {
        return mImageUrl;
    }

    public final List<BokehItem> getBokeh() {
        return mListBokehs;
    }

    public static final class BokehItem {
        @SerializedName("image")
        public String mImage;

        public final String getImage() {
            return mImage;
        }

        public boolean equals(Object obj) {
            if(this != obj) {
                if(obj instanceof BokehItem) {
                    BokehItem that = (BokehItem)obj;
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
            if(obj instanceof BokehModel) {
                BokehModel that = (BokehModel)obj;
                // Lists are compared with List.equals, so two models match only when their items
                // are equal one by one and in the same order.
                if(Intrinsics.areEqual(this.mImageUrl, that.mImageUrl) && Intrinsics.areEqual(this.mListBokehs, that.mListBokehs)) {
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
        // The hash is 31 × hash(url) + hash(list), with null counting as 0. A model whose URL and
        // list are both null hashes to 0, and equal fields always give equal hashes.
        int result = (imageUrl != null?imageUrl.hashCode():0) * 31;
        List listBokehs = this.mListBokehs;
        return result + (listBokehs != null?listBokehs.hashCode():0);
    }

    public String toString() {
        return "BokehModel(mImageUrl=" + this.mImageUrl + ", mListBokehs=" + this.mListBokehs + ")";
    }

}
