/*
 * Orders Wi-Fi scan results strongest first: levels -40 and -70 give -70 - (-40) = -30, so -40
 * sorts ahead.
 */
package com.baidu.mobads.resource;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class WifiSignalComparator implements Comparator<ScanResult> {
	final SystemUtils owner;

	WifiSignalComparator(SystemUtils owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(ScanResult o1, ScanResult o2) {
		return o2.level - o1.level;
	}
}
