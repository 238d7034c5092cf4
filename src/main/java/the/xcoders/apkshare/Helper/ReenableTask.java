/*
 * Posted by AdManager five seconds after an interstitial is shown, so that another one may be
 * shown.
 */
package the.xcoders.apkshare.Helper;

class ReenableTask implements Runnable {

    final AdManager manager;

    ReenableTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.interstitialEnabled = true;
    }
}
