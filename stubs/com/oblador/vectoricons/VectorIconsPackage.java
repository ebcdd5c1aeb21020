/*
 * Stand-in for the React Native package of react-native-vector-icons: its JS side is not part of this project and
 * no JS runs here, so it is a plain package that adds nothing.
 */
package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;

public class VectorIconsPackage implements ReactPackage {
}
