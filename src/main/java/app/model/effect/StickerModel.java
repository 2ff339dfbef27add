package app.model.effect;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model holding a base URL and sticker image entries.
 */
public class StickerModel
{
    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("stickers")
    public List<ImageItem> stickers;

    public String getImageUrl()
    {
        return imageUrl;
    }

    public List<ImageItem> getStickers()
    {
        return stickers;
    }
}
