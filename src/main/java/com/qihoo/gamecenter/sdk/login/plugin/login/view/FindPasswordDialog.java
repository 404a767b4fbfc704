/*
 * Lays out, with LoginDlgBase's builders, a titled card holding two tip texts, each followed by a
 * line in which one part is clickable: the first opens the web page in a browser, the second opens
 * a mail chooser addressed to the service e-mail. The button returns the LoginUi to the login
 * input dialog. The no-argument show is a shortcut for show with no data.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

/**
 * How to find a password without the phone: the web address and the service e-mail, both clickable.
 */
public class FindPasswordDialog extends LoginDlgBase {
    public FindPasswordDialog(Activity container, String sdkVer, Intent intent, LoginUi ui) {
        super(container, sdkVer, intent, ui);
        addTitle("find_pwd_title.png");
        addText(Resources.getString(Resources.string.find_pwd_tip_1));
        addClickable(Resources.getString(Resources.string.find_pwd_url), "account.example", new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://account.example/")), Resources.getString(Resources.string.no_web_brower_tip));
        addText(Resources.getString(Resources.string.find_pwd_tip_2));
        String email = Resources.getString(Resources.string.kefu_email);
        // createChooser wraps the SENDTO mailto intent so the user picks a mail app under the
        // given title.
        addClickable(Resources.getString(Resources.string.find_pwd_email), email, Intent.createChooser(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + email)), Resources.getString(Resources.string.mail_choice_title)),
                Resources.getString(Resources.string.no_mail_client_tip));
        addButton(Resources.getString(Resources.string.pay_iknow_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUi.changeTo(LoginUi.STATE_LOGIN_INPUT_DIALOG, null);
            }
        });
    }

    /** A text whose part opens the intent; without an app for it, the tip shows. */
    private void addClickable(String text, String part, final Intent open, final String noApp) {
        // The view starts empty; the spannable text reaches it through
        // Utils.setTextViewClickableRange.
        TextView view = addText(null);
        // part must occur in text, since the span range starts at its first index: for text
        // "abcdef" and part "cd", start is 2 and the range is 2 to 4, passed twice.
        int start = text.indexOf(part);
        Utils.setTextViewClickableRange(view, new SpannableString(text), new ClickableSpanEx(0, 0) {
            @Override
            public void onClick(View widget) {
                // Without an app for the intent, startActivity throws ActivityNotFoundException
                // and the tip shows as a short toast instead.
                try {
                    mContainer.startActivity(open);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContainer, noApp, Toast.LENGTH_SHORT).show();
                }
            }
        }, start, start + part.length(), start, start + part.length());
    }

    public void show() {
        show(null);
    }
}
