/*
 * Shows a full-screen notice for real-name and minor-protection limits that cannot be cancelled,
 * chosen by an integer type code passed in together with the remaining play minutes and the
 * remaining pay amount. onCreate inflates the layout and picks the message and button labels for
 * the type. onClick then acts on the same type: it opens BindIdCardActivity, exits the app through
 * Platform, or only dismisses. Neither the back key nor a touch outside closes it, so a button
 * press is the only way out.
 */
package com.game.sdk.reconstract.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.ui.BindIdCardActivity;

public class RealNameTipsDialog extends Dialog implements View.OnClickListener {

	/**
	 * Type codes accepted by the constructor and matched in both switch statements. Any other
	 * value leaves the inflated layout's default texts in place and keeps both buttons visible,
	 * and then either button only dismisses.
	 */
	public static final int _REALNAME_AGE_LESS_8 = 1104;
	public static final int _REALNAME_TIME_8_22 = 1108;
	public static final int _REALNAME_TIME_MORE_ONE_AND_HALF_HOURS = 1109;
	public static final int _REALNAME_TIME_LESS_ONE_AND_HALF_HOURS = 1110;
	public static final int _REALNAME_TIME_LESS_ONE_HOURS = 1111;
	public static final int _REALNAME_NOT = 2101;

	public static final int _REALNAME_MONEY_ALL_LESS_200 = 1106;
	public static final int _REALNAME_MONEY_ONCE_MORE_50 = 1107;

	/**
	 * Minutes shown in the two remaining-time messages; only types 1110 and 1111 read this value.
	 */
	private int mRemainTime;
	private TextView mTvLeft, mTvRight, mTvTipsInfo;
	private Context mContext;
	private int mToastType;
	/**
	 * Amount inserted as given into the type 1106 message; a null value prints as the text null.
	 */
	private String mCanPayNum;

	public RealNameTipsDialog(@NonNull Context context, int remainTime, int toastType, String canPayNum) {
		// The theme is looked up by resource name through Config at runtime.
		super(context, Config.getStyleByName("fullscreen_dialog"));
		mRemainTime = remainTime;
		mContext = context;
		mToastType = toastType;
		mCanPayNum = canPayNum;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so this has to run ahead of
		// setContentView at the end of the method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = getWindow();
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setCanceledOnTouchOutside(false);

		View dialogView = LayoutInflater.from(mContext).inflate(getLayoutByName("fragment_realname_tips"), null);
		mTvLeft = dialogView.findViewById(getIdByName("gm_realname_tips_left"));
		mTvRight = dialogView.findViewById(getIdByName("gm_realname_tips_right"));
		mTvTipsInfo = dialogView.findViewById(getIdByName("gm_realname_tips_info"));

		// Most types hide the left button and show a single right button. Only 1111 and 2101 keep
		// both, and those are also the types for which onClick opens verification. Example: type
		// 1110 with mRemainTime 30 formats the message with 30 in place of %s.
		switch (mToastType) {
			case _REALNAME_AGE_LESS_8:
				mTvTipsInfo.setText(_REALNAME_PAY_MORE_200_TEXT);
				mTvLeft.setVisibility(View.GONE);
				mTvRight.setText(_REALNAME_PAY_MORE_200_TEXT_RIGHT);
				break;
			case _REALNAME_TIME_8_22:
				mTvTipsInfo.setText(_REALNAME_PLAY_8_22_TEXT);
				mTvLeft.setVisibility(View.GONE);
				mTvRight.setText(_REALNAME_PLAY_8_22_TEXT_RIGHT);
				break;
			case _REALNAME_MONEY_ONCE_MORE_50:
				mTvTipsInfo.setText(_REALNAME_PAY_ONCE_50_TEXT);
				mTvLeft.setVisibility(View.GONE);
				mTvRight.setText(_REALNAME_PAY_ONCE_50_TEXT_RIGHT);
				break;
			case _REALNAME_TIME_MORE_ONE_AND_HALF_HOURS:
				mTvTipsInfo.setText(_REALNAME_PLAY_MORE_ONEHALF_TEXT);
				mTvLeft.setVisibility(View.GONE);
				mTvRight.setText(_REALNAME_PLAY_MORE_ONEHALF_TEXT_RIGHT);
				break;
			case _REALNAME_MONEY_ALL_LESS_200:
				mTvTipsInfo.setText(String.format(_REALNAME_PAY_LESS_200_TEXT, mCanPayNum));
				mTvLeft.setVisibility(View.GONE);
				mTvRight.setText(_REALNAME_PAY_LESS_200_TEXT_RIGHT);
				break;
			case _REALNAME_TIME_LESS_ONE_AND_HALF_HOURS:
				mTvTipsInfo.setText(String.format(_REALNAME_PLAY_REMAIN_TIME_ONE_TEXT, mRemainTime));
				mTvLeft.setVisibility(View.GONE);
				mTvRight.setText(_REALNAME_PLAY_REMAIN_TIME_ONE_TEXT_RIGHT);
				break;
			case _REALNAME_TIME_LESS_ONE_HOURS:
				mTvTipsInfo.setText(String.format(_REALNAME_PLAY_REMAIN_TIME_TEXT, mRemainTime));
				mTvLeft.setText(_REALNAME_PLAY_REMAIN_TIME_TEXT_LEFT);
				mTvRight.setText(_REALNAME_PLAY_REMAIN_TIME_TEXT_RIGHT);
				break;
			case _REALNAME_NOT:
				mTvTipsInfo.setText(_REALNAME_NOT_PAY_TEXT);
				mTvLeft.setText(_REALNAME_NOT_PAY_TEXT_LEFT);
				mTvRight.setText(_REALNAME_NOT_PAY_TEXT_RIGHT);
				break;
		}

		// Both listeners are set even when the left view is GONE; a gone view receives no clicks.
		mTvLeft.setOnClickListener(this);
		mTvRight.setOnClickListener(this);

		setContentView(dialogView);
	}
	
