/*
 * Opens the map detail screen for an electronic-fence message. It reads the fence fields from the
 * launching intent's data URI, marks that fence as read through ElectronicFenceDao, and then
 * starts the Baidu or Gaode vehicle detail activity chosen by the saved map type. When that detail
 * screen returns, onActivityResult starts MainActivity. onCreate runs the whole flow once, and
 * onNewIntent only replaces the stored intent.
 */
package com.zennolix.forklift.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.zennolix.forklift.activity.MainActivity;
import com.zennolix.forklift.dao.ElectronicFenceDao;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.util.AppPreferences;

/**
 * 消息页打开电子围栏消息跳转地图
 */

public class MessageMapJumpActivity extends Activity {

    /**
     * This runs for any request code and result, including request 6 from the detail screen, and
     * each time it starts MainActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Intent intentNew = new Intent(MessageMapJumpActivity.this, MainActivity.class);
        startActivity(intentNew);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        openFenceFromIntent();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After this, getIntent returns the new intent.
        setIntent(intent);
    }

    private void openFenceFromIntent() {
         // With no data URI, nothing is marked read and no screen is started. The activity has no
         // layout of its own, so it shows nothing.
         Uri uri = getIntent().getData();
        if (uri != null) {


            ElectronicFence electronicFence = new ElectronicFence();

            if (uri != null) {
                //通过URI获取所需参数
                int id = Integer.parseInt(uri.getQueryParameter("id"));
                String plate_number = uri.getQueryParameter("plateNumber");
                String forklift_id =  uri.getQueryParameter("forkliftId");
                String box_id = uri.getQueryParameter("boxId");
                String stringLatitude = uri.getQueryParameter("latitude");
                String stringLongitude =uri.getQueryParameter("longitude");


                // Like id above, latitude and longitude must be numeric. A missing value makes
                // parseDouble throw before anything is saved. The plate number, forklift id and
                // box id may be null.
                Double latitude = Double.parseDouble(stringLatitude);
                Double longitude = Double.parseDouble(stringLongitude);

                electronicFence.setId(id);
                electronicFence.setBoxId(box_id);
                electronicFence.setForkliftId(forklift_id);
                electronicFence.setLatitude(latitude);
                electronicFence.setLongitude(longitude);
                electronicFence.setPlateNumber(plate_number);
                // The out date is the time this screen handled the message, not a value taken from
                // the URI.
                electronicFence.setOutDate(System.currentTimeMillis());
                electronicFence.setRead(true);
                // The fence is flagged read before it is passed to the DAO with its id. The same
                // object is then sent to the detail screen under the key uriContext.
                ElectronicFenceDao.getInstance().markReadById(id, electronicFence);


            }
            // Map type 2 opens the Baidu detail screen and 1 the Gaode one. With any other type
            // nothing is launched. Request code 6 brings the result back to onActivityResult.
            int mapType = AppPreferences.getInstance().getMapType();
            if (mapType == 2 || mapType == 1) {
                Intent intentDetail = new Intent(MessageMapJumpActivity.this,
                        mapType == 2 ? VehicleControlDetailBaiduActivity.class : VehicleControlDetailActivity.class);

                Bundle bundle = new Bundle();

                bundle.putSerializable("uriContext", electronicFence);
                bundle.putBoolean("is_notification_message", true);
                intentDetail.putExtras(bundle);
                startActivityForResult(intentDetail, 6);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
