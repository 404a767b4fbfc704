/*
 * Shows the signed-in user's nickname and head picture and lets the user pick and save a new
 * picture. The constructor builds the views and starts loadUserInfo, which fills both from the
 * server. A picture comes from a recommended asset, or from the camera or album. Camera and album
 * results arrive through onActivityResultControl and pass a crop step before choose() records the
 * file. save() sends that file with MofifyUserHeadShotTask; on success it marks the head shot as
 * changed for the current qid and shows the server's avatar. The host activity must forward its
 * activity results for the camera and album paths to work.
 */
package com.qihoo.gamecenter.sdk.login.plugin.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.login.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginDlgBase;
import com.qihoo.gamecenter.sdk.login.plugin.profile.ProfileUtils;
import com.qihoo.gamecenter.sdk.login.plugin.profile.task.GetUserInfoTask;
import com.qihoo.gamecenter.sdk.login.plugin.profile.task.MofifyUserHeadShotTask;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CookieUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ToastUtil;
import com.qihoo.gamecenter.sdk.login.protocols.CommonConstants;

import java.io.File;

import org.json.JSONObject;

/**
 * The user's profile: nickname and head picture; a new picture from the camera, the album (both cropped) or the
 * recommended ones, saved by MofifyUserHeadShotTask while UploadProgress shows. mResult is the last save's answer.
 */
public class ShowProfileDialog extends LoginDlgBase {
    /**
     * Raw reply of the last save, success or failure; null until a save has finished.
     */
    public String mResult;
    private final int mProtocolVer;
    private final TextView mNickName;
    private final ImageView mHead;
    /**
     * Fixed cache file handed to the camera, read back for cropping, and passed to setPicToView
     * with the crop result.
     */
    private final File mCropped;
    /**
     * The picture save() will upload; null until one is chosen, which save() reports as an error.
     */
    private File mPicture;

