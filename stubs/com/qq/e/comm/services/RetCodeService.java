// Stand-in for the GDT SDK's RetCodeService, which reports return codes to the ad network: no ad
// service is reachable here, so a report goes nowhere.
package com.qq.e.comm.services;

public class RetCodeService {
    public static class RetCodeInfo {
    }

    /** Called by RetCodeTask under the SDK's own accessor name. */
    static void access$1100(RetCodeService service, RetCodeInfo info, int code) {
    }
}
