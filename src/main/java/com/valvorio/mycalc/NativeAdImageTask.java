/*
 * Picks and loads one ad in the background, then shows it. The owner's maxApps chooses the mode.
 * With 0, the owner's single configured ad image is downloaded and shown at once in a dialog. With
 * 1, the fetched app list is sorted by rateOrder and the first suitable app becomes the ad behind
 * the more-apps button. Titles and the image are stored in fields and read later by showAd and
 * NativeAdClickListener.
 */
package com.valvorio.mycalc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

class NativeAdImageTask extends AsyncTask<Void, Void, Void> {
	
	final AppNextLoader owner;
	Drawable image;
	/**
	 * These start null; showAd acts only when title, subtitle and link have all been set.
	 */
	String title = null;
	String subtitle = null;
	String link = null;
	String packageName = null;
	String revenueRate = null;
	String revenueType = null;
		
	NativeAdImageTask(AppNextLoader p_owner) {
		owner = p_owner;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		if(owner.maxApps == 0) {
			
			Bitmap scaledImage = null;
			
			try {
				URL url = new URL(owner.adImageUrl);
				URLConnection connection = url.openConnection();
				InputStream in = connection.getInputStream();
				Bitmap im = BitmapFactory.decodeStream(in);
				in.close();
				// The image is scaled to a fixed 200 by 200 pixels without filtering, whatever its
				// aspect ratio.
				scaledImage = Bitmap.createScaledBitmap(im, 200, 200, false);
				image = new BitmapDrawable(owner.activity.getResources(), scaledImage);
			}
			catch(Exception ex) {
				// Any failure, including a stream that decodes to no bitmap, falls back to the
				// bundled native_ad drawable.
				image = owner.activity.getResources().getDrawable(R.drawable.native_ad);
			}
			finally {
				// The texts are set even when the image failed, so the ad can still be shown with
				// the fallback picture.
				title = owner.adTitle;
				subtitle = owner.adSubtitle;
				link = owner.adLink;
			}
		}
		
		if(owner.maxApps == 1) {
			try {
				ArrayList<String> preffredApps;
				if(owner.preferredApp != null) {
					// An explicit comma-separated list wins; for example "a.b,c.d" gives the two
					// entries a.b and c.d.
					preffredApps = new ArrayList<String>(Arrays.asList(owner.preferredApp.split(",")));					
				}
				else {
					preffredApps = CalcUtils.loadListStore(owner.activity, "preffred_apps");
				}
				// Sorting first means the loop takes the best app under rateOrder that passes the
				// checks.
				Collections.sort(owner.apps, AppNextLoader.rateOrder);
				for(AppItem item: owner.apps) {
					// The explicit list or else the stored one; none stored leaves it null.
					if((preffredApps != null) && AppNextLoader.isMissing(item.packageName, owner.activity) && preffredApps.contains(item.packageName)) {
						try {
							URL url = new URL(item.imageUrl);
							URLConnection connection = url.openConnection();
							InputStream in = connection.getInputStream();
							Bitmap im = BitmapFactory.decodeStream(in);
							in.close();
							Bitmap scaledImage = Bitmap.createScaledBitmap(im, 200, 200, false);
							image = new BitmapDrawable(owner.activity.getResources(), scaledImage);
						}
						catch(Exception ex) {
							image = owner.activity.getResources().getDrawable(R.drawable.native_ad);
						}
						finally {							
							title = item.title;
							subtitle = item.subtitle;
							link = item.link;
							try {
								packageName = item.packageName;
								revenueRate = item.revenueRate;
								revenueType = item.revenueType;
							}
							catch(Exception ex) {
							}
						}
						
						// Only the first matching app is used.
						break;
					}
				}
			}
			catch(Exception ex) {
				
			}
			finally {
				// Fall back to the first missing app when no preferred one was picked
				try {
					// Reached both when no preferred app matched and when the block above threw;
					// all three texts still null means no ad was picked yet.
					if((title == null) && (subtitle == null) && (link == null)) {
						Collections.sort(owner.apps, AppNextLoader.rateOrder);
						for(AppItem item: owner.apps) {
							// Here the only test is AppNextLoader.isMissing, without the preferred
							// list.
							if(AppNextLoader.isMissing(item.packageName, owner.activity)) {
								try {
									URL url = new URL(item.imageUrl);
									URLConnection connection = url.openConnection();
									InputStream in = connection.getInputStream();
									Bitmap im = BitmapFactory.decodeStream(in);
									in.close();
									Bitmap scaledImage = Bitmap.createScaledBitmap(im, 200, 200, false);
									image = new BitmapDrawable(owner.activity.getResources(), scaledImage);
								}
								catch(Exception ex) {
									image = owner.activity.getResources().getDrawable(R.drawable.native_ad);
								}
								finally {							
									title = item.title;
									subtitle = item.subtitle;
									link = item.link;
									try {
										packageName = item.packageName;
										revenueRate = item.revenueRate;
										revenueType = item.revenueType;
									}
									catch(Exception ex) {
									}
								}
								
								break;
							}
						}
					}
				}
				catch(Exception ex) {					
				}
			}
		}		
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		showAd(result);
	}
	
	protected void showAd(Void result) {
		try {
			// An ad is shown only if its texts were set in doInBackground.
			if((title != null) && (subtitle != null) && (link != null)) {
				// List mode: the more-apps button is made visible and wired to a click listener
				// picked by rating.
				if(owner.maxApps == 1) {					
					ImageButton adButton = (ImageButton)owner.activity.findViewById(R.id.more_apps);
					adButton.setVisibility(View.VISIBLE);
					// The app's revenueRate (RateComparator's order) is compared with
					// minRating; anything that does not parse counts as 0.1. Apps below minRating get
					// the other click listener.
					if(Float.compare(CalcUtils.parseFloatOr(revenueRate, 0.1f), owner.minRating) >= 0) adButton.setOnClickListener(new NativeAdClickListener(this));
					else adButton.setOnClickListener(new LowRatingAdClickListener(this));
				}
				// Single-ad mode shows the dialog at once and stores the current time under
				// native_ads_time.
				if(owner.maxApps == 0) {
					CalcUtils.showRecommendDialog(owner.activity, image, title, subtitle, link, owner, packageName, revenueRate, revenueType);
					CalcUtils.putPrefString(owner.activity, "native_ads_time", String.valueOf(System.currentTimeMillis()));
				}
			}
		}
		catch(Exception ex) {
		}
	}

}
