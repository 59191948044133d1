// Stand-in for the reader SDK's device configuration: the UHF module's name, serial port and speed.
package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

public class DeviceConfiguration {
    private final String deviceName;
    private final String uart;
    private final int baudrate;

    private DeviceConfiguration(String deviceName, String uart, int baudrate) {
        this.deviceName = deviceName;
        this.uart = uart;
        this.baudrate = baudrate;
    }

    /**
     * Fixed values that never throw in this stub, unlike the reader SDK, which configures by
     * device.
     */
    public static DeviceConfiguration builderUHFConfiguration() throws ConfigurationException {
        return new DeviceConfiguration("UHF", "/dev/ttyS1", 115200);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getUart() {
        return uart;
    }

    public int getBaudrate() {
        return baudrate;
    }
}
