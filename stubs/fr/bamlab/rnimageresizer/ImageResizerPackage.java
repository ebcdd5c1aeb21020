/*
 * Stand-in for the React Native package of react-native-image-resizer: its JS side is not part of this project and
 * no JS runs here, so it is a plain package that adds nothing.
 */
package fr.bamlab.rnimageresizer;

import com.facebook.react.ReactPackage;

public class ImageResizerPackage implements ReactPackage {
}
