/*
 * Gives every screen the same startup order inside onCreate. Binding runs after setContentView
 * because ButterKnife looks views up in the inflated layout, so bound fields are set by the time
 * initViews and initListeners run.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout of getLayoutId(), binds the views, then calls initViews() and initListeners().
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListeners();
}
