/*
 * Requests Google Ad Manager banner, native and interstitial ads, with an optional Prebid demand
 * fetch first. The constructor splits an optional pipe-separated "prebid" setting into
 * prebidConfig. showBanner and loadInterstitial read prebidConfig to choose between a Prebid ad
 * unit, whose listener gets the built request plus the loader or callback, and a direct Ad Manager
 * load. showBanner builds one AdLoader that accepts both Ad Manager banner views and native ads.
 * The static createUnifiedNativeAdView fills a NativeAdView from a loaded native ad. Each load
 * call stores bannerRequest, which checkSDKEnable_forFacebook and showInterstitial read, so those
 * return false until a load has run.
 */
package com.tcc.android.common.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;
import com.tcc.android.tmw.R;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.prebid.mobile.AdUnit;
import org.prebid.mobile.BannerAdUnit;
import org.prebid.mobile.Host;
import org.prebid.mobile.InterstitialAdUnit;
import org.prebid.mobile.PrebidMobile;

import app.banner.BannerNetworkBase;
import app.banner.InterstitialLoadCallback;
import app.banner.FullScreenCallback;
import app.banner.AdViewLoadedListener;
import app.banner.NativeAdLoadedListener;
import banner.BannerAdListener;
import banner.PrebidBannerListener;

