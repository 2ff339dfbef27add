/*
 * Declares the Retrofit GET calls for the content feeds, each parsing its body into the named
 * model. Every method takes the full address through @Url, because the presenters pass in the feed
 * URL that AppXmlLoader resolves at run time. Each returns a Call that a presenter enqueues with
 * its own response callback.
 */
package app.network;

import app.model.effect.BokehModel;
import app.model.effect.BorderModel;
import app.model.effect.CategoryModel;
import app.model.effect.LightingModel;
import app.model.effect.OverlayModel;
import app.model.effect.PromoAdsConfig;
import app.model.effect.PromoBundle;
import app.model.effect.StickerModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Call<LightingModel> getEffects(@Url String url);

    @GET
    Call<StickerModel> getStickers(@Url String url);

    @GET
    Call<PromoBundle> getSlides(@Url String url);

    @GET
    Call<PromoAdsConfig> getMoreApps(@Url String url);

    @GET
    Call<BokehModel> getFrames(@Url String url);

    @GET
    Call<BorderModel> getThemes(@Url String url);

    @GET
    Call<OverlayModel> getOverlays(@Url String url);

    @GET
    Call<CategoryModel> getCategoryList(@Url String url);
}
