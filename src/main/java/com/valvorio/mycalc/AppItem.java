package com.valvorio.mycalc;

/**
 * One app of the offer wall, as AppNextLoader.parseApps read it.
 */
class AppItem {
	String title;
	String subtitle;
	String imageUrl;
	String link;
	String category;
	String revenueType;
	/**
	 * What the offer pays; RateComparator sorts by it and the ad task compares it with minRating.
	 */
	String revenueRate;
	String packageName;

	final AppNextLoader owner;

	/**
	 * Every string field starts null until assigned.
	 */
	AppItem(AppNextLoader owner) {
		this.owner = owner;
	}
}
