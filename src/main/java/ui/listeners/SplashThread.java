package ui.listeners;

import com.polysoftstudios.www.fingerbatterychargerprank.Splash;

public final class SplashThread extends Thread {
    public final Splash splash;

    public SplashThread(Splash splash) {
        super();
        this.splash = splash;
    }

    @Override
    public final void run() {
        Splash splash = this.splash;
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
