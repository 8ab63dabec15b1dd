// Stand-in for the Baidu mobads SDK class AdResourceBitmaps: only its constructor is called.
package com.baidu.mobads.resource;

public class AdResourceBitmaps {
}
