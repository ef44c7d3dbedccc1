/*
 * Shows one vehicle's record on a detail screen: onCreate inflates the layout, binds the view
 * fields through VehicleRecordDetailActivity_ViewBinding, then initView reads a VehicleBaseRecord
 * from the launching intent's "detail" extra and writes each value into its view. The record's
 * type decides which rows are visible. Status codes are mapped to localized labels, and some of
 * those labels also turn the text white. Nothing is populated unless the extra is present, so
 * callers must put the serializable record under that key.
 */
package com.zennolix.forklift.activity.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.model.VehicleBaseRecord;
import com.zennolix.forklift.util.TimeFormatter;

/**
 * Read-only screen: it holds no state besides the bound views, and the shown code only reads from
 * the record.
 */
public class VehicleRecordDetailActivity extends BackActivity {

    /**
     * The view fields below are assigned by the binding constructor, so they stay null until
     * ButterKnife.bind runs in onCreate.
     */
    TextView plateNumber;
    TextView brand;
    TextView model;
    /**
     * The LinearLayout fields are row containers whose visibility initView toggles by vehicle
     * type; the matching TextView fields hold the values.
     */
    LinearLayout plateNumberType;
    TextView plateNumberTypeTV;
    LinearLayout vehicleSpecificData;

    LinearLayout frameNumber;
    TextView frameNumberTV;
    TextView propulsionTypeTV;
    TextView rotationTypeTV;
    LinearLayout prescribedVolume;
    TextView prescribedVolumeTV;

    LinearLayout loadContainer;
    TextView loadTV;

    TextView machineCode;

    LinearLayout vehicleCode;

    TextView company;
    TextView department;
    TextView loadWeight;
    TextView liftHeight;
    TextView batteryBrand;
    TextView batteryModel;
    TextView frontWheel;
    TextView backWheel;
    TextView accessory;

    TextView yearCheckStatus;
    TextView maintainStatus;
    TextView repairStatus;
    TextView maintainInterval;
    TextView maintainTwoInterval;

    TextView assetCode;
    TextView currentHour;
    TextView totalHour;
    TextView faultCount;
    TextView useDate;
    TextView checkDate;

    TextView boxId;

    TextView supplier;

