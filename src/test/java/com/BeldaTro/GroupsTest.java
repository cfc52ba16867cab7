/*
 * Drives the group screens as the head office account and as a level-1 manager. Group names are
 * read back from tiles laid out as rows of text views, and a tile is found by its name before it
 * is tapped or long-pressed. Create and rename share one name dialog, and each edit is checked on
 * the screen. One test also logs in afresh to check that the server kept the edits.
 */
package com.BeldaTro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** G1 and G2 the head office's groups, G3 a level-1 manager's groups, against the stand-in shop server. */
public class GroupsTest extends AppTestBase
{
	/** Taps a button of the shell's button bar and shows its page. */
	static void page(BeautyShopActivity shell, int button)
	{
		// The main looper is idled after the click so the page's fragment is attached and its
		// views can be looked up.
		shell.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The group tiles of a screen, by their names (the text's first line). */
	static List<TextView> tiles(View root)
	{
		// Walks root as two levels: each child of root is a row and each child of a row is a tile,
		// so any child of another kind ends the walk with a ClassCastException. Tiles come out row
		// by row, so a tile's index matches the index of its name in names.
		List<TextView> found = new ArrayList<>();
		ViewGroup rows = (ViewGroup) root;
		for (int i = 0; i < rows.getChildCount(); i++)
			for (int j = 0; j < ((ViewGroup) rows.getChildAt(i)).getChildCount(); j++)
				found.add((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(j));
		return found;
	}

	/**
	 * Splits a tile's text on CRLF and keeps the first part, e.g. "강남대리점\r\n\r\n00-001-101" gives
	 * "강남대리점".
	 */
	static List<String> names(View root)
	{
		List<String> names = new ArrayList<>();
		for (TextView tile : tiles(root))
			names.add(tile.getText().toString().split("\r\n")[0]);
		return names;
	}

	static TextView tile(View root, String name)
	{
		// Pairs names and tiles by index, so the first tile with that name wins; an absent name
		// gives index -1 and get throws instead of returning null.
		return tiles(root).get(names(root).indexOf(name));
	}

	/** The head office's first area (서울) with its level-1 groups. */
	private ActivityGroupMaster seoulArea()
	{
		BeautyShopActivity shell = shell("admin", "admin1234");
		page(shell, R.id.activity_beauty_shop_btnGroup);
		shell.findViewById(R.id.fragment_group_master_btnArea1).performClick();
		return next(shell, ActivityGroupMaster.class);
	}

	/** Types a name into the group-name dialog (create or rename) and confirms it. */
	private static void nameDialog(String name)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dlg_reg_edtInvitationCode)).setText(name);
		dialog.findViewById(R.id.dlg_create_group_btnCreate).performClick();
	}

	/** Long-presses a tile and picks rename (with the new name) or delete. */
	static void modify(View root, String name, String newName)
	{
		// A null new name picks delete and skips the name dialog; any other value picks rename and
		// then types it into the name dialog.
		tile(root, name).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(newName != null ? R.id.dlg_modify_group_change : R.id.dlg_modify_group_delete).performClick();
		if (newName != null)
			nameDialog(newName);
	}

	@Test
	public void theHeadOfficeCreatesRenamesAndDeletesTheGroupsOfAnArea()
	{
		ActivityGroupMaster area = seoulArea();
		View root = area.findViewById(R.id.activity_group_master_layout);
		assertEquals(Arrays.asList("서울지사"), names(root));

		area.findViewById(R.id.activity_group_master_btnCreate).performClick();
		nameDialog("강북지사");
		// The tile only appears after the server answers, so the test polls instead of reading the
		// layout at once.
		waitFor("the new group", () -> names(root).contains("강북지사"));
		area.findViewById(R.id.activity_group_master_btnCreate).performClick();
		// A second create with the same name is refused with a message dialog instead of adding a
		// second tile.
		nameDialog("강북지사");
		assertEquals("그룹명이 이미 등록되어 있습니다.", SignUpTest.message(dialog()));

		modify(root, "강북지사", "강서지사");
		modify(root, "서울지사", null);
		assertEquals(Arrays.asList("강서지사"), names(root));

		// The next group load, at the next login, shows the same.
		Activity old = main;
		// The old screen is closed only after the server has logged two requests with id 8, so the
		// fresh login below loads the groups once the edits have arrived.
		waitFor("the server to have the changes", () -> server.receivedRequests().stream().filter(id -> id == 8).count() == 2);
		Host.close(old);
		ActivityGroupMaster again = seoulArea();
		assertEquals(Arrays.asList("강서지사"), names(again.findViewById(R.id.activity_group_master_layout)));
	}

	@Test
	public void aGroupCreatedAfterTheLastRowsOnlyGroupIsDeletedIsShown()
	{
		ActivityGroupMaster area = seoulArea();
		View root = area.findViewById(R.id.activity_group_master_layout);
		// Deleting the area's only group empties its last row before the new group is created.
		modify(root, "서울지사", null);
		area.findViewById(R.id.activity_group_master_btnCreate).performClick();
		nameDialog("강북지사");
		waitFor("the new group", () -> names(root).contains("강북지사"));
	}

	@Test
	public void theHeadOfficeCreatesRenamesAndDeletesTheLevelTwoGroupsOfAGroup()
	{
		ActivityGroupMaster area = seoulArea();
		tile(area.findViewById(R.id.activity_group_master_layout), "서울지사").performClick();
		ActivityGroup_2_Master groups = next(area, ActivityGroup_2_Master.class);
		View root = groups.findViewById(R.id.activity_group_master_layout);
		assertEquals(Arrays.asList("강남대리점", "종로대리점"), names(root));
		assertEquals("강남대리점\r\n\r\n00-001-101", tile(root, "강남대리점").getText().toString());

		groups.findViewById(R.id.activity_group_master_btnCreate).performClick();
		nameDialog("신촌대리점");
		waitFor("the new group", () -> names(root).contains("신촌대리점"));
		modify(root, "종로대리점", "명동대리점");
		modify(root, "강남대리점", null);
		assertEquals(Arrays.asList("명동대리점", "신촌대리점"), names(root));
	}

	@Test
	public void aLevelOneManagerSeesItsGroupsAndOpensTheirShops()
	{
		BeautyShopActivity shell = shell("seoul", "seoul1234");
		page(shell, R.id.activity_beauty_shop_btnGroup);
		View root = shell.findViewById(R.id.fragment_group_2_LinearLayout);
		assertEquals(Arrays.asList("강남대리점", "종로대리점"), names(root));
		tile(root, "종로대리점").performClick();
		ActivityShopList shops = next(shell, ActivityShopList.class);
		// A default of 0 makes a missing GROUP_2_ID extra fail the check.
		assertEquals(102, shops.getIntent().getIntExtra("GROUP_2_ID", 0));
	}
}
