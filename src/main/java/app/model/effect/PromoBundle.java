/*
 * Gson-mapped promotion list using the same JSON keys as PromoAdsConfig. Unlike PromoAdsConfig,
 * its getter returns the promoted apps with no filtering.
 */
package app.model.effect;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoBundle
{
    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("promoAds")
    public List<PromoAppInfo> promoAds;

    public String getIconUrl()
    {
        return iconUrl;
    }

    public List<PromoAppInfo> getPromoAds()
    {
        return promoAds;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing PromoBundle.
     */
    public class PromoAppInfo
    {
        @SerializedName("appId")
        public String appId;

        @SerializedName("icon")
        public String icon;

        @SerializedName("name")
        public String name;

        public String getAppId()
        {
            return appId;
        }

        public String getIcon()
        {
            return icon;
        }

        public String getName()
        {
            return name;
        }
    }
}
