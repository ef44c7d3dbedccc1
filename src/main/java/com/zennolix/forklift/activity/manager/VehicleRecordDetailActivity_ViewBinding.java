/*
 * Connects VehicleRecordDetailActivity's view fields to the views of its inflated layout.
 * ButterKnife.bind locates this class from the activity's class name and calls the constructor.
 * The constructor first lets BackActivity_ViewBinding bind the inherited views and then assigns
 * each field by resource id. Every lookup is required, so the layout must contain each id with a
 * view of the named type.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

/**
 * Extends the parent binding, so one constructor call covers both the base screen's views and this
 * screen's views.
 */
public class VehicleRecordDetailActivity_ViewBinding extends BackActivity_ViewBinding {

  /**
   * As the annotation marks, this must run on the main thread because it touches views.
   */
  @UiThread
  public VehicleRecordDetailActivity_ViewBinding(VehicleRecordDetailActivity target,
      View source) {
    // The parent binding runs first and binds whatever the base activity declares before the
    // subclass fields are set.
    super(target, source);

    // Each call finds the view under source by id and casts it to the given class. A missing id or
    // a wrong type makes findRequiredViewAsType throw, and the quoted string names the field in
    // that error message.
    target.plateNumber = Utils.findRequiredViewAsType(source, R.id.plate_number, "field 'plateNumber'", TextView.class);
    target.brand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'brand'", TextView.class);
    target.model = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", TextView.class);
    // Container rows are bound as LinearLayout, so the layout must declare them as LinearLayout or
    // a subclass for the cast to succeed.
    target.plateNumberType = Utils.findRequiredViewAsType(source, R.id.plateNumber_type, "field 'plateNumberType'", LinearLayout.class);
    target.plateNumberTypeTV = Utils.findRequiredViewAsType(source, R.id.plateNumber_type_tv, "field 'plateNumberTypeTV'", TextView.class);
    // vehicle_specific_data, frame_number and vehicle_code are the rows that initView hides for
    // type "2" records.
    target.vehicleSpecificData = Utils.findRequiredViewAsType(source, R.id.vehicle_specific_data, "field 'vehicleSpecificData'", LinearLayout.class);
    target.frameNumber = Utils.findRequiredViewAsType(source, R.id.frame_number, "field 'frameNumber'", LinearLayout.class);
    target.frameNumberTV = Utils.findRequiredViewAsType(source, R.id.frame_number_tv, "field 'frameNumberTV'", TextView.class);
    target.propulsionTypeTV = Utils.findRequiredViewAsType(source, R.id.propulsion_type_tv, "field 'propulsionTypeTV'", TextView.class);
    target.rotationTypeTV = Utils.findRequiredViewAsType(source, R.id.rotation_type_tv, "field 'rotationTypeTV'", TextView.class);
    // The prescribed_volume, load_container and plateNumber_type rows are made visible for type
    // "2". Their ids mix naming styles, so check the spelling when editing the layout.
    target.prescribedVolume = Utils.findRequiredViewAsType(source, R.id.prescribed_volume, "field 'prescribedVolume'", LinearLayout.class);
    target.prescribedVolumeTV = Utils.findRequiredViewAsType(source, R.id.prescribed_volume_tv, "field 'prescribedVolumeTV'", TextView.class);
    target.loadContainer = Utils.findRequiredViewAsType(source, R.id.load_container, "field 'loadContainer'", LinearLayout.class);
    target.loadTV = Utils.findRequiredViewAsType(source, R.id.load_tv, "field 'loadTV'", TextView.class);
    target.machineCode = Utils.findRequiredViewAsType(source, R.id.machine_code, "field 'machineCode'", TextView.class);
    // vehicle_code is bound only as a row container; no TextView for a value inside it is bound
    // here.
    target.vehicleCode = Utils.findRequiredViewAsType(source, R.id.vehicle_code, "field 'vehicleCode'", LinearLayout.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.department, "field 'department'", TextView.class);
    target.loadWeight = Utils.findRequiredViewAsType(source, R.id.load_weight, "field 'loadWeight'", TextView.class);
    target.liftHeight = Utils.findRequiredViewAsType(source, R.id.lift_height, "field 'liftHeight'", TextView.class);
    target.batteryBrand = Utils.findRequiredViewAsType(source, R.id.battery_brand, "field 'batteryBrand'", TextView.class);
    target.batteryModel = Utils.findRequiredViewAsType(source, R.id.battery_model, "field 'batteryModel'", TextView.class);
    target.frontWheel = Utils.findRequiredViewAsType(source, R.id.front_wheel, "field 'frontWheel'", TextView.class);
    target.backWheel = Utils.findRequiredViewAsType(source, R.id.back_wheel, "field 'backWheel'", TextView.class);
    target.accessory = Utils.findRequiredViewAsType(source, R.id.accessory, "field 'accessory'", TextView.class);
    // initView may set the text color of these three status views to white, depending on the
    // mapped status.
    target.yearCheckStatus = Utils.findRequiredViewAsType(source, R.id.year_check_status, "field 'yearCheckStatus'", TextView.class);
    target.maintainStatus = Utils.findRequiredViewAsType(source, R.id.maintain_status, "field 'maintainStatus'", TextView.class);
    target.repairStatus = Utils.findRequiredViewAsType(source, R.id.repair_status, "field 'repairStatus'", TextView.class);
    target.maintainInterval = Utils.findRequiredViewAsType(source, R.id.maintain_interval, "field 'maintainInterval'", TextView.class);
    target.maintainTwoInterval = Utils.findRequiredViewAsType(source, R.id.maintain_two_interval, "field 'maintainTwoInterval'", TextView.class);
    target.assetCode = Utils.findRequiredViewAsType(source, R.id.asset_code, "field 'assetCode'", TextView.class);
    // current_hour and total_hour receive formatted durations, and null values are shown as zero.
    target.currentHour = Utils.findRequiredViewAsType(source, R.id.current_hour, "field 'currentHour'", TextView.class);
    target.totalHour = Utils.findRequiredViewAsType(source, R.id.total_hour, "field 'totalHour'", TextView.class);
    target.faultCount = Utils.findRequiredViewAsType(source, R.id.fault_count, "field 'faultCount'", TextView.class);
    target.useDate = Utils.findRequiredViewAsType(source, R.id.use_date, "field 'useDate'", TextView.class);
    target.checkDate = Utils.findRequiredViewAsType(source, R.id.check_date, "field 'checkDate'", TextView.class);
    target.boxId = Utils.findRequiredViewAsType(source, R.id.box_id, "field 'boxId'", TextView.class);
    target.supplier = Utils.findRequiredViewAsType(source, R.id.supplier, "field 'supplier'", TextView.class);
    target.serviceProvider = Utils.findRequiredViewAsType(source, R.id.service_provider, "field 'serviceProvider'", TextView.class);
    // total_time is bound as required, even though initView writes to it only when the record
    // carries a total.
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
  }
}
