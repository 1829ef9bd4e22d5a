/*
 * Holds one parsed banner configuration: zones keyed by code, per-SDK settings maps, prebid
 * values, consent fields and the list of SDK names already started. TCCBannerConfiguration fills
 * it through the setters and addZona. Readers then look zones up by exact key or by prefix, and
 * call executeStart and isAlredyStarted before using an SDK.
 */
package com.tcc.android.common.banner;

import android.content.Context;

import app.banner.PrefixFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TCCBanner {

	/**
	 * Raw map from zone code to TCCBannerZona; getZona casts on read, so only addZona values
	 * belong here.
	 */
	public final HashMap zonas = new HashMap();
	public final Context context;
	public String seriale = "";
	public String data= "";
	public String cmp= "";
	public int cmpSdkID= 0;
	public Boolean acceptOrPay = false;
	public final HashMap prebid = new HashMap();
	public final HashMap sdk = new HashMap();
	public List alreadyStartedSdks = new ArrayList();

	public final static String SDK_GOOGLE = "google";
	public final static String SDK_FACEBOOK = "facebook";
	public final static String SDK_TEADS = "teads";
	public final static String SDK_PREBID = "prebid";
	public final static String SDK_OGURY = "ogury";

	public Boolean isAlredyStarted(String sdk) {
		return alreadyStartedSdks.contains(sdk);
	}

	/**
	 * True only if setSDK registered this name; the empty check gives the same answer as
	 * containsKey.
	 */
	public Boolean executeStart(String sdk){
		if(this.sdk.isEmpty()){
			return false;
		}
		return this.sdk.containsKey(sdk);
	}

	/**
	 * Null when either the SDK or the key inside its settings map is missing.
	 */
	public String getSettingSDK(String sdk, String key) {
		if(this.sdk.containsKey(sdk) && ((HashMap) this.sdk.get(sdk)).containsKey(key)) {
			return  (String) ((HashMap) this.sdk.get(sdk)).get(key);
		}
		return null;
	}

	/**
	 * HashMap.forEach needs Android N. Below that the list stays empty and null is returned, the
	 * same result as when PrefixFilter adds no zone.
	 */
	public List<TCCBannerZona> getZoneByPrefix(String prefix){
		String filter = prefix+"*";
		List<TCCBannerZona> list =  new ArrayList<TCCBannerZona>();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			zonas.forEach(new PrefixFilter(filter, list));
		}
		if(list.isEmpty()) {
			return null;
		}
		return list;
	}

	/**
	 * Keeps each name at most once, so repeated starts do not duplicate entries.
	 */
	public void setAsStarted(String sdk){
		if(!alreadyStartedSdks.contains(sdk)){
			alreadyStartedSdks.add(sdk);
		}
	}

	/**
	 * Only the value equal to SDK_GOOGLE sets cmpSdkID, to 300; any other value leaves the
	 * previous ID, which is 0 by default.
	 */
	public void setCMP(String cmp) {
		this.cmp = cmp;
		if(cmp.equals(SDK_GOOGLE)){
			this.cmpSdkID = 300;
		}
	}

	public void addZona(String key, TCCBannerZona zona) {
		this.zonas.put(key, zona);
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers affect isAlredyStarted.
	 */
	public List<String> getAlredyStartedSDK() {
		return this.alreadyStartedSdks;
	}

	public String getCMP() {
		return this.cmp;
	}

	public int getCmpSdkID() {
		return this.cmpSdkID;
	}

	public Context getContext() {
		return this.context;
	}

	public String getData() {
		return this.data;
	}
	public String getPrebid(String key) {
		if(this.prebid.containsKey(key)) {
			return (String) this.prebid.get(key);
		}
		return null;
	}

	public String getSeriale() {
		return this.seriale;
	}

	public TCCBannerZona getZona(String key) {
		if(this.zonas.containsKey(key)) {
			return (TCCBannerZona) this.zonas.get(key);
		}
		return null;
	}

	public Boolean isAcceptOrPay() {
		return this.acceptOrPay;
	}

	public void setAcceptOrPay(Boolean acceptOrPay){
		this.acceptOrPay = acceptOrPay;
	}

	/**
	 * Replaces the list object itself; the caller's list becomes the one that setAsStarted adds
	 * to.
	 */
	public void setAllAlredyStarted(List<String> alreadyStarted) {
		this.alreadyStartedSdks = alreadyStarted;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setPrebid(String key, String value) {
		this.prebid.put(key, value);
	}

	public void setSDK(String key, HashMap<String, String> settings){
		this.sdk.put(key, settings);
	}

	public void setSeriale(String seriale) {
		this.seriale = seriale;
	}

	public TCCBanner(Context context) {
		this.context = context;
	}

}
