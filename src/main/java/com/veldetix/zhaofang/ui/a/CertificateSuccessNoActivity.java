package com.veldetix.zhaofang.ui.a;

import com.veldetix.zhaofang.R;

/**
 * 认证未通过（由消息打开）：显示未通过的原因，可重新认证
 */
public class CertificateSuccessNoActivity extends AuthorizedTransitionPage {

	public CertificateSuccessNoActivity() {
		layout = R.layout.activity_a_certificate_no;
		title = R.string.certificate_no;
	}
}
