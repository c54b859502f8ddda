package model;

import java.io.Serializable;

/**
 * Base of the objects that provider.BaseIODataProvider saves to the device.
 */
public class IOObject implements Serializable {
}
