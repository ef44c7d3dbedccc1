package com.zennolix.forklift.model;

import java.io.Serializable;

/**
 * Base of the app's records; Serializable so they travel in intent extras and copy deeply.
 */
public class BaseModel implements Serializable {
}
