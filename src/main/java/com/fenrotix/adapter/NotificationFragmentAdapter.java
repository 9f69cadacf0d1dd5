/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.fenrotix.adapter;

public class NotificationFragmentAdapter {
}
