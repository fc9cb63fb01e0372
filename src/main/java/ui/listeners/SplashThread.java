/*
 * Background thread that waits 3.6 s and then starts the next activity and finishes the splash;
 * both steps sit in the finally block, so they run even after an interrupt.
 */
package ui.listeners;

import com.polysoftstudios.www.fingerbatterychargerprank.Splash;

public final class SplashThread extends Thread {
    public final Splash splash;

    public SplashThread(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(3600);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            Splash.startNextActivity(splash);
            splash.finish();
        }
    }
}
