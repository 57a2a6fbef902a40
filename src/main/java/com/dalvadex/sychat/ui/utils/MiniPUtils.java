/*
 * Declares an empty class with no fields or methods.
 */
package com.dalvadex.sychat.ui.utils;

public class MiniPUtils {
}
