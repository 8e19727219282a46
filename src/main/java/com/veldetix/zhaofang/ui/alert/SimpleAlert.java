package com.veldetix.zhaofang.ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

/**
 * 提示对话框：标题、内容与两个按钮。按钮只回调监听，由监听自己关闭对话框
 */
public class SimpleAlert extends Dialog {

	public SimpleAlert(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title, message, strPositive, strNegative;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String str, DialogInterface.OnClickListener listener) {
			this.strPositive = str;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String str, DialogInterface.OnClickListener listener) {
			this.strNegative = str;
			this.negativeListener = listener;
			return this;
		}

		public SimpleAlert create() {
			final SimpleAlert dialog = new SimpleAlert(context, R.style.alert_style);
			View layout = LayoutInflater.from(context).inflate(R.layout.activity_app_simple_alert, null);
			((TextView) layout.findViewById(R.id.tv_alert_title)).setText(title);
			((TextView) layout.findViewById(R.id.tv_alert_message)).setText(message);
			initButton(dialog, (Button) layout.findViewById(R.id.btn_alert_positive), strPositive, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			initButton(dialog, (Button) layout.findViewById(R.id.btn_alert_negative), strNegative, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		// 点击时以dialog和which回调监听
		private void initButton(final SimpleAlert dialog, Button btn, String str,
				final DialogInterface.OnClickListener listener, final int which) {
			btn.setText(str);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
