/*
 * Holds app-wide static strings: the server base that AppUtil prefixes to remote paths, the
 * package name used as storage folder, ad unit ids and an image suffix.
 */
package com.brilaDex;

public class AppConst {
 public static String URL_SEVER="http://203.0.113.10";
 public static String PACKAGE_APP="com.brilaDex";
 public static String id_full_admob="ca-app-pub-0000000000000000/0000000000";
 public static String id_baner_admob="ca-app-pub-0000000000000000/0000000000";
 public static  String id_NATIVE_admob="ca-app-pub-0000000000000000/0000000000";


 public static String prefixImageJPG=".jpg";


}
