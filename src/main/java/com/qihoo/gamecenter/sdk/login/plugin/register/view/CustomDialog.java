/*
 * Builds the register screen's message dialog entirely in code. A vertical root holds a title, a
 * content line and a row of two equal-width buttons. The title and both buttons start hidden.
 * setCustomContent reveals the title only when one is given, and each button setter reveals its
 * button with its text. Every button click dismisses the dialog before its listener runs.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * The register screen's message dialog: an optional title, an HTML message and up to two buttons, a white one
 * on the left and a green one on the right. A button closes the dialog, then runs its listener.
 */
public class CustomDialog extends Dialog {
    private final Context mContext;
    private final String mInSDKVer;
    private final LoadResource mLoadResource;
    private final TextView mTitle;
    private final TextView mContent;
    private final Button mWhiteBtn;
    private final Button mGreenBtn;

    public CustomDialog(Context context, String inSdkVer) {
        super(context);
        mContext = context;
        mInSDKVer = inSdkVer;
        mLoadResource = LoadResource.getInstance(context);
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is transparent, so only the dialog_bg 9-patch shapes the visible
        // dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The 13dp margin pads the title, the content and the button row.
        final int margin = Utils.dip2px(context, 13);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(Utils.dip2px(context, 280));
        // The minimum width is 280dp; wider content can stretch the dialog beyond that.
        root.setBackgroundDrawable(mLoadResource.getResourceDrawable("dialog_bg.9.png", inSdkVer));

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mTitle.setTextColor(Color.parseColor("#ff7f16"));
        mTitle.setPadding(margin, margin, margin, 0);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle);

        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mContent.setTextColor(0xff474747);
        mContent.setPadding(margin, margin, margin, margin);
        root.addView(mContent);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(margin, 0, margin, Utils.dip2px(context, 10));
        // The white button is added first, so it sits on the left of the horizontal row and the
        // green one on the right.
        mWhiteBtn = initButton(buttons, Color.BLACK, "known_btn_normal.9.png", "known_btn_press.9.png");
        mGreenBtn = initButton(buttons, Color.WHITE, "zc_btn_normal.9.png", "zc_btn_press.9.png");
        root.addView(buttons);

        setContentView(root);
    }

    private Button initButton(LinearLayout row, int textColor, String normal, String press) {
        Button button = new Button(mContext);
        // Zero width with weight 1 splits the row equally between two visible buttons. A GONE
        // button takes no share, so a lone button fills the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, Utils.dip2px(mContext, 40));
        lp.weight = 1;
        lp.leftMargin = Utils.dip2px(mContext, 3);
        lp.rightMargin = lp.leftMargin;
        button.setTextColor(textColor);
        button.setVisibility(View.GONE);
        // On mdpi screens, images are taken from the "Mdpi/" folder instead.
        String prefix = Utils.isMDpi(mContext) ? "Mdpi/" : "";
        // The pressed image is given for two of the three state drawables.
        mLoadResource.loadViewBackgroundDrawable(button, prefix + normal, prefix + press, prefix + press, mInSDKVer);
        row.addView(button, lp);
        return button;
    }

    /**
     * Sets the text, makes the button visible and replaces any earlier listener on it.
     */
    private void setButton(Button button, String text, final OnBtnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when the listener is null.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * A null title leaves the title as it was. The content is parsed as HTML, so markup in it is
     * rendered rather than shown as text.
     */
    public void setCustomContent(String title, String content) {
        if (title != null) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        }
        mContent.setText(Html.fromHtml(content));
    }

    public void setGreenBtnListener(String text, OnBtnClickListener listener) {
        setButton(mGreenBtn, text, listener);
    }

    public void setWhiteBtnListener(String text, OnBtnClickListener listener) {
        setButton(mWhiteBtn, text, listener);
    }

    public interface OnBtnClickListener {
        void onClick(View v);
    }
}
