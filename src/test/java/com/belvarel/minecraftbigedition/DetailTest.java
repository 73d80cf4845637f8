/*
 * Drives the mod, map and skin detail screens. Each screen is opened with key and id extras, and
 * shared helpers tap its like, share and download controls and check the results. Likes are read
 * back from the app's private files named Mods, Maps or Skins, which hold newline-separated ids.
 * Downloads are expected at fixed external-storage paths, which the @After method deletes. It also
 * resets the default locale and clears the firebase.storage property. Further tests cover the
 * localized description, the permission round trip and a failing download.
 */
package com.belvarel.minecraftbigedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvarel.minecraftbigedition.Activities.ShowMapsActivity;
import com.belvarel.minecraftbigedition.Activities.ShowModActivity;
import com.belvarel.minecraftbigedition.Activities.ShowSkinsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

/**
 * The detail screens write into their fixed folders; each test removes what it wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Paths the download button is expected to create; removeWhatWasWritten deletes them after
     * each test.
     */
    private static final File ZOO = new File("/storage/emulated/0/Minecraft/Mods/zoo.mcaddon");
    private static final File CITY = new File("/storage/emulated/0/Minecraft/Maps/city.mcworld");
    private static final File KNIGHT = new File("/storage/emulated/0/DCIM/knight.png");
    private final Locale locale = Locale.getDefault();

    @After
    public void removeWhatWasWritten() {
        for (File file : new File[]{ZOO, CITY, KNIGHT}) {
            // Climbs from the file toward the root. It passes over paths that do not exist,
            // deletes those that do, and stops at the first one delete refuses, such as a folder
            // still holding other files. After a mod download this removes zoo.mcaddon, then Mods
            // and Minecraft if they became empty.
            for (File f = file; f != null && (!f.exists() || f.delete()); f = f.getParentFile()) { }
        }
        // Resetting these keeps a locale or storage property set by one test from leaking into the
        // next test in the same JVM.
        Locale.setDefault(locale);
        System.clearProperty("firebase.storage");
    }

    private <T extends Activity> T open(Class<T> screen, String key, String id) {
        // Ui.settle lets work the screen posted to the main looper run before the test reads its
        // views.
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("key", key).putExtra("id", id)).setup().get();
        Ui.settle();
        return activity;
    }

    private String liked(String file) throws IOException {
        // Reads the whole likes file as UTF-8 text. Callers compare it exactly, so expected values
        // include the newline separators.
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), file).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Expects one tap to show the like drawable and change the file from before to after, and a
     * second tap to restore both. In the mod test "m2" becomes "m2\nm1" and back; in the map test
     * "" becomes "p1", with no leading newline.
     */
    private void likeAndUnlike(Activity activity, int likeId, String file, String before, String after) throws IOException {
        ImageView like = activity.findViewById(likeId);
        like.performClick();
        assertEquals(R.drawable.like, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals(after, liked(file));
        like.performClick();
        assertEquals(R.drawable.unlike, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals(before, liked(file));
    }

    private void share(Activity activity, int shareId, String link) {
        activity.findViewById(shareId).performClick();
        // The chooser's wrapped EXTRA_INTENT must carry the item's web link as text, the same link
        // shape that DeepLinkTest opens.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    private void downloadAndInstall(Activity activity, int buttonId, File target) {
        // Permissions are granted first so that the tap downloads instead of asking. The button
        // must read Download before the tap and Install once the file exists.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Button download = activity.findViewById(buttonId);
        assertEquals("Download", download.getText());
        download.performClick();
        Ui.settle();
        assertTrue(target.exists());
        assertEquals("Install", download.getText());
        // The second tap must hand the file on as a VIEW intent of type application/minecraft. It
        // must use a content URI and grant read permission on it.
        download.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/minecraft", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void modShowsLikesSharesDownloadsAndInstalls() throws IOException {
        // Seeding another id first proves that liking m1 appends after existing entries instead of
        // replacing them.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("Mods", Context.MODE_PRIVATE)) {
            out.write("m2".getBytes(StandardCharsets.UTF_8));
        }
        ShowModActivity activity = open(ShowModActivity.class, "animals", "m1");
        assertTrue(Ui.texts(activity).containsAll(List.of("Zoo Animals", "Adds zoo animals.")));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager_mods_images)).getAdapter().getCount());
        likeAndUnlike(activity, R.id.im_show_mod_like, "Mods", "m2", "m2\nm1");
        share(activity, R.id.share_mod, "http://www.example.com/mods/animals/m1");
        downloadAndInstall(activity, R.id.btn_download_mod, ZOO);
    }

    @Test
    public void mapShowsLikesSharesDownloadsAndInstalls() throws IOException {
        ShowMapsActivity activity = open(ShowMapsActivity.class, "city", "p1");
        assertTrue(Ui.texts(activity).containsAll(List.of("Big City", "A city to explore.")));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager_maps_images)).getAdapter().getCount());
        likeAndUnlike(activity, R.id.im_show_map_like, "Maps", "", "p1");
        share(activity, R.id.share_map, "http://www.example.com/maps/city/p1");
        downloadAndInstall(activity, R.id.btn_download_map, CITY);
    }

    @Test
    public void skinLikesSharesDownloadsAndInstalls() throws IOException {
        ShowSkinsActivity activity = open(ShowSkinsActivity.class, "boys", "s1");
        likeAndUnlike(activity, R.id.im_show_skin_like, "Skins", "", "s1");
        share(activity, R.id.share_skin, "http://www.example.com/skins/boys/s1");
        downloadAndInstall(activity, R.id.btn_download_skin, KNIGHT);
    }

    @Test
    public void theDescriptionIsInTheDeviceLanguageElseEnglish() {
        // With Russian as the default, the Russian text is expected. German has no text of its own
        // and is expected to fall back to English.
        Locale.setDefault(new Locale("ru"));
        TextView description = open(ShowMapsActivity.class, "city", "p1").findViewById(R.id.tv_show_map_des);
        assertEquals("Большой город.", description.getText().toString());
        Locale.setDefault(Locale.GERMAN);
        description = open(ShowMapsActivity.class, "city", "p1").findViewById(R.id.tv_show_map_des);
        assertEquals("A city to explore.", description.getText().toString());
    }

    @Test
    public void withoutPermissionTheDownloadWaitsForTheGrant() {
        ShowModActivity activity = open(ShowModActivity.class, "animals", "m1");
        activity.findViewById(R.id.btn_download_mod).performClick();
        // A tap without a grant must request WRITE_EXTERNAL_STORAGE with code 10 and write
        // nothing. Passing back that code with result 0, which is
        // PackageManager.PERMISSION_GRANTED, must then complete the download.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(ZOO.exists());
        activity.onRequestPermissionsResult(10, request.requestedPermissions, new int[]{0});
        Ui.settle();
        assertTrue(ZOO.exists());
    }

    @Test
    public void aMissingStoredFileLeavesTheDownloadUndone() {
        // With firebase.storage pointing at target/no-such-storage, the download is expected to
        // fail. A toast must say so, the button must stay on Download, no file may appear, and the
        // latest dialog must no longer be showing.
        System.setProperty("firebase.storage", "target/no-such-storage");
        ShowModActivity activity = open(ShowModActivity.class, "animals", "m1");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Button download = activity.findViewById(R.id.btn_download_mod);
        download.performClick();
        Ui.settle();
        assertEquals("Download Incompleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Download", download.getText());
        assertFalse(ZOO.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShowSkinsActivity skin = open(ShowSkinsActivity.class, "boys", "s1");
        skin.findViewById(R.id.btn_download_skin).performClick();
        Ui.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(KNIGHT.exists());
    }
}
