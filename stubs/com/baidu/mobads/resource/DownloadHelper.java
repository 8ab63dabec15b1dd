// Stand-in for the Baidu mobads SDK class DownloadHelper: only its constructor is called.
package com.baidu.mobads.resource;

public class DownloadHelper {
}
