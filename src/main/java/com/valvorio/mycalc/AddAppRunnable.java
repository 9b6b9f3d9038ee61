/*
 * Wraps one parsed offer so it can be built on the UI thread: AppNextLoader.addApp passes in the
 * fields and the target list, and run copies them into a new AppItem and appends it to that list.
 * If building or adding throws, the exception is swallowed and that offer is dropped.
 */
package com.valvorio.mycalc;

import java.util.ArrayList;

class AddAppRunnable implements Runnable {
	final AppNextLoader owner;
	final String title, description, imageUrl, appUrl, categories, revenueType, revenueRate, packageName;
	final ArrayList apps;
	AddAppRunnable(AppNextLoader owner, String title, String description, String imageUrl, String appUrl,
			String categories, String revenueType, String revenueRate, String packageName, ArrayList apps) {
		this.owner = owner;
		this.title = title;
		this.description = description;
		this.imageUrl = imageUrl;
		this.appUrl = appUrl;
		this.categories = categories;
		this.revenueType = revenueType;
		this.revenueRate = revenueRate;
		this.packageName = packageName;
		this.apps = apps;
	}
	@Override
	public void run() {
		try {
			AppItem item = new AppItem(owner);
			item.title = title;
			item.subtitle = description;
			item.imageUrl = imageUrl;
			item.link = appUrl;
			item.category = categories;
			item.revenueType = revenueType;
			item.revenueRate = revenueRate;
			item.packageName = packageName;
			apps.add(item); } catch (Exception e) {}
	}
}