    public ShowProfileDialog(Activity container, String sdkVer, Intent intent, int protocolVer) {
        super(container, sdkVer, intent, null);
        mProtocolVer = protocolVer;
        mCropped = new File(new File(container.getCacheDir(), "head_pic"), "head_shot.jpg");
        // The cache sub-folder must exist before the camera is asked to write the photo into it.
        mCropped.getParentFile().mkdirs();
        setPadding(0, 0, 0, dip(13));
        mNickName = new TextView(container);
        mNickName.setTextColor(Color.WHITE);
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mNickName.setGravity(Gravity.CENTER);
        mLoadResource.loadViewBackgroundDrawable(mNickName, "profile_title_bg.png", sdkVer);
        // The nickname bar is added before the title, so it sits above it.
        addView(mNickName, new LayoutParams(LayoutParams.MATCH_PARENT, dip(36)));
        addTitle(null);
        mHead = new ImageView(container);
        mLoadResource.loadImageView(mHead, "profile_head_pic_default.png", sdkVer);
        LayoutParams lp = new LayoutParams(dip(64), dip(64));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = dip(10);
        addView(mHead, lp);

        LinearLayout sources = new LinearLayout(container);
        sources.setPadding(dip(13), dip(10), dip(13), 0);
        addSource(sources, Resources.string.profile_take_picture, "left", new OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileUtils.takePhoto(mContainer, mCropped);
            }
        });
        addSource(sources, Resources.string.profile_native_album, "right", new OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileUtils.selectPic(mContainer);
            }
        });
        addView(sources);

        LinearLayout recommended = new LinearLayout(container);
        recommended.setGravity(Gravity.CENTER_VERTICAL);
        recommended.setPadding(dip(8), dip(8), dip(8), dip(8));
        mLoadResource.loadViewBackgroundDrawable(recommended, "profile_pics.9.png", sdkVer);
        TextView label = new TextView(container);
        label.setText(Resources.getString(Resources.string.profile_recommend_pic));
        label.setTextColor(Color.BLACK);
        recommended.addView(label);
        // Four recommended pictures, i = 1..4. For i = 2 the name is profile_head_pic2.png, used
        // both for the thumbnail and for the file under the unzipped resource folder that choose()
        // gets.
        for (int i = 1; i <= 4; i++) {
            final String name = "profile_head_pic" + i + ".png";
            ImageView pic = new ImageView(container);
            mLoadResource.loadImageView(pic, name, sdkVer);
            pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(ProfileUtils.getFileFromAssets(mContainer, CommonConstants.PRO_PACKAGE_RES_UNZIP_DIR + "/" + name));
                }
            });
            LayoutParams pp = new LayoutParams(dip(44), dip(44));
            pp.leftMargin = dip(6);
            recommended.addView(pic, pp);
        }
        LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rp.setMargins(dip(13), dip(10), dip(13), 0);
        addView(recommended, rp);

        Button save = addButton(Resources.getString(Resources.string.profile_btn_save), new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        ((LayoutParams) save.getLayoutParams()).setMargins(dip(13), dip(10), dip(13), 0);
        setVisibility(View.VISIBLE);
        // Loading starts only after every view exists, since its callback writes to mNickName and
        // mHead.
        loadUserInfo();
    }

    /**
     * Adds one weighted button to the row; side ("left" or "right") picks the matching normal,
     * pressed and icon images, e.g. profile_left_button_normal.9.png.
     */
    private void addSource(LinearLayout row, Resources.string text, String side, OnClickListener listener) {
        Button button = new Button(mContainer);
        button.setText(Resources.getString(text));
        button.setTextColor(Color.WHITE);
        mLoadResource.loadViewBackgroundDrawable(button, "profile_" + side + "_button_normal.9.png", "profile_" + side + "_button_press.9.png",
                null, mInSDKVer);
        mLoadResource.loadCompoundTextView(button, "profile_" + side + "_button_icon.png", null, null, null, mInSDKVer);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 gives each of the two buttons half the row.
        LayoutParams lp = new LayoutParams(0, dip(40), 1);
        lp.leftMargin = lp.rightMargin = dip(3);
        row.addView(button, lp);
    }

    /**
     * Replaces the base class's progress view, e.g. with an UploadProgress.
     */
    public void setProgress(UploadProgress progress) {
        mProgress = progress;
    }

    /** The nickname and head picture the server keeps. */
    private void loadUserInfo() {
        new GetUserInfoTask(mContainer).run(mContainer, mProtocolVer, mIntent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                try {
                    // Any failure, such as a reply that is not JSON or has no data object, is only
                    // printed; the default picture and an empty nickname stay.
                    JSONObject info = new JSONObject(data).getJSONObject("data");
                    mNickName.setText(info.optString("nickname"));
                    showHeadPic(info.optString("head_pic"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showHeadPic(String url) {
        ProfileUtils.loadHeadPic(mContainer, url, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A null bitmap leaves the current picture in place.
                if (msg.obj != null) {
                    mHead.setImageBitmap((Bitmap) msg.obj);
                }
            }
        });
    }

    /**
     * Records the file for save() and previews it at once; nothing is sent until save.
     */
    final void choose(File picture) {
        mPicture = picture;
        mHead.setImageBitmap(BitmapFactory.decodeFile(picture.getAbsolutePath()));
    }

    /** The album's or camera's picture is cropped, the crop becomes the chosen picture. */
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, album or crop step leaves the current choice unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == ProfileUtils.REQUEST_CODE_SELCT_PIC && data != null) {
            // The album answers with a content Uri, which goes straight into cropping.
            ProfileUtils.startPhotoZoom(mContainer, data.getData());
        } else if (requestCode == ProfileUtils.REQUEST_CODE_TAKE_PHOTO) {
            // No data is read for the camera: the photo is taken from mCropped, the file given to
            // takePhoto.
            ProfileUtils.startPhotoZoom(mContainer, Uri.fromFile(mCropped));
        } else if (requestCode == ProfileUtils.REQUEST_CODE_CROP_PIC && data != null) {
            String path = ProfileUtils.setPicToView(data, mCropped);
            // A null path means the crop gave no usable picture; the previous choice stays.
            if (path != null) {
                choose(new File(path));
            } else {
                showError(Resources.getString(Resources.string.profile_modify_headshot_toast_no_thumbnail));
            }
        }
    }

    final void save() {
        if (mPicture == null) {
            showError(Resources.getString(Resources.string.profile_modify_headshot_errtip_file_null));
            return;
        }
        // Runs only with a chosen file; the file's path, not its bytes, goes into the copied
        // intent as head_shot.
        showError(null);
        showProgress(Resources.getString(Resources.string.profile_upload_ongoing));
        Intent request = new Intent(mIntent);
        request.putExtra("head_shot", mPicture.getAbsolutePath());
        new MofifyUserHeadShotTask(mContainer).run(mContainer, mProtocolVer, request, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                hideProgress();
                // Stored before the ok check, so callers see failures too.
                mResult = data;
                JSONObject result = parse(data);
                if (isOk(result)) {
                    // Remembers per qid that the head shot was changed, then shows the avatar URL
                    // the server returned rather than the local file.
                    ProfileUtils.setModifyHeadShot(mContainer, CookieUtils.getQid(), true);
                    ToastUtil.show(mContainer, mInSDKVer, Resources.getString(Resources.string.profile_modify_headshot_errtip_success),
                            Toast.LENGTH_SHORT, Gravity.BOTTOM);
                    showHeadPic(result.optString("avatar"));
                } else {
                    showError(result, Resources.getString(Resources.string.profile_modify_headshot_errtip_upload_fail));
                }
            }
        });
    }
}
