/*
 * Does all dialog setup inside its constructor, so getLayoutId, setupDialog and bindListeners run
 * from the superclass constructor, before a subclass's own field initializers and constructor
 * body. Values those methods need therefore cannot come from subclass fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;

/**
 * Dialog without title on a transparent window. The constructor inflates getLayoutId(), binds the
 * views and then calls setupDialog() and bindListeners(), so subclasses can use bound views right
 * after super(context).
 */
public abstract class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
        // The no-title feature is requested before setContentView, since window features cannot be
        // requested once content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setupDialog();
        bindListeners();
    }

    public abstract int getLayoutId();

    public abstract void setupDialog();

    public abstract void bindListeners();
}
