/*
 * Drives the app's group screens to check shop lists, a shop's information screen and the
 * waiting-member lists, with `server` answering each request. Steps that create a screen which
 * asks the server in onCreate run inside held, and assertions then poll with waitFor until the
 * reply has reached the screen. Results from one screen to another are handed over by
 * returnResult. waitForRequest counts how often a request id reached the server, so a test knows a
 * save or delete was sent before it reads the data back.
 */
package com.BeldaTro;

import static com.BeldaTro.GroupsTest.page;
import static com.BeldaTro.GroupsTest.tile;
import static com.BeldaTro.SignUpTest.returnResult;
import static com.BeldaTro.SignUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;


/** G4 shop lists, G5 a shop's information, G6 and G7 the waiting lists, against the stand-in shop server. */
public class ShopsTest extends AppTestBase
{
	/**
	 * Runs a step while the stand-in holds back its replies. The list and information screens ask
	 * in onCreate and listen from onResume on; on loopback a reply could come in between.
	 */
	<T> T held(Supplier<T> step)
	{
		return server.holdingReplies(step);
	}

	/** 강남대리점's shop list, from a level-1 manager's group page or the head office's group screens. */
	private ActivityShopList gangnamShops(boolean headOffice)
	{
		// A level-1 manager reaches the list from its own group page with one tap; the head office
		// first goes through the area screen and the branch screen.
		if (!headOffice)
		{
			BeautyShopActivity shell = shell("seoul", "seoul1234");
			page(shell, R.id.activity_beauty_shop_btnGroup);
			tile(shell.findViewById(R.id.fragment_group_2_LinearLayout), "강남대리점").performClick();
			// Only the last step is held, because creating ActivityShopList is what sends the list
			// request.
			return held(() -> next(shell, ActivityShopList.class));
		}
		BeautyShopActivity shell = shell("admin", "admin1234");
		page(shell, R.id.activity_beauty_shop_btnGroup);
		shell.findViewById(R.id.fragment_group_master_btnArea1).performClick();
		ActivityGroupMaster area = next(shell, ActivityGroupMaster.class);
		tile(area.findViewById(R.id.activity_group_master_layout), "서울지사").performClick();
		ActivityGroup_2_Master groups = next(area, ActivityGroup_2_Master.class);
		tile(groups.findViewById(R.id.activity_group_master_layout), "강남대리점").performClick();
		return held(() -> next(groups, ActivityShopList.class));
	}

	/**
	 * Shop names in the order the list screen holds its rows, taken from each row's "Shop" key.
	 */
	private static List<String> shops(ActivityShopList list)
	{
		List<String> names = new ArrayList<>();
		for (HashMap<String, String> row : list.m_lstShop)
			names.add(row.get("Shop"));
		return names;
	}

	/** Taps the shop's row and waits for its information. */
	private ActivityShopInfoManager open(ActivityShopList list, String shop)
	{
		((ListView) list.findViewById(R.id.activity_shop_list_listViewGroup)).performItemClick(null, shops(list).indexOf(shop), 0);
		// The click position is the shop's index in m_lstShop, so the shop must already be in the
		// loaded list.
		return loaded(held(() -> next(list, ActivityShopInfoManager.class)), shop);
	}

	/**
	 * The information screen fills its shop-name field from the server's reply, so tests read the
	 * other fields only after this one shows the expected shop.
	 */
	private ActivityShopInfoManager loaded(ActivityShopInfoManager info, String shop)
	{
		EditText name = info.findViewById(R.id.activity_shop_info_manager_edtShop);
		waitFor("the shop's information", () -> shop.equals(name.getText().toString()));
		return info;
	}

	private void waitForRequest(int id, int count)
	{
		// Counts every received request equal to id; the wait ends only when the count matches
		// exactly, not when it passes it.
		waitFor("request " + id, () -> server.receivedRequests().stream().filter(r -> r == id).count() == count);
	}

	@Test
	public void aGroupsShopsAreListedByDateOrByName()
	{
		ActivityShopList list = gangnamShops(false);
		TextView count = list.findViewById(R.id.activity_shop_list_txtTotalCount);
		// The total-count label turning to 4 marks the reply as shown.
		waitFor("the shops", () -> "4".equals(count.getText().toString()));
		// The order the screen first shows; the sort button then reorders the same four by name,
		// Hangul syllable order putting 강 before 김, 바 and 하.
		assertEquals(Arrays.asList("바다미용실", "김고객", "하늘미용실", "강남대리점"), shops(list));
		list.findViewById(R.id.activity_shop_list_btn_sort_name).performClick();
		// Waits for all four rows again before reading their order after the sort.
		waitFor("the shops by name", () -> list.m_lstShop.size() == 4);
		assertEquals(Arrays.asList("강남대리점", "김고객", "바다미용실", "하늘미용실"), shops(list));
	}

