/*
 * Stand-in for the React Native package of react-native-linear-gradient: its JS side is not part of this project and
 * no JS runs here, so it is a plain package that adds nothing.
 */
package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

public class LinearGradientPackage implements ReactPackage {
}
