package com.mobile.app.adlist;

// SKELETON: to be written.
public class AdManager {
	void register(GEList list) { }
}