public class TCCBannerNetworkGoogleNative
extends BannerNetworkBase
{
  public AdManagerInterstitialAd interstitialAd;
  public TCCBannerRequest bannerRequest;
  public boolean cancelled = false;
  /**
   * Null means no Prebid; otherwise index 0 is the type, 1 the account id and 2 the ad unit id.
   */
  public String[] prebidConfig;
  
  public TCCBannerNetworkGoogleNative(String id)
  {
    super(id);
    this.prebidConfig = null;
    setIsNative(true);
  }
  
  public TCCBannerNetworkGoogleNative(JSONObject json, int backgroundColor)
  {
    super(json);
    this.prebidConfig = null;
    setIsNative(true);
    try
    {
      // Example: "custom|acc|unit" splits into three parts. "custom|acc|" splits into only two,
      // because split drops trailing empty strings.
      if ((json.has("prebid")) && (json.getString("prebid").trim().length() > 0))
      {
        String[] parts = json.getString("prebid").split("[\\|]");
        // the configuration needs a type, an account id and an ad unit id; it is kept only when
        // all three are there, otherwise requests go straight to GAM
        String type = parts[0];
        // With fewer than three parts one of these index reads throws. The empty catch swallows
        // it, so prebidConfig stays null.
        String accountId = parts[1];
        String adUnitId = parts[2];
        this.prebidConfig = parts;
      }
      if (json.has("google_contenturl"))
      {
        json.getString("google_content_url");
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Joins the Prebid targeting values for bidder, price bucket and size with spaces, skipping any
   * key the bundle lacks. With all three present the result is like "b 0.50 300x250". With only
   * hb_pb it is " 0.50", with a leading space.
   */
  public static String describeBid(TCCBannerNetworkGoogleNative network, Bundle bundle)
  {
    String str = "";
    if (bundle.containsKey("hb_bidder")) {
      str = "" + bundle.getString("hb_bidder");
    }
    if (bundle.containsKey("hb_pb")) {
      str = new StringBuilder(str).append(" ").append(bundle.getString("hb_pb")).toString();
    }
    return bundle.containsKey("hb_size") ? new StringBuilder(str).append(" ").append(bundle.getString("hb_size")).toString() : str;
  }
  
  /**
   * width and height are in pixels; height is converted to dp below to decide whether media fits.
   * A size of "320x50" selects the slim layout and any other size the full one. Each asset view is
   * registered only if the layout contains it.
   */
  public static NativeAdView createUnifiedNativeAdView(String size, NativeAd ad, int width, int height, ViewGroup parent)
  {
    // ads mediated through Facebook render their own icon and media
    boolean isFacebook;
    // Decides whether the ad is mediated by the adapter class named here, which provides its own
    // icon and media.
    if ((ad.getResponseInfo() != null) && (ad.getResponseInfo().getMediationAdapterClassName() != null) && (ad.getResponseInfo().getMediationAdapterClassName().equals("com.google.ads.mediation.facebook.FacebookMediationAdapter"))) {
      isFacebook = true;
    } else {
      isFacebook = false;
    }
    LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    NativeAdView adView;
    if (size.equals("320x50")) {
      adView = (NativeAdView)inflater.inflate(R.layout.banner_native_slim_google, parent, false);
    } else {
      adView = (NativeAdView)inflater.inflate(R.layout.banner_native_google, parent, false);
    }
    // When both are 0 the inflated layout params are kept; otherwise a non-positive dimension
    // becomes MATCH_PARENT.
    if ((width != 0) || (height != 0))
    {
      int layoutWidth = width <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
      int layoutHeight = height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
      adView.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth, layoutHeight));
    }
    ImageView logoView = (ImageView)adView.findViewById(R.id.contentad_logo);
    TextView headlineView = (TextView)adView.findViewById(R.id.contentad_headline);
    TextView bodyView = (TextView)adView.findViewById(R.id.contentad_body);
    TextView actionView = (TextView)adView.findViewById(R.id.contentad_action);
    // Example: 750 px at density 3.0 gives 250 dp, so media is shown; 450 px at the same density
    // gives 150 dp, so it is not.
    int heightDp = Math.round(height / parent.getResources().getDisplayMetrics().density);
    if (logoView != null)
    {
      NativeAd.Image icon = ad.getIcon();
      if (icon != null)
      {
        // For adapter-mediated ads no image is set here, but the view is still registered as the
        // icon view below.
        if (!isFacebook) {
          if (icon.getDrawable() != null) {
            logoView.setImageDrawable(icon.getDrawable());
          } else if (icon.getUri() != null) {
            Picasso.with(parent.getContext()).load(icon.getUri().toString()).into(logoView);
          }
        }
      }
      else {
        logoView.setVisibility(View.GONE);
      }
      adView.setIconView(logoView);
    }
    // media is only shown when the banner is at least 250dp high
    if (heightDp >= 250) {
      // Video content, or the mediated case, goes to the MediaView; otherwise one still image is
      // loaded into a plain ImageView.
      if (((ad.getMediaContent() != null) && (ad.getMediaContent().hasVideoContent())) || (isFacebook))
      {
        MediaView mediaView = (MediaView)adView.findViewById(R.id.contentad_media);
        if (mediaView != null)
        {
          adView.setMediaView(mediaView);
          mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
          mediaView.setVisibility(View.VISIBLE);
        }
      }
      else
      {
        ImageView imageView = (ImageView)adView.findViewById(R.id.contentad_media_image);
        if (imageView != null)
        {
          List<NativeAd.Image> images = ad.getImages();
          if (images.size() > 0)
          {
            // Picks a random image on each call, so an ad with several images may render
            // differently each time it is built.
            int index = new Random().nextInt(images.size());
            if ((images.get(index) != null) && (images.get(index).getUri() != null))
            {
              String imageUrl = images.get(index).getUri().toString();
              Picasso.with(parent.getContext()).load(imageUrl).into(imageView);
            }
          }
          adView.setImageView(imageView);
          imageView.setVisibility(View.VISIBLE);
        }
      }
    }
    if (headlineView != null)
    {
      String headline = ad.getHeadline();
      // An empty headline falls back to the advertiser name, but only when that name is non-empty.
      if ((headline != null) && (headline.equals("")))
      {
        String advertiser = ad.getAdvertiser();
        if ((advertiser != null) && (!advertiser.equals(""))) {
          headline = advertiser;
        }
      }
      headlineView.setText(headline);
      adView.setHeadlineView(headlineView);
    }
    if (bodyView != null)
    {
      String body = ad.getBody();
      // An empty body falls back to the "social_context" extra when the ad's extras carry it.
      if ((body != null) && (body.equals("")))
      {
        Bundle extras = ad.getExtras();
        if (extras.containsKey("social_context")) {
          body = (String)extras.get("social_context");
        }
      }
      bodyView.setText(body);
      adView.setBodyView(bodyView);
    }
    if (actionView != null)
    {
      actionView.setText(ad.getCallToAction());
      adView.setCallToActionView(actionView);
    }
    // Binding the ad comes after every asset view is registered, so the SDK attaches click and
    // impression handling to those views.
    adView.setNativeAd(ad);
    return adView;
  }
  
  /**
   * Maps a zone, and for some zones the configured size, to a single AdSize, defaulting to BANNER.
   * Zones beginning "list_inline*" are treated as "list_inline". Example: zone "list_inline*3"
   * with size "0x250" gives MEDIUM_RECTANGLE, and with size "320x50" gives BANNER.
   */
  public final AdSize toAdSize(String zone)
  {
    AdSize adSize = AdSize.BANNER;
    if (zone.startsWith("list_inline*")) {
      zone = "list_inline";
    }
    switch (zone)
    {
    case "article_inline": 
      adSize = AdSize.MEDIUM_RECTANGLE;
      break;
    case "320x50_inline": 
      if ((getSize() != null) && (getSize().equals("320x100")))
      {
        adSize = AdSize.LARGE_BANNER;
        break;
      }
      if ((getSize() != null) && (getSize().equals("0x100"))) {
        adSize = AdSize.LARGE_BANNER;
      }
      break;
    case "list_inline": 
      if (getSize() != null)
      {
        switch (getSize())
        {
        case "300x250": 
        case "0x250": 
          adSize = AdSize.MEDIUM_RECTANGLE;
          break;
        case "320x100": 
        case "0x100": 
          adSize = AdSize.LARGE_BANNER;
          break;
        default: 
          break;
        }
      }
      break;
    case "300x250_inline": 
      adSize = AdSize.MEDIUM_RECTANGLE;
      break;
    default: 
      break;
    }
    return adSize;
  }
  
  @Override
  public boolean checkSDKEnable(TCCBanner banner)
  {
    // Requires a non-null banner. Both checks must pass for "google"; when executeStart returns
    // false, isAlredyStarted is not called.
    return (banner != null) && (banner.executeStart("google")) && (banner.isAlredyStarted("google"));
  }
  
  /**
   * Reads bannerRequest, so it returns false before any load call. When it returns true, requests
   * carry the custom targeting adapter_fb=2.
   */
  public boolean checkSDKEnable_forFacebook()
  {
    boolean enabled = false;
    if ((this.bannerRequest != null) && (this.bannerRequest.getBannerConfiguration() != null))
    {
      TCCBanner configuration = this.bannerRequest.getBannerConfiguration();
      if ((configuration.executeStart("facebook")) && (configuration.isAlredyStarted("facebook"))) {
        enabled = true;
      }
    }
    return enabled;
  }
  
  @Override
  public void cancel()
  {
    this.cancelled = true;
  }
  
  @Override
  public TCCBannerNetworkGoogleNative clone()
  {
    try
    {
      // Wraps a checked clone failure in a RuntimeException.
      return (TCCBannerNetworkGoogleNative)super.clone();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
  
  public String getID()
  {
    return this.unit;
  }
  
  @Override
  public String getSize()
  {
    return this.size;
  }
  
  public int getTrackMode()
  {
    return this.trackMode;
  }
  
  /**
   * Returns the same unit id as getID.
   */
  @Override
  public String getVastUrl()
  {
    return this.unit;
  }
  
  @Override
  public boolean isNative()
  {
    return this.isNative;
  }
  
  @Override
  public void loadInterstitial(TCCBannerRequest request, String contentUrl)
  {
    this.bannerRequest = request;
    // Log lines are numbered 1 to 3 and tagged with the request's UUID and zone, so one request's
    // steps can be followed in the log.
    Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "1 request google-native (" + getID() + ")");
    AdManagerAdRequest adRequest;
    InterstitialLoadCallback loadCallback;
    try
    {
      AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
      if (checkSDKEnable_forFacebook()) {
        builder.addCustomTargeting("adapter_fb", "2");
      }
      adRequest = builder.build();
      // Building the request or callback failing returns silently, so no load starts.
      loadCallback = new InterstitialLoadCallback(this, contentUrl, 1);
    }
    catch (Throwable e)
    {
      return;
    }
    String[] parts = this.prebidConfig;
    try
    {
      // Prebid runs for type "xandr" in every case. For type "custom" it runs only when
      // PrebidMobile already holds a non-empty account id. Any other type, or no config, loads
      // straight from Ad Manager.
      if ((parts != null) && ((parts[0].equals("xandr")) || ((parts[0].equals("custom")) && (!"".equals(PrebidMobile.getPrebidServerAccountId())))))
      {
        // PrebidMobile host and account are global settings, so the values set here also apply to
        // later Prebid requests from other networks.
        if (!parts[0].equals("custom"))
        {
          if (parts[0].equals("xandr"))
          {
            Host host = Host.CUSTOM;
            host.setHostUrl("https://ib.adnxs.com/openrtb2/prebid");
            PrebidMobile.setPrebidServerHost(host);
          }
          PrebidMobile.setPrebidServerAccountId(parts[1]);
        }
        Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "2 prebid request");
        // The interstitial unit takes minimum width and height percentages of 50 and 70.
        // fetchDemand adds bid targeting to adRequest before handing it, with loadCallback, to the
        // listener.
        new InterstitialAdUnit(parts[2], 50, 70).fetchDemand(adRequest, new PrebidBannerListener(this, request, adRequest, loadCallback));
      }
      else
      {
        Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "2 NO prebid request");
        Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "3 gam request");
        AdManagerInterstitialAd.load(this.bannerRequest.getContext(), getID(), adRequest, loadCallback);
      }
    }
    catch (Throwable e) {}
  }
  
  @Override
  public void pause() {}
  
  @Override
  public void resume() {}
  
  public void setCopertura(int coverage)
  {
    this.coverage = coverage;
  }
  
  public void setCoperturaMap(String coverageMap)
  {
    this.coverageByHour = BannerNetworkBase.parseCoverageMap(coverageMap);
  }
  
  public void setIsNative(boolean isNative)
  {
    this.isNative = isNative;
  }
  
  public void setSize(String size)
  {
    this.size = size;
  }
  
  @Override
  public void showBanner(TCCBannerRequest request, String contentUrl)
  {
    this.bannerRequest = request;
    String pagina = request.getPagina();
    try
    {
      Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "1 request google-native (" + getID() + ")");
      AdSize[] sizes;
      // Sizes other than 320x100/0x100 in zone "320x50" request BANNER plus an anchored adaptive
      // size. The context must be an Activity, or the cast throws into the catch below.
      if ((!getSize().equals("320x100")) && (!getSize().equals("0x100")))
      {
        if (this.bannerRequest.getZona().equals("320x50"))
        {
          sizes = new AdSize[2];
          sizes[0] = AdSize.BANNER;
          Display display = ((Activity)this.bannerRequest.getContext()).getWindowManager().getDefaultDisplay();
          DisplayMetrics metrics = new DisplayMetrics();
          display.getMetrics(metrics);
          // Example: 1080 px at density 2.625 gives 411 dp, so the adaptive banner is requested
          // for 391 dp.
          int widthDp = (int)(metrics.widthPixels / metrics.density);
          sizes[1] = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.bannerRequest.getContext(), widthDp - 20);
        }
        else
        {
          sizes = new AdSize[] { toAdSize(this.bannerRequest.getZona()) };
        }
      }
      else
      {
        // For 320x100/0x100 sizes the zone's size is requested with BANNER as a smaller
        // alternative.
        sizes = new AdSize[] { toAdSize(this.bannerRequest.getZona()), AdSize.BANNER };
      }
      // One loader serves both formats: Ad Manager banner views go to AdViewLoadedListener, native
      // ads to NativeAdLoadedListener, and load events to BannerAdListener.
      AdLoader.Builder builder = new AdLoader.Builder(this.bannerRequest.getContext().getApplicationContext(), getID()).forAdManagerAdView(new AdViewLoadedListener(this, request, pagina), sizes).withAdListener(new BannerAdListener(this, request, contentUrl, pagina, 2));
      builder.forNativeAd(new NativeAdLoadedListener(this, request, pagina));
      // Image URLs are returned so they can be loaded with Picasso. The AdChoices icon goes top
      // right in zone "320x50" and bottom left elsewhere.
      builder.withNativeAdOptions(new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE).setAdChoicesPlacement(this.bannerRequest.getZona().equals("320x50") ? NativeAdOptions.ADCHOICES_TOP_RIGHT : NativeAdOptions.ADCHOICES_BOTTOM_LEFT).build());
      AdLoader loader = builder.build();
      AdManagerAdRequest.Builder requestBuilder = new AdManagerAdRequest.Builder();
      if (checkSDKEnable_forFacebook()) {
        requestBuilder.addCustomTargeting("adapter_fb", "2");
      }
      if ((contentUrl != null) && (contentUrl.length() > 0)) {
        requestBuilder.setContentUrl(contentUrl);
      }
      AdManagerAdRequest adRequest = requestBuilder.build();
      String[] parts = this.prebidConfig;
      if ((parts != null) && ((parts[0].equals("xandr")) || ((parts[0].equals("custom")) && (!"".equals(PrebidMobile.getPrebidServerAccountId())))))
      {
        if (!parts[0].equals("custom"))
        {
          if (parts[0].equals("xandr"))
          {
            Host host = Host.CUSTOM;
            host.setHostUrl("https://ib.adnxs.com/openrtb2/prebid");
            PrebidMobile.setPrebidServerHost(host);
          }
          PrebidMobile.setPrebidServerAccountId(parts[1]);
        }
        // The configured size picks the Prebid unit. 300x250/0x250 uses 300x250 with mode 0.
        // 320x50/0x50 uses 320x50 with mode 1. 320x100/0x100 uses 320x50 plus 320x100 with mode 2.
        // Any other size skips Prebid.
        if ((!getSize().equals("0x250")) && (!getSize().equals("300x250")))
        {
          if ((!getSize().equals("0x50")) && (!getSize().equals("320x50")))
          {
            if ((!getSize().equals("0x100")) && (!getSize().equals("320x100")))
            {
              Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "2 NO prebid request");
              Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "3 gam request");
              loader.loadAd(adRequest);
              return;
            }
            Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "2 prebid request");
            BannerAdUnit adUnit = new BannerAdUnit(parts[2], 320, 50);
            adUnit.addAdditionalSize(320, 100);
            adUnit.fetchDemand(adRequest, new PrebidBannerListener(this, request, adRequest, loader, 2));
            return;
          }
          Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "2 prebid request");
          new BannerAdUnit(parts[2], 320, 50).fetchDemand(adRequest, new PrebidBannerListener(this, request, adRequest, loader, 1));
          return;
        }
        AdUnit adUnit = new BannerAdUnit(parts[2], 300, 250);
        Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "2 prebid request");
        adUnit.fetchDemand(adRequest, new PrebidBannerListener(this, request, adRequest, loader, 0));
        return;
      }
      Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "2 NO prebid request");
      Log.d("TCCADS " + request.getUUID() + " " + request.getZona(), "3 gam request");
      loader.loadAd(adRequest);
    }
    catch (Throwable e)
    {
      // Errors are only logged; no failure is reported to the request.
      Log.e("TCCADS " + request.getUUID() + " " + request.getZona(), "ERR: " + e.getMessage());
    }
  }
  
  @Override
  public boolean showInterstitial(Intent intent)
  {
    // Needs both a loaded interstitial and the request from an earlier load; the request's context
    // must be an Activity.
    if ((this.interstitialAd != null) && (this.bannerRequest != null))
    {
      this.interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this, intent, 1));
      this.interstitialAd.show((Activity)this.bannerRequest.getContext());
      return true;
    }
    return false;
  }
}
