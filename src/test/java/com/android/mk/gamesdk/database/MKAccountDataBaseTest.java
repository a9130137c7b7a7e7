/*
 * Checks how MKCommplatform keeps a logged-in account in the account_list table of
 * MKAccountDataBase. A second addAccountLogin for the same user updates the row instead of adding
 * one. The stored fields read back through queryAccountinfo, and deleteAccountLogin removes the
 * row. hasLogin follows the table: it is false before the first add and false again after the
 * delete.
 */
package com.android.mk.gamesdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;

import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.entity.MKUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MKAccountDataBaseTest {

	@Test
	public void accountIsInsertedOnceUpdatedAndDeleted() {
		TestSupport.reset();
		Application app = RuntimeEnvironment.getApplication();
		MKCommplatform p = MKCommplatform.getInstance(app);
		assertFalse(p.hasLogin());
		MKUserInfo u = new MKUserInfo();
		u.setUuid("u1");
		u.setUserName("player1");
		u.setSsid("s1");
		u.setExpireTime(100L);
		p.addAccountLogin(u);
		u.setSsid("s2");
		u.setHasMobile(true);
		u.setBindPhoneNum("13800000000");
		// Same uuid and user name as the first call, but with a new ssid and phone fields, so this
		// call has to update the existing row.
		p.addAccountLogin(u);

		// Exactly one row proves the second add replaced the first; a fresh MKAccountDataBase on
		// the same Application reads the same table.
		assertEquals(1, DatabaseUtils.queryNumEntries(new MKAccountDataBase(app).getReadableDatabase(), "account_list"));
		// The lookup is by user name, and its result is read back through getCheckUserInfo.
		p.queryAccountinfo("player1");
		MKUserInfo saved = p.getCheckUserInfo();
		assertEquals("u1", saved.getUuid());
		// "s2" shows that the later call's values replaced the earlier ones, while the expire time
		// set only by the first call is kept.
		assertEquals("s2", saved.getSsid());
		assertEquals(100L, saved.getExpireTime());
		assertTrue(saved.isHasMobile());
		assertEquals("13800000000", saved.getBindPhoneNum());
		assertTrue(p.checkAccountList("u1"));
		assertTrue(p.hasLogin());

		p.deleteAccountLogin("u1");
		assertFalse(p.checkAccountList("u1"));
		assertFalse(p.hasLogin());
	}
}
