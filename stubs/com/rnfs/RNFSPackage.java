/*
 * Stand-in for the React Native package of react-native-fs: its JS side is not part of this project and
 * no JS runs here, so it is a plain package that adds nothing.
 */
package com.rnfs;

import com.facebook.react.ReactPackage;

public class RNFSPackage implements ReactPackage {
}
