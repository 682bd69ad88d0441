/*
 * Drives the registration and password-reset screens through their widgets and judges each outcome
 * by the toast shown, against the in-memory NewsServer. Registration goes through
 * LoginCodeActivity, which requests an SMS code and then passes the phone as an extra to
 * RegisterActivity. No message is really sent, so the test reads the code from NewsServer.codes.
 */
package com.belberix.moban.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belberix.gznews.AppTestBase;
import com.belberix.gznews.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.NewsServer;

public class RegisterTest extends AppTestBase {

	/**
	 * Types the phone number and taps the send-code view, whose label turns into a resend prompt
	 * once a code has gone out.
	 */
	private static void getCode(LoginCodeActivity code, String phone) {
		type(code, R.id.getcode_username, phone);
		code.findViewById(R.id.tv_regist_code).performClick();
	}

	private static void register(RegisterActivity register, String name, String password, String again) {
		type(register, R.id.reg_username, name);
		type(register, R.id.reg_password, password);
		type(register, R.id.reg_passwordagain, again);
		register.findViewById(R.id.reg_complete).performClick();
	}

	@Test
	public void registerByPhoneThenLogIn() throws Exception {
		LoginCodeActivity code = open(launch(), R.id.self_register);
		getCode(code, "13712345678");
		awaitToast("验证码已经发送");
		assertTrue(text(code, R.id.tv_regist_code).startsWith("重新发送("));
		// The server keeps the last code sent to each phone in NewsServer.codes, so typing it
		// stands in for reading the SMS.
		type(code, R.id.regist_get_code, NewsServer.codes.get("13712345678"));
		code.findViewById(R.id.tv_register_next).performClick();
		RegisterActivity register = next(code);
		assertEquals("13712345678", register.getIntent().getStringExtra("phone"));
		register(register, "newreader", "abcdef", "abcdef");
		awaitToast("注册成功,请登录！");
		login("newreader", "abcdef");
	}

	@Test
	public void changePasswordThenLogInWithIt() throws Exception {
		// The writer account is taken to have id "2", which the stale intent below depends on.
		ResetPwdActivity reset = open(login("writer", "654321"), R.id.self_resetpwd);
		type(reset, R.id.et_new_pass, "777777");
		type(reset, R.id.et_new_confirm_pass, "777777");
		reset.findViewById(R.id.cp_complete).performClick();
		awaitToast("修改成功");
		login("writer", "777777");

		// Reopening the screen with the old password 654321 must fail: the server matches id and
		// old password together, and the password is now 777777.
		Intent stale = new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class);
		ResetPwdActivity wrongOld = start(stale.putExtra("userId", "2").putExtra("oldPwd", "654321"));
		type(wrongOld, R.id.et_new_pass, "888888");
		type(wrongOld, R.id.et_new_confirm_pass, "888888");
		wrongOld.findViewById(R.id.cp_complete).performClick();
		awaitToast("修改失败");
	}

	@Test
	public void phoneCodeAndFormChecks() throws Exception {
		LoginCodeActivity code = open(launch(), R.id.self_register);
		getCode(code, "12345678901");
		awaitToast("请填写正确的手机号码");
		getCode(code, "13800138000");
		awaitToast("手机已被注册过！");
		// The server allows five sends per phone per day. These five pass; the sixth send below
		// brings the count to 6, which is over 5, and is refused.
		for (int sent = 1; sent <= 5; sent++) {
			getCode(code, "13612345678");
			awaitToast("验证码已经发送");
		}
		// Appending a digit gives seven characters, which can never equal the stored six-digit
		// code.
		type(code, R.id.regist_get_code, NewsServer.codes.get("13612345678") + "0");
		code.findViewById(R.id.tv_register_next).performClick();
		awaitToast("验证码有误");
		getCode(code, "13612345678");
		awaitToast("该号短信发送达到今日最高次数");

		// Sending is used up for this phone, so the form is opened directly with the phone extra
		// instead of through the code step.
		RegisterActivity register = start(new Intent(code, RegisterActivity.class).putExtra("phone", "13612345678"));
		register(register, "", "abcdef", "abcdef");
		awaitToast("用户名不能为空");
		register(register, "someone", "abc", "abc");
		awaitToast("密码长度不能少于6位");
		register(register, "someone", "abcdef", "abcdeg");
		awaitToast("两次密码输入不一致");
	}
}
