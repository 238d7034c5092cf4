/*
 * Posted after an interstitial load failure; running it builds and loads a replacement
 * interstitial.
 */
package the.xcoders.apkshare.Helper;

class InterstitialReloadTask implements Runnable {

    final AdManager manager;

    InterstitialReloadTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.createInterstitial();
    }
}
