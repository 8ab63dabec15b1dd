// Stand-in for the Umeng analytics SDK's MobclickAgent: no analytics service is reachable, so
// events are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }
}
