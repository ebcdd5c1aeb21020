/*
 * Stand-in for the React Native package of react-native-device-info: its JS side is not part of this project and
 * no JS runs here, so it is a plain package that adds nothing.
 */
package com.learnium.RNDeviceInfo;

import com.facebook.react.ReactPackage;

public class RNDeviceInfo implements ReactPackage {
}
