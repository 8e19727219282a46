/*
 * Builds a dialog from a fixed layout with up to three buttons: delete, show and cancel. The
 * Builder collects a label and a listener for each, and create() inflates the layout and fills it.
 * A button whose label was never set is hidden, and a set listener is called with the dialog and
 * the matching DialogInterface button constant. Custom labels are applied only when the context is
 * exactly MyAttentionFriends or TakeAddHouses.
 */
package com.veldetix.zhaofang.ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.MyAttentionFriends;
import com.veldetix.zhaofang.ui.d.TakeAddHouses;

public class SimpleMenuAlert extends Dialog {

    public SimpleMenuAlert(Context context) {
        super(context);
    }

    public SimpleMenuAlert(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * Positive maps to the delete button, neutral to the show button and negative to the
         * cancel button.
         */
        DialogInterface.OnClickListener btnDelClickListener, btnShowClickListener, btnCancelClickListener;
        private String strDel, strShow, strCancel;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Label and listener for the delete button, reported as BUTTON_POSITIVE.
         */
        public Builder setPositiveButton(String str, OnClickListener listener) {
            this.strDel = str;
            this.btnDelClickListener = listener;
            return this;
        }

        /**
         * Label and listener for the show button, reported as BUTTON_NEUTRAL.
         */
        public Builder setNeutralButton(String str, OnClickListener listener) {
            this.strShow = str;
            this.btnShowClickListener = listener;
            return this;
        }

        /**
         * Label and listener for the cancel button, reported as BUTTON_NEGATIVE.
         */
        public Builder setNegativeButton(String str, OnClickListener listener) {
            this.strCancel = str;
            this.btnCancelClickListener = listener;
            return this;
        }

        public SimpleMenuAlert create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SimpleMenuAlert dialog = new SimpleMenuAlert(context,
                    R.style.alert_style);
            View layout = inflater.inflate(R.layout.activity_app_menu_alert,
                    null);
            // This content view is replaced by the inflated layout at the end of create(), which
            // holds the wired buttons.
            dialog.setContentView(R.layout.activity_app_menu_alert);
            // Class match is exact, so a subclass of either activity gets the layout's default
            // button text.
            if (MyAttentionFriends.class.equals(context.getClass())) {// 好友
                Button btnMsg = (Button) layout.findViewById(R.id.btn_del_msg);
                Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
                Button btnShow = (Button) layout.findViewById(R.id.btn_show_msg);
                if (strDel != null)
                    btnMsg.setText(strDel);
                if (strCancel != null)
                    btnCancel.setText(strCancel);
                if (strShow != null)
                    btnShow.setText(strShow);
            } else if (TakeAddHouses.class.equals(context.getClass())) {//带客看房
                Button btnDel = (Button) layout.findViewById(R.id.btn_del_msg);
                Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
                Button btnShow = (Button) layout.findViewById(R.id.btn_show_msg);
                if (strDel != null)
                    btnDel.setText(strDel);
                if (strCancel != null)
                    btnCancel.setText(strCancel);
                if (strShow != null)
                    btnShow.setText(strShow);
            }


            // set the del
            if (strDel != null) {
                if (btnDelClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_del_msg))
                            .setOnClickListener(new View.OnClickListener() {
                                // The click handler does not dismiss the dialog; the listener gets
                                // the dialog and must do that itself.
                                public void onClick(View v) {
                                    btnDelClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.btn_del_msg).setVisibility(View.GONE);
            }

            // set the show button
            if (strShow != null) {
                if (btnShowClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_show_msg))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    btnShowClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEUTRAL);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.btn_show_msg).setVisibility(View.GONE);
            }
            // set the cancel button
            if (strCancel != null) {
                if (btnCancelClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    btnCancelClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }
            // Installs the inflated view whose buttons were set up above.
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