    TextView serviceProvider;
    TextView totalTime;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_record_detail);
        // Binding must come after setContentView, because views are looked up in the inflated
        // layout. It must also come before initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();

        // A missing or null extra skips all population, leaving the layout's default texts and
        // visibility.
        VehicleBaseRecord record = (VehicleBaseRecord) getIntent().getSerializableExtra("detail");
        if (record != null) {
            // The title bar is recolored and titled only when a record is present.
            findViewById(R.id.title_bar).setBackground(getResources().getDrawable(R.color.title_bar_bg));
            setTextIfNotEmpty(mTitleTV, getString(R.string.detail));
            setTextIfNotEmpty(plateNumber, record.getPlateNumber());
            setTextIfNotEmpty(brand, record.getBrand());
            setTextIfNotEmpty(model, record.getModel());

            setTextIfNotEmpty(machineCode, record.getMachineCode());
            setTextIfNotEmpty(company, record.getTopOfficeName());
            setTextIfNotEmpty(department, record.getOfficeName());
            // Units are appended by string concatenation before the call, so the text passed is
            // never empty even when the value itself is an empty string.
            setTextIfNotEmpty(loadWeight, record.getLoadWeight() + " KG");
            setTextIfNotEmpty(liftHeight, record.getLiftHeight() + " MM");
            setTextIfNotEmpty(batteryBrand, record.getBatteryBrand());
            setTextIfNotEmpty(batteryModel, record.getBatteryModel());
            setTextIfNotEmpty(frontWheel, record.getFrontWheel());
            setTextIfNotEmpty(backWheel, record.getBackWheel());
            setTextIfNotEmpty(accessory, record.getAccessory());

            // totalTime is left untouched when the record has no total, whereas totalHour below
            // shows a zero duration for the same case.
            if (record.getTotalTime() != null) {
                setTextIfNotEmpty(totalTime, TimeFormatter.formatDurationLocalized(this,record.getTotalTime()));
            }


            // Type "1" only fills the frame number. Type "2" swaps the row set: it shows rated
            // volume, rated load and plate type, and hides the vehicle-specific, frame number and
            // vehicle code rows. Any other or null type keeps the layout's default visibility.
            if(record.getType() != null){
                if(record.getType().equals("1")) {
                    setTextIfNotEmpty(frameNumberTV, record.getFrameNumber());
                }else if(record.getType().equals("2")){

                    prescribedVolume.setVisibility(View.VISIBLE);
                    loadContainer.setVisibility(View.VISIBLE);
                    plateNumberType.setVisibility(View.VISIBLE);

                    vehicleSpecificData.setVisibility(View.GONE);
                    frameNumber.setVisibility(View.GONE);
                    vehicleCode.setVisibility(View.GONE);

                    setTextIfNotEmpty(prescribedVolumeTV, record.getRatedVolume());
                    setTextIfNotEmpty(loadTV, record.getRatedLoad());
                    setTextIfNotEmpty(plateNumberTypeTV,record.getLicensePlatetype());
                }
            }

            // Power and rotation types are written for every record, whatever its type.
            setTextIfNotEmpty(propulsionTypeTV,record.getPowerType());
            setTextIfNotEmpty(rotationTypeTV,record.getRotationType());



            // Each status accepts either a numeric code or an already localized label. Here "1" or
            // the check_unpass label becomes yes. Anything else, null included, becomes no and
            // turns the text white.
            String yearCheckSt = record.getYearCheckStatus();
            if (getString(R.string.check_unpass).equals(yearCheckSt) || "1".equals(yearCheckSt)) {
                yearCheckSt = getString(R.string.yes);
            } else {
                yearCheckSt = getString(R.string.no);
                yearCheckStatus.setTextColor(getResources().getColor(R.color.white));
            }
            setTextIfNotEmpty(yearCheckStatus, yearCheckSt);

            // Codes map 0 to normal, 1 to soon and 2 to maintaining; for example, "2" yields the
            // maintaining label and white text. Unrecognized values and null fall through to the
            // check_unpass label.
            String maintainSt = record.getMaintainStatus();
            if (getString(R.string.check_unpass).equals(maintainSt) || "0".equals(maintainSt)) {
                maintainSt = getString(R.string.maintain_normal);
            } else if (getString(R.string.maintain_soon).equals(maintainSt) || "1".equals(maintainSt)) {
                maintainSt = getString(R.string.maintain_soon);
            } else if (getString(R.string.maintaining).equals(maintainSt) || "2".equals(maintainSt)) {
                maintainSt = getString(R.string.maintaining);
                maintainStatus.setTextColor(getResources().getColor(R.color.white));
            } else {
                maintainSt = getString(R.string.check_unpass);
            }
            setTextIfNotEmpty(maintainStatus, maintainSt);

            // Only "1" or the check_unpass label keep the check_unpass text. Anything else, null
            // included, shows device_ok in white.
            String repairSt = record.getFaultStatus();
            if (getString(R.string.check_unpass).equals(repairSt) || "1".equals(repairSt)) {
                repairSt = getString(R.string.check_unpass);
            } else {
                repairSt = getString(R.string.device_ok);
                repairStatus.setTextColor(getResources().getColor(R.color.white));
            }
            setTextIfNotEmpty(repairStatus, repairSt);

            setTextIfNotEmpty(maintainInterval, record.getMaintainInterval() + getString(R.string.hour));
            // A null second interval shows a bare "0" without the hour suffix. The first interval
            // always gets the suffix.
            setTextIfNotEmpty(maintainTwoInterval, record.getMaintainTwoInterval() != null ? (record.getMaintainTwoInterval() + getString(R.string.hour)) : "0");
            setTextIfNotEmpty(assetCode, record.getAssetCode());

            // Null hour values are replaced by 0, so the formatter always receives a number.
            setTextIfNotEmpty(currentHour, TimeFormatter.formatDurationLocalized(this,record.getCurrentHour() == null ? 0 : record.getCurrentHour()));
            setTextIfNotEmpty(totalHour, TimeFormatter.formatDurationLocalized(this,record.getTotalTime() != null ? record.getTotalTime() : 0));

            // A localized count word is appended; for example, a count of 3 shows 3 followed by
            // the times string.
            setTextIfNotEmpty(faultCount, record.getFaultCount() + getString(R.string.times));
            setTextIfNotEmpty(useDate, TimeFormatter.formatDate(record.getUseDate()));

            setTextIfNotEmpty(checkDate, TimeFormatter.formatDate(record.getCheckDate()));

            setTextIfNotEmpty(boxId, record.getBoxId());
            setTextIfNotEmpty(supplier, record.getSupplierName());
            setTextIfNotEmpty(serviceProvider, record.getServiceName());
        }

    }
}