	@Test
	public void aLevelTwoManagersShopListGathersEveryPage()
	{
		BeautyShopActivity shell = shell("gangnam", "gangnam1234");
		myApplication app = (myApplication) shell.getApplication();
		// Registers 45 more shops under the manager's own shop index, each with its own phone
		// number from 010-5000-0000 to 010-5000-0044, so the member list spans more than one page.
		for (int i = 0; i < 45; i++)
			app.m_NetClient.SendRegShop4(app.GetLoginShopIdx(), 0, 1, 101, "", "", String.format("010-5000-%04d", i));
		// The group page is opened only after all 45 registrations have reached the server.
		waitForRequest(75, 45);
		// Showing the group page makes its fragment ask for the list, so the page switch is held
		// just like a screen's onCreate.
		held(() -> {
			page(shell, R.id.activity_beauty_shop_btnGroup);
			return null;
		});
		// 49 members on two pages, less the manager itself and those of its own level or above.
		TextView count = shell.findViewById(R.id.fragment_shop_list_txtTotalCount);
		// 48 appears only once the second page has been fetched and added as well.
		waitFor("both pages", () -> "48".equals(count.getText().toString()));
	}

	@Test
	public void theHeadOfficeChangesAShopsLevelAndDeletesAShop()
	{
		ActivityShopList list = gangnamShops(true);
		waitFor("the shops", () -> list.m_lstShop.size() == 4);
		ActivityShopInfoManager info = open(list, "하늘미용실");
		assertEquals("shop1", text(info, R.id.edtID));
		// The address fields pick their area from a list.
		myApplication app = (myApplication) info.getApplication();
		// The address dialog lists the names already loaded for level 0, so the tap waits until
		// they exist.
		waitFor("the cities", () -> app.m_GetAddrArea.GetNameLists(0) != null);
		SignUpTest.tap(info.findViewById(R.id.activity_shop_info_manager_edtAddr1));
		assertTrue(Arrays.asList(shadowOf(dialog()).getItems()).contains("서울특별시"));
		dialog().dismiss();
		// The shop starts on the third level button; the test picks the second one, types a new
		// mail address and applies.
		assertEquals(R.id.activity_shop_info_manager_radioBtn3, ((RadioGroup) info.findViewById(R.id.activity_shop_info_manager_radioLevel)).getCheckedRadioButtonId());
		((RadioGroup) info.findViewById(R.id.activity_shop_info_manager_radioLevel)).check(R.id.activity_shop_info_manager_radioBtn2);
		type(info, R.id.activity_shop_info_manager_edtMail, "sky2@example.com");
		info.findViewById(R.id.activity_shop_info_manager_btnApply).performClick();
		// The info screen's result reaches the list, which sets the row's "Manager" value to 2 at
		// once, before anything is read back from the server.
		returnResult(info, list);
		assertEquals("2", list.m_lstShop.get(shops(list).indexOf("하늘미용실")).get("Manager"));
		// Reopening waits until the save request has reached the server, so the second screen
		// shows the stored mail and level.
		waitForRequest(88, 1);
		ActivityShopInfoManager again = open(list, "하늘미용실");
		assertEquals("sky2@example.com", text(again, R.id.activity_shop_info_manager_edtMail));
		assertEquals(R.id.activity_shop_info_manager_radioBtn2, ((RadioGroup) again.findViewById(R.id.activity_shop_info_manager_radioLevel)).getCheckedRadioButtonId());
		again.findViewById(R.id.activity_shop_info_manager_btnOK).performClick();

		ActivityShopInfoManager doomed = open(list, "바다미용실");
		doomed.findViewById(R.id.activity_shop_info_manager_btnDelete).performClick();
		// The delete result removes the row from the list, and the other three keep their date
		// order.
		returnResult(doomed, list);
		assertEquals(Arrays.asList("김고객", "하늘미용실", "강남대리점"), shops(list));
		// The delete request must have been sent exactly once; sorting by name then shows only the
		// three shops left.
		waitForRequest(18, 1);
		list.findViewById(R.id.activity_shop_list_btn_sort_name).performClick();
		waitFor("the shops by name", () -> list.m_lstShop.size() == 3);
		assertEquals(Arrays.asList("강남대리점", "김고객", "하늘미용실"), shops(list));
	}

