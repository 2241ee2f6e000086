/*
 * Menu handler for the more-options popup. When the search item is picked, it opens a web search
 * for the current contents of the activity's text field; other items are ignored.
 */
package app.scan;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import unico.scankit.R;
import unico.scankit.TextRecognitionActivity;

public class SearchMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final MoreOptionsClickListener popupOwner;

    public SearchMenuItemListener(MoreOptionsClickListener popupOwner) {
        this.popupOwner = popupOwner;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The field text is percent-encoded, so "a&b" becomes q=a%26b instead of splitting
                // the query.
                intent.setData(Uri.parse("https://google.com/m/search?q=" + Uri.encode(TextRecognitionActivity.getTextField(popupOwner.activity).getText().toString())));
                popupOwner.activity.startActivity(intent);
            } catch (Exception e) {
                // If no app can open the link, the error is printed and nothing else happens.
                e.printStackTrace();
            }
        }
        // false is returned for every item, including search, so the click is reported as not
        // consumed.
        return false;
    }
}
