/*
 * Declares an empty public class with no fields or methods.
 */
package cn.com.zalvidor.android.tonglu.photobrowse;

public class SDK16 {
}
