package com.melsalia.chinamj;

/**
 * Lets SplashActivity.jump run on a thread of its own, which its wait then blocks.
 */
final class SplashJumpRunnable implements Runnable {
    final SplashActivity splashActivity;

    SplashJumpRunnable(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public final void run() {
        splashActivity.jump();
    }
}
