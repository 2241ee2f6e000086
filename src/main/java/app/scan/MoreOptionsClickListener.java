/*
 * Click handler that opens the more-options popup menu anchored to the clicked view. Item picks go
 * to a SearchMenuItemListener, which reaches the activity through this listener.
 */
package app.scan;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import unico.scankit.R;
import unico.scankit.TextRecognitionActivity;

public class MoreOptionsClickListener implements View.OnClickListener {
    public final TextRecognitionActivity activity;

    public MoreOptionsClickListener(TextRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The application context is wrapped in the popup theme so the menu takes the
        // AppTheme_PopupMenu style.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity.getApplicationContext(), R.style.AppTheme_PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, view);
        popup.getMenuInflater().inflate(R.menu.more_options, popup.getMenu());
        // Passing this listener gives the item handler access to the activity and its text field.
        popup.setOnMenuItemClickListener(new SearchMenuItemListener(this));
        popup.show();
    }
}
