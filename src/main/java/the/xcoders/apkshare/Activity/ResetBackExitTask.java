/*
 * Clears MainTab.backPressed when posted after a first back press.
 */
package the.xcoders.apkshare.Activity;

class ResetBackExitTask implements Runnable {

    final MainTab mainTab;

    ResetBackExitTask(MainTab mainTab) {
        this.mainTab = mainTab;
    }

    @Override
    public void run() {
        mainTab.backPressed = false;
    }
}
