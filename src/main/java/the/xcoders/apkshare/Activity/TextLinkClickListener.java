package the.xcoders.apkshare.Activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * A click on the drawer header's txtWeb opens the link that it shows.
 */
class TextLinkClickListener implements View.OnClickListener {

    final MainTab mainTab;

    TextLinkClickListener(MainTab mainTab) {
        this.mainTab = mainTab;
    }

    @Override
    public void onClick(View v) {
        String link = ((TextView) v).getText().toString();
        mainTab.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
