/*
 * Stand-in for the React Native package of react-native-view-shot: its JS side is not part of this project and
 * no JS runs here, so it is a plain package that adds nothing.
 */
package fr.greweb.reactnativeviewshot;

import com.facebook.react.ReactPackage;

public class RNViewShotPackage implements ReactPackage {
}
