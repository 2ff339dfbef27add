/*
 * Gson-mapped overlay listing: a base image URL plus ImageItem entries read from the "overlays"
 * key. The getters return the fields as stored.
 */
package app.model.effect;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OverlayModel
{
    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("overlays")
    public List<ImageItem> overlays;

    public String getImageUrl()
    {
        return imageUrl;
    }

    public List<ImageItem> getOverlays()
    {
        return overlays;
    }
}
