package com.melsalia.chinamj;

/**
 * Lets SplashActivity.jump run later, for example from a posted delay.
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
