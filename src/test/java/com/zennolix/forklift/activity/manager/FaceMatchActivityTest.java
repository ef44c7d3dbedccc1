/*
 * Tests starting a forklift by face: the list of forklifts that StartVehicleWithFaceActivity shows
 * and the FaceMatchActivity check that follows a tap. A shadow supplies the JPEG encoding of
 * camera frames, which Robolectric lacks, so the presenter can send a real picture to the face
 * service stub. matchFace builds one NV21 frame from a stored face photo and hands it to the
 * presenter's preview callback through reflection, since the Robolectric SurfaceView never opens
 * the camera itself. Each test signs in first, and the fixture server supplies the forklifts, the
 * access token and the match result.
 */
package com.zennolix.forklift.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.presenter.BaiduFaceMatch;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/** Starting a forklift by face: the list of forklifts, then the front camera's picture matched at the face service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FaceMatchActivityTest.GreyYuvImage.class)
public class FaceMatchActivityTest {

    /** The phone's JPEG encoder for camera frames, which Robolectric lacks: the frame's grey plane. */
    @Implements(YuvImage.class)
    public static class GreyYuvImage {
        /**
         * Robolectric injects the YuvImage being shadowed, so its size and bytes can be read.
         */
        @RealObject
        private YuvImage frame;

        /**
         * Only the first width times height bytes, the luma plane of an NV21 frame, are used;
         * colour, the rectangle and the frame's format are ignored. A 640 by 480 frame therefore
         * gives 307200 grey pixels, encoded at the given quality into the stream.
         */
        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
            // One ARGB pixel for each luma byte.
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            for (int i = 0; i < pixels.length; i++) {
                // The mask turns the signed byte back into 0 to 255, so the byte -1 becomes grey
                // 255.
                int grey = frame.getYuvData()[i] & 0xff;
                pixels[i] = Color.rgb(grey, grey, grey);
            }
            return Bitmap.createBitmap(pixels, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    @Before
    public void signIn() throws Exception {
        VehicleControlActivityTest.signIn();
    }

    /** The list row that shows this plate, or -1 while it isn't shown. */
    private static int rowOf(ListAdapter adapter, String plate) {
        // Positions are taken from the ListView's own adapter, so they can be passed straight to
        // performItemClick.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof VehicleCurrentRecord && plate.equals(((VehicleCurrentRecord) item).getPlateNumber())) {
                return i;
            }
        }
        // The plate is not in the list yet, for example before the server's rows arrive.
        return -1;
    }

    private void tapForklift(StartVehicleWithFaceActivity activity, String plate) {
        int row = rowOf(activity.mListView.getAdapter(), plate);
        // A plate that is not shown makes the tap do nothing, so the assertions that follow will
        // catch it.
        if (row >= 0) {
            // The first child view is passed only so the click listener gets a row view.
            activity.mListView.performItemClick(activity.mListView.getChildAt(0), row, row);
        }
    }

    @Test
    public void aStoppedForkliftOpensTheFaceCheckAndOthersAreRefused() throws Exception {
        // The activity loads the forklift list and a face service access token on its own; both
        // are awaited before tapping.
        StartVehicleWithFaceActivity activity = Robolectric.buildActivity(StartVehicleWithFaceActivity.class).setup().get();
        FleetServerFixture.await(() -> activity.mListView.getAdapter().getCount() > 3
                && !AppPreferences.getInstance().getBaiduAccessToken().isEmpty());
        // The first summary figure shows 3 for the fixture fleet.
        assertEquals("3", activity.mSummaryContent1.getText().toString());
        assertFalse(AppPreferences.getInstance().getBaiduAccessToken().isEmpty());

        // Forklift 1001 is refused with the first verify hint, while 1003 opens the face check
        // with its id in the FOKRLIFT_ID extra.
        tapForklift(activity, "苏E·C1001");
        assertEquals(activity.getString(R.string.start_vehicle_verify_hint1), ShadowToast.getTextOfLatestToast());
        tapForklift(activity, "苏E·C1003");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceMatchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("FOKRLIFT_ID"));

        // With the user's face image URL cleared, the tap is refused with the third hint and no
        // activity is started.
        SessionManager.getInstance().getUser().setFaceImageUrl("");
        tapForklift(activity, "苏E·C1003");
        assertEquals(activity.getString(R.string.start_vehicle_verify_hint3), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLevelThreeAlarmHighlightsTheSpeedFromTen() throws Exception {
        // One row is written for the manage endpoint from the template: %d becomes 1 and %02d
        // becomes 01, giving id 1 and plate 苏E·A01 with alarm 3 and rpm 12.
        Path own = FleetServerFixture.ownRows("vehicle/forklifts/app/manage", 1,
                "{\"id\":\"%d\",\"plateNumber\":\"苏E·A%02d\",\"alarm\":3,\"rpm\":12,\"type\":\"1\",\"runningStatus\":1}");
        // The extra rows file is deleted even when an assertion fails, so other tests see only the
        // normal fleet.
        try {
            StartVehicleWithFaceActivity activity = Robolectric.buildActivity(StartVehicleWithFaceActivity.class).setup().get();
            FleetServerFixture.await(() -> rowOf(activity.mListView.getAdapter(), "苏E·A01") >= 0);
            ListAdapter adapter = activity.mListView.getAdapter();
            // The row view is built from the adapter to read the colour of its speed text.
            TextView speed = adapter.getView(rowOf(adapter, "苏E·A01"), null, activity.mListView).findViewById(R.id.speed_view);
            assertEquals(activity.getColor(R.color.play_control_speed_at), speed.getCurrentTextColor());
        } finally {
            Files.delete(own);
        }
    }

    /**
     * Opens the face check and hands its presenter one camera frame (grey) of the given face.
     * Robolectric's SurfaceView has no surface, so the presenter gets the camera it would have opened.
     */
    private FaceMatchActivity matchFace(String face) throws Exception {
        // The token is refreshed and awaited because the face match request needs it.
        BaiduFaceMatch.refreshAccessToken();
        FleetServerFixture.await(() -> !AppPreferences.getInstance().getBaiduAccessToken().isEmpty());
        // Permissions are granted before the activity is created so it starts without asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceMatchActivity.class).putExtra("FOKRLIFT_ID", "1003");
        FaceMatchActivity activity = Robolectric.buildActivity(FaceMatchActivity.class, intent).setup().get();
        // The camera controller is private, so it is reached by reflection and given a camera
        // opened here.
        Object presenter = field(activity, "cameraController");
        Camera camera = Camera.open(0);
        set(presenter, "camera", camera);
        set(presenter, "faceMatchFinished", true);

        // The frame must have the preview size the presenter reads from the camera's parameters.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The face photos are read from the stub server's data folder, relative to the test's
        // working directory.
        byte[] jpeg = Files.readAllBytes(Paths.get("stubs/server/data/static/face/" + face));
        // Scaling to the preview size gives one picture pixel for each luma byte.
        Bitmap picture = Bitmap.createScaledBitmap(
                BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length), size.width, size.height, true);
        // NV21 keeps width times height luma bytes followed by half as many interleaved chroma
        // bytes: 640 by 480 needs 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is the neutral chroma value, so the frame stays grey; the luma part is overwritten
        // below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int pixel = picture.getPixel(x, y);
                // Integer luma from weights 299, 587 and 114 per thousand: white (255, 255, 255)
                // gives 255 and pure red (255, 0, 0) gives 76.
                nv21[y * size.width + x] = (byte) ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000);
            }
        }
        ((Camera.PreviewCallback) field(presenter, "previewCallback")).onPreviewFrame(nv21, camera);
        return activity;
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so the named field must be declared
     * there and not in a superclass.
     */
    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theUsersOwnFacePassesAndTheForkliftIsStarted() throws Exception {
        // The signed-in user's own face must pass: the activity finishes after showing the
        // uploading toast.
        FaceMatchActivity activity = matchFace("admin.jpg");
        FleetServerFixture.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.photo_uploading_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherFaceScoresBelowEightyAndIsRefused() throws Exception {
        // A different person's face is refused in the tips text, and the activity stays open for
        // another try.
        FaceMatchActivity activity = matchFace("driver.jpg");
        String refused = activity.getString(R.string.face_match_not_pass);
        FleetServerFixture.await(() -> refused.contentEquals(activity.mTips.getText()));
        assertEquals(refused, activity.mTips.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