	@Test
	public void theHeadOfficeApprovesAWaitingShopWhichThenLogsIn()
	{
		BeautyShopActivity shell = shell("admin", "admin1234");
		page(shell, R.id.activity_beauty_shop_btnGroup);
		shell.findViewById(R.id.btnReadyShopList).performClick();
		Activity_ReadyShopList ready = held(() -> next(shell, Activity_ReadyShopList.class));
		ListView rows = ready.findViewById(R.id.listViewReadyShop);
		// The head office's waiting list holds exactly one shop before the approval.
		waitFor("the waiting shops", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertEquals("바다미용실", text(rows.getAdapter().getView(0, null, rows), R.id.txtShop));
		rows.performItemClick(null, 0, 0);
		ActivityShopInfoManager info = loaded(held(() -> next(ready, ActivityShopInfoManager.class)), "바다미용실");
		((CheckBox) info.findViewById(R.id.activity_shop_info_manager_chkApproval)).setChecked(true);
		info.findViewById(R.id.activity_shop_info_manager_btnApply).performClick();
		returnResult(info, ready);
		assertEquals(0, rows.getAdapter().getCount());
		waitForRequest(88, 1);
		// Reopening from the shell asks the server again, so an empty list there means the
		// approval was stored.
		Activity_ReadyShopList again = held(() -> {
			shell.findViewById(R.id.btnReadyShopList).performClick();
			return next(shell, Activity_ReadyShopList.class);
		});
		ListView none = again.findViewById(R.id.listViewReadyShop);
		waitFor("the waiting shops again", () -> none.getAdapter() != null);
		assertEquals(0, none.getAdapter().getCount());

		// Restarts the app and logs in as shop2; reaching Activity_Notification shows that login
		// now passes after the approval.
		Host.close(main);
		start();
		login("shop2", "shop2234", false);
		next(main, Activity_Notification.class);
	}

	@Test
	public void aLevelOneManagerListsItsWaitingMembersAndCallsOne()
	{
		BeautyShopActivity shell = shell("seoul", "seoul1234");
		// Item 4 of the settings menu dialog opens this manager's V2 waiting list.
		shadowOf(shell).clickMenuItem(R.id.settings_menu);
		shadowOf(dialog()).clickOnItem(4);
		Activity_ReadyShopList_V2 ready = held(() -> next(shell, Activity_ReadyShopList_V2.class));
		waitFor("the waiting members", () -> ready.m_lstShop.size() == 1);
		assertEquals("바다미용실", ready.m_lstShop.get(0).get("Shop"));
		ListView rows = ready.findViewById(R.id.listViewReadyShop);
		// The row's call button starts an ACTION_DIAL intent carrying the member's phone number.
		ready.m_adapter.getView(0, null, rows).findViewById(R.id.list_row_ready_shop_btn_call).performClick();
		Intent dial = shadowOf(ready).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-2000-0002", dial.getDataString());
	}

	@Test
	public void theMenusMyInformationEditsTheUsersOwn()
	{
		BeautyShopActivity shell = shell("shop1", "shop1234");
		shadowOf(shell).clickMenuItem(R.id.settings_menu);
		// Item 0 of the same menu opens the user's own information screen.
		shadowOf(dialog()).clickOnItem(0);
		ActivityShopInfoManager info = loaded(held(() -> next(shell, ActivityShopInfoManager.class)), "하늘미용실");
		// On the user's own information, the delete button and the level choice are both hidden.
		assertEquals(View.GONE, info.findViewById(R.id.activity_shop_info_manager_btnDelete).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.activity_shop_info_manager_radioLevel).getVisibility());
		type(info, R.id.activity_shop_info_manager_edtAddr4, "3층");
		info.findViewById(R.id.activity_shop_info_manager_btnApply).performClick();
		// Apply finishes the screen itself here; no list screen takes a result.
		assertTrue(info.isFinishing());
		waitForRequest(88, 1);

		shadowOf(shell).clickMenuItem(R.id.settings_menu);
		shadowOf(dialog()).clickOnItem(0);
		// Reopening after the save shows the changed fourth address field.
		ActivityShopInfoManager again = loaded(held(() -> next(shell, ActivityShopInfoManager.class)), "하늘미용실");
		assertEquals("3층", text(again, R.id.activity_shop_info_manager_edtAddr4));
	}
}
