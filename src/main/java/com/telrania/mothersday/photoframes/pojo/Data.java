/*
 * Carries one frame description between Android components as a Parcelable: an id, an image path,
 * an array of image strings, a width and height, and frameX and frameY values. writeToParcel
 * flattens the fields and the Parcel constructor reads them back in the same order. CREATOR is the
 * hook Android uses to rebuild instances from a parcel.
 */
package com.telrania.mothersday.photoframes.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DataParcelCreator;

public class Data implements Parcelable {
    /**
     * Intent extra key under which a Data instance travels.
     */
    public static final String EXTRA_DATA = "android.intent.extra.DATA";
    public int id;
    public int frameX;
    public String[] images;
    public int frameY;
    public int width;
    public int height;
    public String imagePath;
    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and non-null.
     */
    public static final Creator<Data> CREATOR = new DataParcelCreator();

    public Data(int id, String imagePath, String[] images, int width, int height, int frameX, int frameY) {
        this.id = id;
        this.imagePath = imagePath;
        this.images = images;
        this.width = width;
        this.height = height;
        this.frameX = frameX;
        this.frameY = frameY;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, imagePath, images, width,
     * height, frameX, frameY. Changing one side without the other shifts every later field.
     */
    public Data(Parcel parcel) {
        this.id = parcel.readInt();
        this.imagePath = parcel.readString();
        this.images = parcel.createStringArray();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.frameX = parcel.readInt();
        this.frameY = parcel.readInt();
    }

    /**
     * Overload for the creator; the creator argument is ignored and reading is delegated to the
     * single-argument constructor.
     */
    public Data(Parcel parcel, DataParcelCreator dataParcelCreator) {
        this(parcel);
    }

    public int getId() {
        return this.id;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public String[] getImages() {
        return this.images;
    }

    public int getFrameX() {
        return this.frameX;
    }

    public int getFrameY() {
        return this.frameY;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.imagePath);
        // A null array is written as a marker that createStringArray turns back into null, so
        // images may be null after a round trip.
        parcel.writeStringArray(this.images);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.frameX);
        parcel.writeInt(this.frameY);
    }
}
