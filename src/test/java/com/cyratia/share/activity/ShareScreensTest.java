/*
 * Starts each screen with Robolectric and reaches its widgets through activity fields and child
 * indices. It reuses FileExplorerActivityTest.dialog and click to flush the looper and answer
 * dialogs. Viewer tests write log.txt, open it, then filter, search or tap lines and check
 * lineCount, lines and selectedLine. The picker and web view tests feed input and check the
 * returned colour, the loaded URLs, toasts and auth answers.
 */
package com.cyratia.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.radar.AppStart;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The text viewer, the colour picker and the web view. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

	/**
	 * Rewritten by each viewer call, so every test starts from its own text.
	 */
	File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log.txt");

	FileViewerActivity viewer(String text) throws Exception {
		Files.writeString(file.toPath(), text);
		FileViewerActivity viewer = Robolectric.buildActivity(FileViewerActivity.class, new Intent().putExtra("file_path", file.getPath())).setup().get();
		// One looper step lets work the viewer posts during start-up run before asserting.
		AppStart.runUntil(() -> true, 0);
		return viewer;
	}

	static void tapLine(FileViewerActivity viewer, int line) {
		viewer.adapter.getView(line, null, viewer.listView).performClick();
	}

	/** Types text into the open dialog's edit field and clicks the button. */
	static void answer(String text, int button) throws Exception {
		((EditText) shadowOf(FileExplorerActivityTest.dialog()).getView()).setText(text);
		FileExplorerActivityTest.click(button);
	}

	/** Opens the filter (0) or search (1) dialog from the menu, then clicks OK with text, or Reset. */
	static void menuDialog(FileViewerActivity viewer, int entry, String text) throws Exception {
		// In the bar holding positionView, child 3 opens the menu popup and child 2 jumps to the
		// top.
		ViewGroup bar = (ViewGroup) viewer.positionView.getParent();
		bar.getChildAt(3).performClick();
		((ViewGroup) viewer.menu.getContentView()).getChildAt(entry).performClick();
		// A null text picks the negative button, which acts as Reset.
		answer(text, text == null ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void viewTopAndTapToTheEndOfAGrownFile() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 100; i++) {
			text.append("line ").append(i).append('\n');
		}
		FileViewerActivity viewer = viewer(text.toString());
		assertEquals("line 5", ((TextView) viewer.adapter.getView(5, null, viewer.listView)).getText().toString());
		assertTrue(viewer.positionView.getText().toString(), viewer.positionView.getText().toString().endsWith(" / 100"));
		assertEquals("log.txt  790 bytes", viewer.infoView.getText().toString());
		// The file grows after it was opened; tapping a line then reloads it and scrolls to the
		// new last line, index 100.
		Files.writeString(file.toPath(), "line 100\n", StandardOpenOption.APPEND);
		tapLine(viewer, 0);
		AppStart.runUntil(() -> viewer.listView.getLastVisiblePosition() == 100, 5);
		assertEquals(101, viewer.lineCount);
		assertEquals(100, viewer.listView.getLastVisiblePosition());
		((ViewGroup) viewer.positionView.getParent()).getChildAt(2).performClick();
		AppStart.runUntil(() -> viewer.listView.getFirstVisiblePosition() == 0, 5);
		assertEquals(0, viewer.listView.getFirstVisiblePosition());
	}

	@Test
	public void filterAndReset() throws Exception {
		FileViewerActivity viewer = viewer("Alpha\nbeta\nALPHABET\ngamma\n");
		// The filter ignores case, keeping "Alpha" and "ALPHABET" in that order.
		menuDialog(viewer, 0, "alpha");
		assertEquals(2, viewer.lineCount);
		assertEquals("ALPHABET", viewer.lines[1]);
		menuDialog(viewer, 0, null);
		assertEquals(4, viewer.lineCount);
	}

	@Test
	public void searchFindsTheNextMatchWrapsAndResets() throws Exception {
		FileViewerActivity viewer = viewer("a\nfoo\nb\nFOO x\nc\n");
		menuDialog(viewer, 1, "Foo");
		assertEquals(1, viewer.selectedLine);
		tapLine(viewer, 0);
		assertEquals(3, viewer.selectedLine);
		tapLine(viewer, 0);
		assertEquals(1, viewer.selectedLine);
		menuDialog(viewer, 1, null);
		// Reset clears the selection to -1 and the search text to empty.
		assertEquals(-1, viewer.selectedLine);
		assertEquals("", viewer.searchText);
	}

	@Test
	public void pickACellOrAHexColourAndReturnIt() throws Exception {
		ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, new Intent().putExtra("color", 0xFF123456)).setup().get();
		assertEquals(0xFF123456, picker.colorView.getColor());
		// The 13th cell of the first row container inside the scroll view.
		View cell = ((ViewGroup) picker.scrollView.getChildAt(0)).getChildAt(12);
		cell.performClick();
		// Picking a cell scrolls the strip, so the test waits until scrollX is above 0.
		AppStart.runUntil(() -> picker.scrollView.getScrollX() > 0, 3);
		assertEquals(cell, picker.selectedView);
		assertEquals(((ColorDrawable) cell.getBackground()).getColor(), picker.colorView.getColor());
		assertTrue(picker.scrollView.getScrollX() > 0);
		// "00ff80" with OK sets 0xFF00FF80, adding full alpha. "nothex" with OK, and "123abc" with
		// Cancel, leave that colour unchanged.
		String[] entries = { "00ff80", "nothex", "123abc" };
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };
		for (int i = 0; i < 3; i++) {
			((ViewGroup) picker.scrollView.getParent()).getChildAt(0).performClick();
			answer(entries[i], buttons[i]);
			assertEquals(0xFF00FF80, picker.colorView.getColor());
		}
		picker.finish();
		// Finishing returns the current colour with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(0xFF00FF80, shadowOf(picker).getResultIntent().getIntExtra("color", 0));
	}

	@Test
	public void webViewLoadsKeepsLinksToastsErrorsAndAnswersAuthOnlyToItsHost() throws Exception {
		// The server answers this map path with a PNG, so the page load succeeds.
		String page = AppStart.stub() + "map/1/0/0.png";
		WebViewActivity1 activity = Robolectric.buildActivity(WebViewActivity1.class, new Intent().setData(Uri.parse(page)).putExtra("password", "secret")).setup().get();
		WebView view = activity.webView;
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		String link = AppStart.stub() + "map/1/1/0.png";
		// Links are taken over and loaded in the same view.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
		assertEquals(link, shadowOf(view).getLastLoadedUrl());
		// The error's description is toasted after one looper step, as "Error: " followed by the
		// text.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME", link);
		AppStart.runUntil(() -> true, 0);
		assertEquals("Error: net::ERR_NAME", ShadowToast.getTextOfLatestToast());
		shadowOf(view).getWebViewClient().onPageFinished(view, link);
		// The title becomes the finished page's URL.
		AppStart.runUntil(() -> link.equals(activity.getTitle().toString()), 5);
		assertEquals(link, activity.getTitle().toString());
		// A one-element array lets the anonymous handler record which answer it got.
		String[] answer = new String[1];
		HttpAuthHandler handler = new HttpAuthHandler() {
			@Override
			public void proceed(String user, String password) {
				answer[0] = user + ":" + password;
			}

			@Override
			public void cancel() {
				answer[0] = "cancel";
			}
		};
		// A host other than the page's is cancelled.
		shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, handler, "other.host", "");
		assertEquals("cancel", answer[0]);
		shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, handler, "127.0.0.1", "");
		assertEquals("root:secret", answer[0]);
	}
}
