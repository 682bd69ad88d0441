/*
 * Checks the self page at launch and the login flow: a good login stores the user, while an empty
 * field or a wrong password stores nothing.
 */
package com.belberix.gznews.self.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belberix.gznews.AppTestBase;
import com.belberix.gznews.R;

import org.junit.Test;

public class SelfActivityTest extends AppTestBase {

	@Test
	public void launchOpensSelfPageWithItsEntries() throws Exception {
		SelfActivity self = launch();
		assertEquals("未登录", text(self, R.id.self_name));
		assertEquals("注册", text(self, R.id.self_register));
		assertEquals("设置", text(self, R.id.self_set));
	}

	@Test
	public void loginSavesTheUser() throws Exception {
		SelfActivity self = login("reader", "123456");
		// The login stores userID as text, hence the string "1" for the reader account.
		assertEquals("1", prefs().getString("userID", null));
		assertEquals("123456", prefs().getString("userPwd", null));
		assertEquals("reader", text(self, R.id.self_name));
	}

	@Test
	public void wrongPasswordOrEmptyFieldSavesNothing() throws Exception {
		fillLogin("reader", "");
		awaitToast("用户名和密码不能为空");
		// The empty-field toast was consumed by awaitToast, so this wait needs the new
		// wrong-password toast.
		fillLogin("reader", "wrong1");
		awaitToast("用户名或密码错误");
		assertNull(prefs().getString("userID", null));
	}
}
