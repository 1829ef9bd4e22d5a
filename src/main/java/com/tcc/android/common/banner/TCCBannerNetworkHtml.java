/*
 * Shows an HTML banner in a WebView. showBanner creates a hidden, transparent WebView of full
 * width and htmlHeight dp tall, then starts a low-priority HtmlLoadThread with a BannerTask (mode
 * 9) built from this network and the unit id. The thread and the BannerWebViewClient both receive
 * this object, whose public webView, bannerRequest and contentUrl fields they can reach.
 * Interstitials aren't supported: loadInterstitial does nothing and showInterstitial returns
 * false.
 */
package com.tcc.android.common.banner;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.json.JSONObject;

import web.BannerWebViewClient;

import app.banner.BannerNetworkBase;
import banner.HtmlLoadThread;

import tasks.BannerTask;

public class TCCBannerNetworkHtml
extends BannerNetworkBase
{
  public WebView webView;
  public TCCBannerRequest bannerRequest;
  public HtmlLoadThread loadThread;
  public String contentUrl;
  /**
   * Height in dp; defaults to 50 when the JSON omits "html_height".
   */
  public int htmlHeight;
  
  public TCCBannerNetworkHtml(JSONObject json)
  {
    super(json);
    this.htmlHeight = 50;
    // A value getInt can't read as a number throws into the empty catch, so the default of 50 is
    // kept.
    try
    {
      if (json.has("html_height")) {
        this.htmlHeight = json.getInt("html_height");
      }
    }
    catch (Exception e) {}
  }
  
  @Override
  public void cancel() {}
  
  @Override
  public boolean checkSDKEnable(TCCBanner banner)
  {
    return true;
  }
  
  @Override
  public TCCBannerNetworkHtml clone()
  {
    try
    {
      return (TCCBannerNetworkHtml)super.clone();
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
  public void loadInterstitial(TCCBannerRequest request, String contentUrl) {}
  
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
    this.contentUrl = contentUrl;
    this.bannerRequest = request;
    BannerTask task = new BannerTask(this, 9);
    try
    {
      this.webView = new WebView(this.bannerRequest.getContext());
      this.webView.setVisibility(View.GONE);
      this.webView.setVerticalScrollBarEnabled(false);
      this.webView.setHorizontalScrollBarEnabled(false);
      this.webView.setBackgroundColor(Color.TRANSPARENT);
      this.webView.setWebViewClient(new BannerWebViewClient(this));
      // html_height is given in dp
      int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.htmlHeight, this.bannerRequest.getContext().getResources().getDisplayMetrics());
      // Example: an htmlHeight of 50 at density 3.0 gives 150 px; the width fills the parent.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
      this.webView.setLayoutParams(layoutParams);
      this.loadThread = new HtmlLoadThread(task, getID());
      // The lowest priority, so loading the HTML yields to UI work.
      this.loadThread.setPriority(Thread.MIN_PRIORITY);
      this.loadThread.start();
    }
    catch (Throwable e) {}
  }
  
  @Override
  public boolean showInterstitial(Intent intent)
  {
    return false;
  }
}
