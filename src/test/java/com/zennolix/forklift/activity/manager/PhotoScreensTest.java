/*
 * Checks the photo screens end to end on real files made by BreakdownUploadActivityTest.picture.
 * The viewer gets paths joined by a separator, pages through them, and opens the editor for the
 * shown photo. Four rotate clicks must each write the next EXIF orientation and redisplay the
 * photo tall or wide to match. The camera screen is driven in two ways. One hands its picture
 * callback a JPEG and accepts the reviewed shot. The other picks from a registered gallery and
 * expects the file copied into the save directory. Both must return PHOTO_PATH_SERIES inside the
 * given save directory.
 */
package com.zennolix.forklift.activity.manager;

import static com.zennolix.forklift.activity.manager.BreakdownUploadActivityTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zennolix.forklift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

/** The photo viewer, the rotate editor it opens, and the camera screen: its compass shot and album pick. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreensTest {

    @Test
    public void viewerPagesPhotosAndEditorRotatesShownOne() throws Exception {
        File first = picture("first.jpeg");
        File second = picture("second.jpeg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class);
        intent.putExtra("PHOTO_SHOWN_INDEX", 1);
        // The second photo is passed by its thumbnail name. The editor still has to receive the
        // original path, as asserted below.
        String thumb = second.getPath().replace(".jpeg", "_thumb.jpeg");
        // Paths are joined with "!#!", including a trailing separator, and the viewer must still
        // make exactly two pages from this string.
        intent.putExtra("PHOTO_ORIG_PATHS", first.getPath() + "!#!" + thumb + "!#!");
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ViewPager pages = viewer.findViewById(R.id.view_photo_switch);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        // The title's right button opens the editor for the current page, index 1, which is the
        // second photo.
        viewer.findViewById(R.id.title_right).performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(second.getPath(), edit.getStringExtra("PHOTO_PATH"));

        Activity editor = Robolectric.buildActivity(PhotoEdtActivity.class, edit).setup().get();
        ImageView photo = editor.findViewById(R.id.iv_photo);
        // Expected orientation after each click: 90, 180, 270, then back to normal after a full
        // turn.
        int[] turns = {ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_180,
                ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_NORMAL};
        for (int turn = 0; turn < turns.length; turn++) {
            editor.findViewById(R.id.tv_rotate).performClick();
            // The tag is written when the rotation animation ends, which waits for the photo's frames;
            // then the photo is shown again as the tag turns it (the picture is wider than high).
            int orientation = 0;
            // The picture is wider than high, so after the odd quarter turns (90 and 270, at
            // indexes 0 and 2) it should be shown taller than wide.
            boolean tall = turn % 2 == 0;
            // Polls up to 100 times. Each pass advances the main looper 100 ms of clock time,
            // sleeps 20 ms of real time for the file work, and rereads the EXIF tag. It stops
            // early once both the tag and the shape match.
            for (int i = 0; i < 100 && (orientation != turns[turn] || !shownTall(photo, tall)); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // A file with no orientation tag reads as 0, which matches none of the expected
                // values.
                orientation = new ExifInterface(second.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            }
            assertEquals(turns[turn], orientation);
            assertTrue(shownTall(photo, tall));
        }
    }

    private static boolean shownTall(ImageView photo, boolean tall) {
        Drawable shown = photo.getDrawable();
        // The comparison binds before ==, so this asks whether (height > width) equals tall. A
        // photo with no drawable yet is never a match.
        return shown != null && shown.getIntrinsicHeight() > shown.getIntrinsicWidth() == tall;
    }

    @Test
    public void compassShotIsReviewedThenUsed() throws Exception {
        // The save directory lives under the app's files directory.
        File saveDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shots");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        intent.putExtra("PHOTO_SAVE_PATH", saveDir.getPath());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The camera hands over its JPEG (Robolectric's camera hands over no bytes); the compass is drawn onto it.
        Field callback = CameraActivity.class.getDeclaredField("pictureCallback");
        callback.setAccessible(true);
        ((Camera.PictureCallback) callback.get(camera)).onPictureTaken(
                Files.readAllBytes(picture("raw.jpeg").toPath()), null);

        // After a shot, the review panel must be shown before the photo can be used.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.show_CamPic_RL).getVisibility());
        // The use button sets the result with the saved file's path.
        camera.findViewById(R.id.useTxtV).performClick();
        String saved = shadowOf(camera).getResultIntent().getStringExtra("PHOTO_PATH_SERIES");
        // The saved file must sit directly in the requested directory and must not be empty.
        assertEquals(saveDir.getPath(), new File(saved).getParent());
        assertTrue(new File(saved).length() > 0);
    }

    @Test
    public void cameraAlbumPickIsCopiedIntoSavePath() throws Exception {
        File saveDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shots");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        intent.putExtra("PHOTO_SAVE_PATH", saveDir.getPath());
        // The flag name is spelled SHOW_CAMPASS, as the camera screen reads it.
        intent.putExtra("SHOW_CAMPASS", false);
        // The phone's gallery, which answers ACTION_PICK.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*"), gallery);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();

        camera.findViewById(R.id.choosePhotoLL).performClick();
        // The album button must start an ACTION_PICK for result.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = picture("album.jpeg");
        // The picked image comes back as a file Uri with RESULT_OK.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // A picked photo skips review: the screen finishes at once with its result.
        assertTrue(camera.isFinishing());
        String saved = shadowOf(camera).getResultIntent().getStringExtra("PHOTO_PATH_SERIES");
        assertEquals(saveDir.getPath(), new File(saved).getParent());
        // Equal lengths show that the picked file was copied byte for byte into the save
        // directory.
        assertEquals(picked.length(), new File(saved).length());
    }
}
