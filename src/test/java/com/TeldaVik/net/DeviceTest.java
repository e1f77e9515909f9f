/*
 * Robolectric tests of newlobby's device helpers: clipboard, install id, launching or downloading
 * another app, photos from camera or gallery, album refresh, head image saving and scaling, and
 * the spreader call. Before each test, launch() clears GameNative's record and runs a lobby
 * through setup(), so the static helpers have a running activity and the test reads only its own
 * native calls, recorded as strings such as "getSpreaderJNI[2, ]".
 */
package com.TeldaVik.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import stubs.DeviceApps;
import stubs.GameNative;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	newlobby lobby;
	/**
	 * 100x60 so that scaling gives easy numbers: at 0.5 it becomes 50x30.
	 */
	Bitmap picture = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);

	@Before
	public void launch() {
		GameNative.reset();
		lobby = Robolectric.buildActivity(newlobby.class).setup().get();
	}

	/**
	 * Idling the main looper first lets work posted to the UI thread run, so any activity it
	 * starts is recorded before the read; the result is null when nothing started.
	 */
	static Intent started() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void copyTextPutsItOnTheClipboardAndToasts() {
		newlobby.copyText("邀请码 8848");
		// The clipboard and the toast are checked only after work posted to the main looper has
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clip = (ClipboardManager) lobby.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("邀请码 8848", clip.getPrimaryClip().getItemAt(0).getText());
		assertEquals("内容复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uuidIsTheSameEachTime() {
		String id = newlobby.GetUUIDStrJIN();
		assertFalse(id.isEmpty());
		// A second call must give back the same id, not a new one.
		assertEquals(id, newlobby.GetUUIDStrJIN());
	}

	@Test
	public void checkAppInstallAndStartAppFollowWhetherTheAppIsThere() throws Exception {
		// 0 means the package is missing, and StartApp then opens the download URL as the intent's
		// data.
		assertEquals(0, newlobby.CheckAppInstall("com.example.club"));
		newlobby.StartApp("com.example.club", "https://example.com/club.apk", "a", "b", "c");
		assertEquals(Uri.parse("https://example.com/club.apk"), started().getData());

		// DeviceApps gives the package a launcher activity named pkg + ".MainActivity", which
		// StartApp must start with the three strings as extras sp1, sp2 and sp3.
		DeviceApps.install("com.example.club");
		assertEquals(1, newlobby.CheckAppInstall("com.example.club"));
		newlobby.StartApp("com.example.club", "https://example.com/club.apk", "a", "b", "c");
		Intent intent = started();
		assertEquals("com.example.club.MainActivity", intent.getComponent().getClassName());
		assertEquals("a b c", intent.getStringExtra("sp1") + " " + intent.getStringExtra("sp2") + " " + intent.getStringExtra("sp3"));
	}

	@Test
	public void appIdIsThePackage() {
		assertEquals("com.TeldaVik.net", newlobby.GetAppID());
	}

	/**
	 * Writes the picture as a JPEG at quality 90 into the temp folder, so a gallery answer can
	 * point at a real image file.
	 */
	File save(String name) throws Exception {
		File file = folder.newFile(name);
		picture.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
		return file;
	}

	// Asks for a photo as the game does and answers as the camera or gallery would: the file the game is told of.
	File photo(int type, String action, Intent answer) {
		newlobby.GetPhoto(type, folder.getRoot() + "/photos/");
		Intent asked = started();
		assertEquals(action, asked.getAction());
		shadowOf(lobby).receiveResult(asked, Activity.RESULT_OK, answer);
		// The game is told a 14-digit name plus ".jpg"; the regex turns
		// "GetPhotoResult[12345678901234.jpg]" into "photos/12345678901234.jpg" under the temp
		// folder. remove(0) also consumes that call, so the list is empty again afterwards.
		return new File(folder.getRoot(), GameNative.calls.remove(0).replaceAll("GetPhotoResult\\[(\\d{14}\\.jpg)]", "photos/$1"));
	}

	@Test
	public void getPhotoSavesTheCameraOrGalleryPictureAndTellsTheGame() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The camera answer carries the bitmap itself in the "data" extra, while the gallery
		// answer below gives a file URI.
		assertTrue(photo(1, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", picture)).length() > 0);
		Intent picked = new Intent().setData(Uri.fromFile(save("picked.jpg")));
		assertTrue(photo(0, Intent.ACTION_GET_CONTENT, picked).length() > 0);
		// Once invalid image data is refused, neither a missing file nor a text file decodes, and
		// the empty list afterwards shows that neither one reached the game.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		for (File file : new File[] {new File(folder.getRoot(), "gone.jpg"), folder.newFile("notes.txt")}) {
			newlobby.GetPhoto(0, folder.getRoot() + "/photos/");
			shadowOf(lobby).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		}
		assertTrue(GameNative.calls.isEmpty());
	}

	@Test
	public void refreshAlbumInsertsAndScansThePicture() throws Exception {
		File file = save("shot.jpg");
		newlobby.refreshAlbum(file.getPath());
		// Exactly one content-resolver insert is expected, along with the file's absolute path
		// among the paths given to the media scanner.
		assertEquals(1, shadowOf(lobby.getContentResolver()).getInsertStatements().size());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
	}

	@Test
	public void getBitmapSavesTheHeadImageAndZoomImgScales() {
		// getBitmap writes into the folder set here, under the fixed name wxheadimage.jpg.
		newlobby.setStoragePath(folder.getRoot() + "/head/");
		lobby.getBitmap(picture);
		assertTrue(new File(folder.getRoot(), "head/wxheadimage.jpg").length() > 0);
		// Both sides scale by the factor: 100x60 at 0.5 gives 50x30.
		Bitmap half = newlobby.zoomImg(picture, 0.5f);
		assertEquals(50, half.getWidth());
		assertEquals(30, half.getHeight());
	}

	@Test
	public void getSpreaderTellsTheGameTheTypeAndJid() {
		newlobby.getSpreader(2);
		// The jid comes through empty, so Arrays.toString renders the arguments as "[2, ]".
		assertEquals("[getSpreaderJNI[2, ]]", GameNative.calls.toString());
	}
}
