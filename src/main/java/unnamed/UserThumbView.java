/*
 * Builds both children in code: a 56 dp square oval RoundedImageView and, below it, a single-line
 * name capped at the same width and ellipsized at the end, inside 6 dp padding. The name is set
 * once in the constructor and is what every tap reports; the picture arrives later through
 * setThumb.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

/**
 * A saved user in the history strip: round avatar above the user name. A tap reports the user
 * name to the OnUserClick set with setOnClick.
 */
public class UserThumbView extends LinearLayout {

    private String userName;
    private RoundedImageView imvThumb;

    public interface OnUserClick {
        void onUserClick(String userName);
    }

    public UserThumbView(Context context, String userName) {
        super(context);
        this.userName = userName;
        // dp become pixels by multiplying by density and truncating: at density 2.0 the padding is
        // 12 px and the size 112 px, and at 1.5 they are 9 and 84.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (6 * density);
        int size = (int) (56 * density);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(padding, padding, padding, padding);

        imvThumb = new RoundedImageView(context);
        imvThumb.setOval(true);
        imvThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imvThumb, new LayoutParams(size, size));

        TextView txtUserName = new TextView(context);
        txtUserName.setText(userName);
        txtUserName.setMaxWidth(size);
        txtUserName.setSingleLine(true);
        txtUserName.setEllipsize(TextUtils.TruncateAt.END);
        addView(txtUserName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnClick(final OnUserClick callback) {
        // Replaces any earlier click listener; callback is captured as given and must not be null
        // when the view is tapped.
        setOnClickListener(v -> callback.onUserClick(userName));
    }

    public void setThumb(String path) {
        // path must not be null, since new File(null) throws NullPointerException; Glide loads the
        // file asynchronously into imvThumb.
        Glide.with(getContext()).load(new File(path)).into(imvThumb);
    }
}
