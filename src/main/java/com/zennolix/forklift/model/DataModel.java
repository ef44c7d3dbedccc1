package com.zennolix.forklift.model;

/**
 * The name VehicleMessage uses for BaseModel.
 */
public class DataModel extends BaseModel {
}
