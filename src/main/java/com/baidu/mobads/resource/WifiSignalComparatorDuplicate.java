/*
 * Sorts scan results by descending signal level, second minus first, so a reading of -50 comes
 * before -80.
 */
package com.baidu.mobads.resource;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class WifiSignalComparatorDuplicate implements Comparator<ScanResult> {
	final SystemUtils owner;

	WifiSignalComparatorDuplicate(SystemUtils owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(ScanResult o1, ScanResult o2) {
		return o2.level - o1.level;
	}
}