	/**
	 * Resolves a layout resource id from its name through Config, in the same way getIdByName
	 * resolves view ids.
	 */
	public int getLayoutByName(String layout) {
		return Config.getLayoutByName(layout);
	}

	public int getIdByName( String id) {
		return Config.getIdByName(id);
	}
	
	/**
	 * Empty on purpose: the back key never closes this dialog.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public void onClick(View v) {
		// Views are told apart by id, so the two TextViews in the layout must have different ids.
		if (v.getId() == mTvRight.getId()) {
			// The dialog is dismissed before the follow-up action, so it is already closed when
			// the verification screen opens or the app exits.
			dismiss();
			switch (mToastType) {
				// 前往认证
				case _REALNAME_TIME_LESS_ONE_HOURS:
				case _REALNAME_NOT:
					gotoBindIdCardActivity();
					break;
				// 退出游戏
				case _REALNAME_TIME_8_22:
				case _REALNAME_TIME_MORE_ONE_AND_HALF_HOURS:
					Platform.getInstance().exitApp();
					break;
				// 关闭
				case _REALNAME_TIME_LESS_ONE_AND_HALF_HOURS:
				case _REALNAME_AGE_LESS_8:
				case _REALNAME_MONEY_ALL_LESS_200:
				case _REALNAME_MONEY_ONCE_MORE_50:
					// The pay-limit types and the verified minor's remaining-time notice only close the
					// dialog.
					break;
			}
		} else if (v.getId() == mTvLeft.getId()) {
			// The left button is visible only for types 1111 and 2101, and for those it always
			// just closes the dialog.
			dismiss();
		}
	}
	
	/**
	 * Starts the verification screen from the context given to the constructor, using an explicit
	 * class and no extras.
	 */
	private void gotoBindIdCardActivity() {
		Intent intent = new Intent();
		intent.setClass(mContext, BindIdCardActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 未成年用户不可充值！
	 */
	public static final String _REALNAME_PAY_MORE_200_TEXT = "未成年用户不可充值！";
	/**
	 * 关闭
	 */
	public static final String _REALNAME_PAY_MORE_200_TEXT_RIGHT = "关闭";
	/**
	 *根据规定本月您还可充值%s金额，请选择适当金额进行充值。
	 */
	public static final String _REALNAME_PAY_LESS_200_TEXT = "根据规定本月您还可充值%s金额，请选择适当金额进行充值。";
	/**
	 * 关闭
	 */
	public static final String _REALNAME_PAY_LESS_200_TEXT_RIGHT = "关闭";
	/**
	 *单笔充值金额超过规定上限，请选择小于50的充值金额。
	 */
	public static final String _REALNAME_PAY_ONCE_50_TEXT = "单笔充值金额超过规定上限，请选择小于50的充值金额。";
	/**
	 * 关闭
	 */
	public static final String _REALNAME_PAY_ONCE_50_TEXT_RIGHT = "关闭";

	/**
	 * 未成年人不可在此时间段内进行游戏！
	 */
	public static final String _REALNAME_PLAY_8_22_TEXT = "未成年人不可在此时间段内进行游戏！";
	/**
	 * 退出游戏
	 */
	public static final String _REALNAME_PLAY_8_22_TEXT_RIGHT = "退出游戏";
	/**
	 *您已累计游玩时间1.5小时，请休息下，明天再来！
	 */
	public static final String _REALNAME_PLAY_MORE_ONEHALF_TEXT = "您已累计游玩时间1.5小时，请休息下，明天再来！";
	/**
	 * 退出游戏
	 */
	public static final String _REALNAME_PLAY_MORE_ONEHALF_TEXT_RIGHT = "退出游戏";
	/**
	 *根据规定未成年人累计游玩时长不可超过90分钟，您还可游玩%s分钟
	 */
	public static final String _REALNAME_PLAY_REMAIN_TIME_ONE_TEXT = "根据规定未成年人累计游玩时长不可超过90分钟，您还可游玩%s分钟";
	/**
	 * 确认
	 */
	public static final String _REALNAME_PLAY_REMAIN_TIME_ONE_TEXT_RIGHT = "确认";
	/**
	 *根据规定未实名制认证用户只能游玩60分钟，您还可游玩%s分钟
	 */
	public static final String _REALNAME_PLAY_REMAIN_TIME_TEXT = "根据规定未实名制认证用户只能游玩60分钟，您还可游玩%s分钟";
	/**
	 * 关闭
	 */
	public static final String _REALNAME_PLAY_REMAIN_TIME_TEXT_LEFT = "关闭";
	/**
	 * 前去认证
	 */
	public static final String _REALNAME_PLAY_REMAIN_TIME_TEXT_RIGHT = "前去认证";

	/**
	 * Texts for type 2101: the left button offers a return and the right button leads to
	 * verification.
	 */
	public static final String _REALNAME_NOT_PAY_TEXT = "未实名认证用户无法购买游戏道具！";
	public static final String _REALNAME_NOT_PAY_TEXT_LEFT = "返回";
	public static final String _REALNAME_NOT_PAY_TEXT_RIGHT = "前去认证";




}
