package unnamed;

import android.view.View;

/**
 * Click listener of the view bindings: a click is handed to onViewClick.
 */
public abstract class ViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
