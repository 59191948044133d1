// Stand-in for the reader SDK's exception for a device whose reader configuration can't be built.
package com.rscja.deviceapi.exception;

public class ConfigurationException extends Exception {
}
