/*
 * Gson-mapped holder for one image string, used by overlay and sticker lists.
 */
package app.model.effect;

import com.google.gson.annotations.SerializedName;

public class ImageItem
{
    @SerializedName("image")
    public String image;

    public String getImage()
    {
        return image;
    }
}
