/*
 * Builds one horizontal row of the history list, at least 36dp high with 8dp side padding: a 12dp
 * selected mark, the name taking the remaining width, and a 20dp delete icon. The views are
 * created once and updateUi rebinds them to a user, so a row can show another name later; each
 * call sets the mark's visibility and replaces the delete listener.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * A row of the login history drop-down: the selected mark, the user name and its delete icon.
 */
public class DropDownItemView extends LinearLayout {
    private final ImageView mSelected;
    private final TextView mName;
    private final ImageView mDelete;

    public DropDownItemView(Context context, String sdkVer) {
        super(context);
        LoadResource loader = LoadResource.getInstance(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Utils.dip2px(context, 8);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(Utils.dip2px(context, 36));
        mSelected = new ImageView(context);
        loader.loadImageView(mSelected, "select_o.png", sdkVer);
        addView(mSelected, new LayoutParams(Utils.dip2px(context, 12), Utils.dip2px(context, 12)));
        mName = new TextView(context);
        mName.setTextColor(Color.BLACK);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mName.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 lets the name fill whatever the two fixed-size icons leave.
        addView(mName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDelete = new ImageView(context);
        loader.loadImageView(mDelete, "del.png", sdkVer);
        addView(mDelete, new LayoutParams(Utils.dip2px(context, 20), Utils.dip2px(context, 20)));
    }

    public void updateUi(final String userName, String selectedUserName, final DeleteUserListener listener) {
        mName.setText(userName);
        // INVISIBLE rather than GONE keeps the mark's 12dp space, so names line up whether
        // selected or not; userName must be non-null, while a null selectedUserName just hides the
        // mark.
        mSelected.setVisibility(userName.equals(selectedUserName) ? View.VISIBLE : View.INVISIBLE);
        // A new listener per call captures this call's userName, so a rebound row deletes the name
        // it now shows.
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the icon does nothing when clicked.
                if (listener != null) {
                    listener.onDeleteUser(userName);
                }
            }
        });
    }

    public interface DeleteUserListener {
        void onDeleteUser(String userName);
    }
}
