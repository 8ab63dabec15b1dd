/*
 * Runnable that, when run, passes its stored service, return-code info and the code 100 to a
 * static RetCodeService method.
 */
package com.qq.e.comm.services;

final class RetCodeTask implements Runnable {
    private RetCodeService service;
    private RetCodeService.RetCodeInfo retCodeInfo;
    private int code;

    RetCodeTask(RetCodeService service, RetCodeService.RetCodeInfo retCodeInfo) {
        this.service = service;
        this.retCodeInfo = retCodeInfo;
        // Every task built by this constructor carries code 100.
        this.code = 100;
    }

    @Override
    public final void run() {
        RetCodeService.access$1100(this.service, this.retCodeInfo, this.code);
    }
}
