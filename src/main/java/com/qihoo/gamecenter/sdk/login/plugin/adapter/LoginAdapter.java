/*
 * Supplies a drop-down of saved user names. Each name is drawn by a DropDownItemView, which is
 * given the current selection and the delete listener. setData replaces the list and selection.
 * delete removes a name and, if it was selected, moves the selection to the first remaining name.
 * setSelected changes the marked name. Each of these calls notifyDataSetChanged so the list
 * redraws.
 */
package com.qihoo.gamecenter.sdk.login.plugin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.DropDownItemView;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.DropDownItemView.DeleteUserListener;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;

import java.util.ArrayList;

public class LoginAdapter extends BaseAdapter {
	private static final String TAG = "LoginAdapter";
	/**
	 * Raw list; entries are always Strings, which getItem and getView cast back.
	 */
	private ArrayList mUserNameList;
	private String mSelectedUserName;
	private Context mContext;
	private DeleteUserListener mDeleteUserListener;
	private String mInSDKVer;

	public LoginAdapter(Context context, String inSDKversationName, DeleteUserListener deleteUserListener) {
		mContext = context;
		mUserNameList = new ArrayList();
		this.mInSDKVer=inSDKversationName;
		this.mDeleteUserListener = deleteUserListener;
	}

	public void delete(String pUserName) {
		// Removes only the first equal entry; when the last name is deleted, mSelectedUserName
		// keeps the removed name.
		if (mUserNameList.remove(pUserName)) {
			if (mSelectedUserName != null && mSelectedUserName.equals(pUserName) && mUserNameList.size() > 0) {
				mSelectedUserName = (String) mUserNameList.get(0);
			}
		}
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return mUserNameList.size();
	}

	public String getItem(int position) {
		return (String) mUserNameList.get(position);
	}

	/**
	 * The position itself serves as the id.
	 */
	public long getItemId(int id) {
		return id;
	}

	public View getView(int i, View convertView, ViewGroup vg) {
		ViewHolder cvh;
		// Recycled rows carry their holder as the tag, so the same DropDownItemView is reused and
		// only updateUi reruns.
		if (convertView == null) {
			// 加载item内容
			cvh = new ViewHolder();
			cvh.itemView = new DropDownItemView(mContext,mInSDKVer);
			// 装入Holder
			convertView = cvh.itemView;
			// 将holder绑定到convertView
			convertView.setTag(cvh);
		} else {
			cvh = (ViewHolder) convertView.getTag();
		}
		String userName = (String) mUserNameList.get(i);
		cvh.itemView.updateUi(userName, mSelectedUserName, mDeleteUserListener);
		return convertView;
	}

	public void setData(String[] pUserNames, String pSelectedUserName) {
		// A null or empty array keeps the old list and selection, so this cannot clear the list.
		if (pUserNames == null || pUserNames.length == 0) {
			return;
		}
		mUserNameList.clear();
		mSelectedUserName = pSelectedUserName;
		for (String userName:pUserNames) {
			LogUtil.d(TAG, "userName = " + userName);
			mUserNameList.add(userName);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * The name is not checked against the list.
	 */
	public void setSelected(String pSelectedUserName) {
		mSelectedUserName = pSelectedUserName;
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		DropDownItemView itemView;
	}
}
