/*
 * Gson-mapped promotion list: an icon base URL and promoted apps, each with an app id, icon and
 * name. getPromoAds drops one fixed app id before returning the list.
 */
package app.model.effect;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoAdsConfig
{
    @SerializedName("iconUrl")
    public String iconUrl;

    @SerializedName("promoAds")
    public List<PromoAdApp> promoAds;

    public String getIconUrl()
    {
        return iconUrl;
    }

    public List<PromoAdApp> getPromoAds()
    {
        // Leave this app itself out of the promoted apps
        for(PromoAdApp promoApp : promoAds)
        {
            // The match ignores case. Only the first matching entry is removed, and it is removed
            // from the stored list itself, so later calls return the list already without it.
            if(promoApp.getAppId().equalsIgnoreCase("com.telrania.mothersday.photoframes"))
            {
                promoAds.remove(promoApp);
                // Leaving the loop right after the removal keeps the for-each iterator from moving
                // on over the changed list.
                break;
            }
        }
        return promoAds;
    }

    public class PromoAdApp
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
