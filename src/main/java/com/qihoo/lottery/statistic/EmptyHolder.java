/*
 * Declares an empty public class with no members.
 */
package com.qihoo.lottery.statistic;

public class EmptyHolder {
}
