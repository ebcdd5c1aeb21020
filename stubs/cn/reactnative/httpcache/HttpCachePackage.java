/*
 * Stand-in for the React Native package of react-native-http-cache: its JS side is not part of this project and
 * no JS runs here, so it is a plain package that adds nothing.
 */
package cn.reactnative.httpcache;

import com.facebook.react.ReactPackage;

public class HttpCachePackage implements ReactPackage {
}
