/*
 * Drives FileExplorerActivity over a small home folder and reads its state from currentDir,
 * listView and the shadow's started intents and results. Helpers reach dialogs through the
 * latest-dialog shadow after one looper step, so a click's follow-up dialog or toast is present
 * before it is inspected. In the long-press options, entries 0 to 5 open, share, export, select,
 * rename and delete a file. dialog and click are static so ShareScreensTest can reuse them.
 */
package com.cyratia.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.radar.AppStart;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest {

	File home = new File(RuntimeEnvironment.getApplication().getFilesDir(), "home");

	/** The explorer on home: a.txt, b.qqq, sub/ (with inner/). */
	FileExplorerActivity start(boolean writable) throws Exception {
		// mkdirs builds sub and inner in one call. The two files are rewritten on each start.
		new File(home, "sub/inner").mkdirs();
		Files.writeString(new File(home, "a.txt").toPath(), "hello");
		Files.writeString(new File(home, "b.qqq").toPath(), "x");
		// The writable extra decides whether changing options are offered.
		return Robolectric.buildActivity(FileExplorerActivity.class, new Intent().putExtra("dir_path", home.getPath()).putExtra("writable", writable)).setup().get();
	}

	static AlertDialog dialog() throws Exception {
		// A zero-second runUntil still runs one 100 ms looper step, showing any dialog or toast a
		// click posted.
		AppStart.runUntil(() -> true, 0);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void click(int button) throws Exception {
		dialog().getButton(button).performClick();
		// Flushes again so a dialog or toast raised by the button is ready for the next step.
		dialog();
	}

	/** Long-presses a row and picks an entry of its options. */
	static void option(FileExplorerActivity explorer, int row, int entry) throws Exception {
		// Calls the listener directly with a null view, using row as both position and id.
		explorer.listView.getOnItemLongClickListener().onItemLongClick(explorer.listView, null, row, row);
		shadowOf(dialog()).clickOnItem(entry);
	}

	static void press(FileExplorerActivity explorer, int button) {
		// The nav buttons sit in the first child of the list's parent. In these tests, 0 goes up
		// one folder, 1 returns home from two levels down, and 2 returns the current folder as the
		// result.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) explorer.listView.getParent()).getChildAt(0);
		// A real down and up touch pair is sent instead of performClick, so the buttons must react
		// to touch events.
		buttons.getChildAt(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		buttons.getChildAt(button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	static String row(FileExplorerActivity explorer, int row) {
		return ((TextView) explorer.listView.getAdapter().getView(row, null, explorer.listView)).getText().toString();
	}

	@Test
	public void browseAndNavButtons() throws Exception {
		FileExplorerActivity explorer = start(true);
		// Folders are shown with a trailing slash.
		assertEquals("a.txt b.qqq sub/", row(explorer, 0) + " " + row(explorer, 1) + " " + row(explorer, 2));
		explorer.listView.performItemClick(null, 2, 2);
		assertEquals(new File(home, "sub"), explorer.currentDir);
		press(explorer, 0);
		assertEquals(home, explorer.currentDir);
		explorer.listView.performItemClick(null, 2, 2);
		// Inside sub, row 0 is inner.
		explorer.listView.performItemClick(null, 0, 0);
		assertEquals("inner", explorer.currentDir.getName());
		press(explorer, 1);
		assertEquals(home, explorer.currentDir);
		explorer.listView.performItemClick(null, 0, 0);
		// A plain click on a file row starts a view intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(explorer).getNextStartedActivity().getAction());
		press(explorer, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(explorer).getResultCode());
		assertEquals(home.getPath(), shadowOf(explorer).getResultIntent().getStringExtra("dir_path"));
	}

	@Test
	public void openShareExportAndSelectAFile() throws Exception {
		FileExplorerActivity explorer = start(true);
		option(explorer, 0, 0);
		Intent open = shadowOf(explorer).getNextStartedActivity();
		assertEquals("text/plain", open.getType());
		// Reading the stream shows the open URI serves the file's bytes.
		assertEquals("hello", new String(explorer.getContentResolver().openInputStream(open.getData()).readAllBytes()));
		option(explorer, 0, 1);
		// Share goes out as a chooser whose wrapped intent streams the same URI as open.
		Intent share = shadowOf(explorer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(open.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
		option(explorer, 0, 2);
		ShadowActivity.IntentForResult export = shadowOf(explorer).getNextStartedActivityForResult();
		assertEquals(999, export.requestCode);
		File document = new File(explorer.getCacheDir(), "document");
		// A file URI as the picked document lets the test read the exported bytes back.
		shadowOf(explorer).receiveResult(export.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
		assertEquals("hello", Files.readString(document.toPath()));
		option(explorer, 0, 3);
		// Select returns both the file's absolute path and the folder.
		assertEquals(new File(home, "a.txt").getAbsolutePath(), shadowOf(explorer).getResultIntent().getStringExtra("file_path"));
		assertEquals(home.getPath(), shadowOf(explorer).getResultIntent().getStringExtra("dir_path"));
	}

	@Test
	public void renameAndDeleteAFileAndAFolder() throws Exception {
		FileExplorerActivity explorer = start(true);
		option(explorer, 0, 4);
		((EditText) shadowOf(dialog()).getView()).setText("b.qqq");
		// Renaming onto the existing b.qqq fails and leaves its content "x".
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("x", Files.readString(new File(home, "b.qqq").toPath()));
		assertEquals("Rename Failed", ShadowToast.getTextOfLatestToast());
		option(explorer, 0, 4);
		((EditText) shadowOf(dialog()).getView()).setText("c.txt");
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("hello", Files.readString(new File(home, "c.txt").toPath()));
		// Rows now read b.qqq, c.txt, sub/, so the renamed file is row 1.
		assertEquals("c.txt", row(explorer, 1));
		option(explorer, 1, 5);
		click(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(home, "c.txt").exists());
		// After the delete, row 1 is sub/. Entry 2 on a folder, once confirmed, deletes it with
		// inner.
		option(explorer, 1, 2);
		click(DialogInterface.BUTTON_POSITIVE);
		// The folder delete finishes later, so the test waits for the list to shrink to one row.
		AppStart.runUntil(() -> explorer.listView.getCount() == 1, 5);
		assertFalse(new File(home, "sub").exists());
		assertEquals(1, explorer.listView.getCount());
	}

	@Test
	public void readOnlyShowsFourOptionsAndRefusesChanges() throws Exception {
		FileExplorerActivity explorer = start(false);
		explorer.listView.getOnItemLongClickListener().onItemLongClick(explorer.listView, null, 0, 0);
		// Read-only leaves four of the six entries.
		assertEquals(4, dialog().getListView().getAdapter().getCount());
		// Entry 5, delete, on a read-only explorer gives a toast instead of a confirmation.
		new FileOptionsListener(explorer, new File(home, "a.txt"), new dialogs.AppDialog(explorer), 0).onClick(null, 5);
		dialog();
		assertEquals("Read Only", ShadowToast.getTextOfLatestToast());
		File map = new File(home, "maps/m.txt");
		// A path under maps still gets the Delete confirmation in read-only mode.
		new FileOptionsListener(explorer, map, new dialogs.AppDialog(explorer), 0).onClick(null, 5);
		assertEquals("Delete", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void newTextFileIsWrittenButKeepsAnOldOne() throws Exception {
		FileExplorerActivity explorer = start(true);
		for (String text : new String[] {"typed", "again"}) {
			// Menu item 0 opens a dialog whose first field is the name and second the text.
			assertTrue(shadowOf(explorer).clickMenuItem(0));
			ViewGroup fields = (ViewGroup) shadowOf(dialog()).getView();
			((EditText) fields.getChildAt(0)).setText("new.txt");
			((EditText) fields.getChildAt(1)).setText(text);
			click(DialogInterface.BUTTON_POSITIVE);
		}
		// The second save with the same name is refused, so the first text stays.
		assertEquals("typed", Files.readString(new File(home, "new.txt").toPath()));
		assertEquals("Write Failed", ShadowToast.getTextOfLatestToast());
		assertEquals("new.txt", row(explorer, 2));
	}

	@Test
	public void unknownTypeOpensAsTextInTheViewer() throws Exception {
		FileExplorerActivity explorer = start(true);
		// b.qqq has an unknown extension, so open first asks; OK opens it in FileViewerActivity.
		option(explorer, 1, 0);
		assertEquals("Unknown Type of File", shadowOf(dialog()).getMessage());
		click(DialogInterface.BUTTON_POSITIVE);
		Intent viewer = shadowOf(explorer).getNextStartedActivity();
		assertEquals(FileViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(new File(home, "b.qqq").getPath(), viewer.getStringExtra("file_path"));
	}
}
